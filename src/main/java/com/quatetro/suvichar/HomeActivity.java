/*
 * Starts the app's tabbed home screen and imports the bundled quotes into the database on first
 * run. onCreate checks a stored flag. When the flag is set, init builds the three action-bar tabs
 * at once. Otherwise BgTask parses the quotes asset on a worker thread and writes each quote
 * through dbUtils; on success it sets the flag and calls init itself. Each tab's listener swaps
 * its own fragment into one placeholder, and the Quotes tab is selected first.
 */
package com.quatetro.suvichar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.quatetro.suvichar.db.DbUtils;
import com.quatetro.suvichar.util.ResultStatus;
import com.quatetro.suvichar.util.UIHelper;
import com.quatetro.suvichar.util.UIHelper.Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class HomeActivity extends SherlockFragmentActivity
{
    /**
     * Points at this same object; init uses it to set the layout and to reach the support action
     * bar.
     */
    private Activity activity;
    private DbUtils  dbUtils;
    private final String TAG_FAVORITE = "TAG_FAVORITE";
    private final String TAG_QUOTE    = "TAG_QUOTE";
    private final String TAG_ABOUT    = "TAG_ABOUT";
    /**
     * Set in onDestroy and read by BgTask.onPostExecute, so a finished import does not touch the
     * dialog or UI of an activity that is already gone.
     */
    private boolean isDestroyed = false;
    private Preferences preferences;
    private UIHelper uiHelper;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;
        preferences = new Preferences(this);
        dbUtils = new DbUtils(this);
        uiHelper = new UIHelper(this);
        // The layout and tabs are built only after the import has finished. On first run init is
        // called later from onPostExecute, so only the progress dialog is shown until then.
        if (preferences.getIsDbOperationDone() == true)
            init();
        else
            new BgTask(this).execute();
    }

    private void init()
    {
        activity.setContentView(R.layout.home_layout);
        ActionBar actionBar =  ((SherlockFragmentActivity)activity).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        Tab favoriteTab = actionBar.newTab().setText("Favorite").setTag(TAG_FAVORITE);
        Tab quoteTab = actionBar.newTab().setText("Quotes").setTag(TAG_QUOTE);
        Tab aboutTab = actionBar.newTab().setText("About").setTag(TAG_ABOUT);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Favorite and Quotes use the same fragment class and differ only in the favorite flag.
        Fragment favoriteFragment = QuoteActivity.getInstance(true);
        Fragment quoteFragment = QuoteActivity.getInstance(false);
        Fragment aboutFragment = new AboutActivity();
        favoriteTab.setTabListener(new TabListener(favoriteFragment));
        quoteTab.setTabListener(new TabListener(quoteFragment));
        aboutTab.setTabListener(new TabListener(aboutFragment));
        // Favorite is added unselected and Quotes with true, so Quotes is the tab shown at start;
        // About is added last and is not selected.
        actionBar.addTab(favoriteTab, false);
        actionBar.addTab(quoteTab,true);
        actionBar.addTab(aboutTab);
    }
    
    /**
     * Holds one fragment per tab, places it in the fragmentPlaceHolder container when the tab is
     * selected and removes it when the tab is unselected.
     */
    private class TabListener implements com.actionbarsherlock.app.ActionBar.TabListener
    {
        private Fragment fragment;
        public TabListener(Fragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onTabReselected(Tab tab, FragmentTransaction ft)
        {
            
        }

        @Override
        public void onTabSelected(Tab tab, FragmentTransaction ft)
        {
            // Quote tabs get a new fragment on every selection, so their list is read from the
            // database again. For example, a quote marked favorite under Quotes appears under
            // Favorite on the next switch. The tag decides which flag the new fragment gets, and
            // the About fragment is reused as it is.
            if (fragment instanceof QuoteActivity)
            {
                if (tab.getTag().equals(TAG_QUOTE))
                    this.fragment = QuoteActivity.getInstance(false);
                else
                    this.fragment = QuoteActivity.getInstance(true);
            }
            ft.replace(R.id.fragmentPlaceHolder,fragment);
        }

        @Override
        public void onTabUnselected(Tab tab, FragmentTransaction ft)
        {
            ft.remove(fragment);
        }

    }
    
    /**
     * Runs the one-time import: it shows a blocking dialog, loads the quotes in the background,
     * then reports the result on the UI thread.
     */
    private class BgTask extends AsyncTask<Void, Void, ResultStatus>
    {
        ProgressDialog progressDialog;
        Context context;
        public BgTask(Context context)
        {
            this.context = context;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // Neither back nor a touch outside the dialog can close it, so the user waits for the
            // import to end.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected ResultStatus doInBackground(Void... params)
        {
            ResultStatus resultStatus = new ResultStatus(true);
            AssetManager assetManager = context.getAssets();
            ObjectMapper objectMapper = new ObjectMapper(); 
            List<Map<String, Object>> quotes = new ArrayList<Map<String, Object>>();
            Map<String, Object> map = new HashMap<String, Object>();
            try
            {
                // Expects a JSON object with a "quotes" array whose elements are objects carrying
                // a "quote" field. Any read or parse failure returns an error result before
                // anything is written.
                map = objectMapper.readValue(assetManager.open("quotes.json"), Map.class);
                quotes = (List)map.get("quotes");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                resultStatus = ResultStatus.errorResult("Unable to parse json", "Error");
                return resultStatus;
            }
            // Each quote is written through the outer activity's dbUtils, with one call per array
            // element. An empty array writes nothing and still reports success.
            for (Map<String, Object> obj : quotes)
                dbUtils.getDbHelper().addQuote(obj.get("quote")+"", false);
            return resultStatus;
        }
        
        @Override
        protected void onPostExecute(ResultStatus result)
        {
            if(isDestroyed)
                return ;
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result.isSuccess())
            {
                Toast.makeText(context, "Successfully copied data to database", Toast.LENGTH_LONG).show();
                // Saving the flag here makes later launches skip the import and go straight to
                // init.
                preferences.setIsDbOperationDone(true);
                init();
            }
            else
                uiHelper.showAlertDialog(result.getDialogTitle(),
                        result.getStatusMessage(), new Command()
                        {
                            @Override
                            public void run()
                            {
                                finish();
                            }
                        });
        }
        
    }

    @Override
    protected void onDestroy()
    {
        isDestroyed = true;
        super.onDestroy();
    }
    
}
