/*
 * Handles broadcasts from the home-screen widget's buttons. An intent with a share type and a
 * quote id loads that quote, stores it with the type on the application object and opens the share
 * screen in a new task. An intent with a widget action and a quote id sets or clears the favorite,
 * saves the quote and asks every widget of this app to update. Any other intent only shows a
 * toast.
 */
package com.quatetro.suvichar;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quatetro.suvichar.ShareActivity.ShareType;
import com.quatetro.suvichar.db.DbUtils;
import com.quatetro.suvichar.model.Quote;
import com.quatetro.suvichar.util.IntentExtras;

public class WidgetListener extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The share branch is checked first, so an intent carrying both a share type and a widget
        // action is treated as a share.
        if (intent.hasExtra(IntentExtras.SHARE_TYPE_EXTRA) && 
                intent.hasExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA))
        {
            ShareType shareType = (ShareType)intent.getSerializableExtra(IntentExtras.SHARE_TYPE_EXTRA);
            // hasExtra was checked above, so the default of 1 applies only if the extra is present
            // but is not a long.
            long quoteId = intent.getLongExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA, 1);
            DbUtils dbUtils = new DbUtils(context);
            Quote quote = dbUtils.getDbHelper().getQuoteObj(quoteId);
            SuvicharApplication suvicharApplication = (SuvicharApplication)context.getApplicationContext();
            suvicharApplication.setShareType(shareType);
            suvicharApplication.setQuoteToShare(quote);
            Intent otherIntent = new Intent(context.getApplicationContext(),ShareActivity.class);
            // A receiver has no activity task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            otherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(otherIntent);
        }
        else if (intent.hasExtra(IntentExtras.WIDGET_ACTION_EXTRA) && 
                intent.hasExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA))
        {
            WidgetAction widgetAction = (WidgetAction)intent.getSerializableExtra(IntentExtras.WIDGET_ACTION_EXTRA);
            long quoteId = intent.getLongExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA, 1);
            DbUtils dbUtils = new DbUtils(context);
            Quote quote = dbUtils.getDbHelper().getQuoteObj(quoteId);
            switch (widgetAction)
            {
                case ADD_TO_FAVS:
                    quote.setFavorite(true);
                    break;
                case REMOVE_FROM_FAV:
                    quote.setFavorite(false);
                    break;
                default:
                    break;
            }
            // The whole quote object is written back under its id, then the widgets are redrawn to
            // show the new favorite state.
            dbUtils.getDbHelper().updateQuote(quoteId, quote);
            updateWidget(context, quote);
        }
        else
            Toast.makeText(context, "Invalid widget request", Toast.LENGTH_LONG).show();
    }
    
    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to WidgetProvider with the ids of all its widgets, so
     * each one is redrawn. The counter flag on the application object is cleared before the
     * broadcast is sent.
     */
    private void updateWidget(Context context,Quote quote)
    {
        SuvicharApplication suvicharApplication = (SuvicharApplication)context.getApplicationContext();
        suvicharApplication.setIncreamentCounter(false);
        Intent intent = new Intent(suvicharApplication, WidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
        int[] allWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
        suvicharApplication.sendBroadcast(intent);
    }

    /**
     * Favorite changes a widget button can request; the value travels as a serializable intent
     * extra.
     */
    public enum WidgetAction
    {
        ADD_TO_FAVS,
        REMOVE_FROM_FAV
    }
    
}
