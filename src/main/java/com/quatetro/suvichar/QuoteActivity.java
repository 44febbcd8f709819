/*
 * Shows quotes one per page in a swipeable pager, either all quotes or only favorites.
 * onCreateView loads the chosen list from the database, wraps each quote in a RowFragment and
 * serves those pages through an adapter backed by the child fragment manager. For the full list,
 * the current page is saved on every page change and restored on the next build. Each page lets
 * the user toggle the favorite state, which is written back at once. Each page can also hand its
 * quote to the share screen through fields on the application object.
 */
package com.quatetro.suvichar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetro.suvichar.ShareActivity.ShareType;
import com.quatetro.suvichar.db.DbUtils;
import com.quatetro.suvichar.model.Quote;
import com.quatetro.suvichar.util.Logger;
import com.quatetro.suvichar.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class QuoteActivity extends Fragment
{
    ViewPager viewPager;
    /**
     * Static so the nested RowFragment can reach the database; every onCreateView replaces it with
     * a new instance.
     */
    static DbUtils dbUtils;
    List<RowFragment> fragments;
    List<Quote> quotes;
    Logger logger;
    Preferences preferences;
    UIHelper uiHelper;
    /**
     * Set only through getInstance. It picks the favorites list and turns off saving and restoring
     * the page index.
     */
    boolean isShowFav = false;
    
    /**
     * Returns a new fragment that lists favorites when the flag is true and all quotes otherwise.
     */
    public static QuoteActivity getInstance(boolean isShowFav)
    {
        QuoteActivity quoteActivity = new QuoteActivity();
        quoteActivity.isShowFav = isShowFav;
        return quoteActivity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Context context = inflater.getContext();
        this.preferences = new Preferences(context);
        dbUtils = new DbUtils(context);
        logger = new Logger(context);
        uiHelper = new UIHelper(getActivity());
        LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager = new ViewPager(context);
        // A ViewPager made in code has no id, and FragmentPagerAdapter names its page fragments
        // after the container id, so one is assigned here.
        viewPager.setId(4096);
        if (isShowFav)
        {
            quotes = dbUtils.getDbHelper().getAllFavoriteQuotes();
            // An empty favorites list still gets a pager, with no pages; the toast tells the user
            // why it is blank.
            if (quotes.isEmpty())
                Toast.makeText(context, "You have not marked any quote as favorite.", Toast.LENGTH_LONG).show();
        }
        else
            quotes = dbUtils.getDbHelper().getAllQuotes();
        // One RowFragment is created per quote up front, and the adapter hands them out by
        // position, so page order follows the order the database returns.
        fragments = new ArrayList<RowFragment>();
        for (Quote obj : quotes)
        {
            RowFragment fragment = RowFragment.getInstance(obj, context);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // The saved page is restored only for the full list, and favorites open on the first page.
        // For example, a stored index of 12 reopens the Quotes tab on the thirteenth quote.
        if (!isShowFav)
            viewPager.setCurrentItem(preferences.getCountIndex(), true);
        viewPager.setOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Every page selected in the full list is stored, so the index tracks the last
                // page the user reached.
                if (!isShowFav)
                    preferences.setCountIndex(position);
            }
            
            @Override
            public void onPageScrolled(int positionOffset, float arg1,
                    int arg2)
            {
            }
            
            @Override
            public void onPageScrollStateChanged(int position)
            {
            }
        });
        return viewPager;
    }
    
    /**
     * Shows one quote with favorite toggle and share buttons. The quote and context are set by
     * getInstance; the quote's id is also kept in the arguments, so a fragment that the system
     * recreates reads its quote back from the database.
     */
    public static final class RowFragment extends Fragment
    {
        /**
         * Key under which the quote id is kept in the arguments bundle.
         */
        private static final String ARG_QUOTE_ID = "ARG_QUOTE_ID";
        Quote quote;
        Context context;
        public static RowFragment getInstance(Quote quote,Context context)
        {
            RowFragment rowFragment = new RowFragment();
            rowFragment.quote = quote;
            rowFragment.context = context;
            Bundle arguments = new Bundle();
            // Only the id goes into the arguments; the Quote object and the context live in plain
            // fields.
            arguments.putLong(ARG_QUOTE_ID, quote.getId());
            rowFragment.setArguments(arguments);
            return rowFragment;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState)
        {
            // A null quote means this fragment was not built by getInstance. The reload uses the
            // static dbUtils, which the parent's onCreateView assigns before it creates the
            // adapter.
            if (quote == null)
            {
                quote = dbUtils.getDbHelper().getQuoteObj(getArguments().getLong(ARG_QUOTE_ID));
                context = inflater.getContext();
            }
            final SuvicharApplication suvicharApplication  = (SuvicharApplication)context.getApplicationContext();
            View view = inflater.inflate(R.layout.quote_layout, container, false);
            TextView textView = (TextView)view.findViewById(R.id.quote);
            textView.setText(quote.getQuote());
            final ImageView addToFav = (ImageView)view.findViewById(R.id.markAsFav);
            final ImageView removeFromFav = (ImageView)view.findViewById(R.id.removeFromFav);
            // Exactly one of the two favorite icons is visible, matching the quote's current
            // state; the click handlers below swap them.
            if (quote.isFavorite())
            {
                addToFav.setVisibility(View.GONE);
                removeFromFav.setVisibility(View.VISIBLE);
            }
            else
            {
                addToFav.setVisibility(View.VISIBLE);
                removeFromFav.setVisibility(View.GONE);
            }
            addToFav.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The in-memory quote is changed first and the whole object is then written
                    // under its id, so the page and the database agree without a reload.
                    quote.setFavorite(true);
                    dbUtils.getDbHelper().updateQuote(quote.getId(), quote);
                    v.setVisibility(View.GONE);
                    removeFromFav.setVisibility(View.VISIBLE);
                }
            });
            removeFromFav.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    quote.setFavorite(false);
                    dbUtils.getDbHelper().updateQuote(quote.getId(), quote);
                    addToFav.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                }
            });
            ImageView fbShare = (ImageView)view.findViewById(R.id.fbShare);
            fbShare.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The share screen gets its quote and share type from the application object
                    // rather than from intent extras, so both fields are set before it starts. The
                    // three share buttons differ only in the share type they set.
                    suvicharApplication.setQuoteToShare(quote);
                    suvicharApplication.setShareType(ShareType.SHARE_FACEBOOK);
                    context.startActivity(new Intent(context,ShareActivity.class));
                }
            });
            ImageView twitterShare = (ImageView)view.findViewById(R.id.twitterShare);
            twitterShare.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    suvicharApplication.setQuoteToShare(quote);
                    suvicharApplication.setShareType(ShareType.SHARE_TWITTER);
                    context.startActivity(new Intent(context,ShareActivity.class));
                }
            });
            ImageView otherShareBtn = (ImageView)view.findViewById(R.id.shareButton);
            otherShareBtn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    suvicharApplication.setQuoteToShare(quote);
                    suvicharApplication.setShareType(ShareType.SHARE_OTHER);
                    context.startActivity(new Intent(context,ShareActivity.class));
                }
            });
            return view;
        }
    }
    /**
     * Serves the prebuilt RowFragments, and the count is the size of the loaded list.
     */
    public class PagerAdapter extends FragmentPagerAdapter
    {
        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        @Override
        public int getCount()
        {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }
    }
}
