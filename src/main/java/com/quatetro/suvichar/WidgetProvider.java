/*
 * Shows one stored quote per widget update and moves on to the next quote each time. Each update
 * loads every quote in id order and picks one using a counter kept in Preferences. It then fills
 * every placed instance of the widget with that quote and five buttons. Each button sends a
 * broadcast to WidgetListener with the quote id and either a share type or a favourites action. A
 * flag on the application can make a single update show the current quote again instead of
 * advancing.
 */
package com.quatetro.suvichar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.quatetro.suvichar.db.DbUtils;
import com.quatetro.suvichar.model.Quote;
import com.quatetro.suvichar.util.IntentExtras;

import java.util.List;

public class WidgetProvider extends AppWidgetProvider
{
	/**
	 * The request codes are distinct so the five PendingIntents stay separate. These intents
	 * differ only in their extras, so if two buttons shared a code, getBroadcast would return the
	 * same PendingIntent for both and the later button's extras would replace the earlier one's.
	 */
	public static final int WIDGET_REQUEST_FB_SHARE = 1001;
	public static final int WIDGET_REQUEST_TWITTER_SHARE = 1002;
	public static final int WIDGET_REQUEST_OTHER_SHARE = 1003;
	public static final int WIDGET_REQUEST_ADD_TO_FAV = 1004;
	public static final int WIDGET_REQUEST_REMOVE_FROM_FAV = 1005;

	/**
	 * This field is replaced on every update. The new DbUtils opens its own DbHelper when
	 * getDbHelper is first called.
	 */
	public DbUtils dbUtils;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Preferences pref = new Preferences(context);
		SuvicharApplication app = (SuvicharApplication) context.getApplicationContext();
		dbUtils = new DbUtils(context);

		List<Quote> quoteList = dbUtils.getDbHelper().getAllQuotes();
		// The stored counter is one past the index of the quote shown last, which is the index of
		// the quote to show next.
		int widgetIndex = pref.getWidgetIndex();

		boolean isIncreamentCounter = app.isIncreamentCounter();
		if (isIncreamentCounter)
		{
			// The index wraps around. With three quotes and a stored value of 3, the index resets
			// to 0, quote 0 is shown and 1 is stored.
			if (widgetIndex >= quoteList.size())
			{
				widgetIndex = 0;
			}
			pref.setWidgetIndex(widgetIndex + 1);
		}
		else
		{
			/*
			 * Show the previously stored quote again without advancing the counter.
			 */
			if (--widgetIndex < 0)
				widgetIndex = 0;
			// The flag is set again so that only this one update skips advancing. The counter is
			// not written here: a stored 2 shows quote 1 again, and 2 stays stored.
			app.setIncreamentCounter(true);
		}
		Quote quote = quoteList.get(widgetIndex);

		ComponentName myWidget = new ComponentName(context,
				WidgetProvider.class);
		// The appWidgetIds argument is not used. Every placed instance is refreshed, so all
		// instances show the same quote.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(myWidget);

		for (int widgetId : allWidgetIds)
		{
			RemoteViews remoteViews = new RemoteViews(
					context.getPackageName(), R.layout.widget_provider_layout);
			// Set the text
			remoteViews.setTextViewText(R.id.quote, quote.getQuote());

			/*
			 * Add Fb Share Intent
			 */
			Intent intentFb = new Intent(context, WidgetListener.class);
			intentFb.putExtra(IntentExtras.SHARE_TYPE_EXTRA, ShareActivity.ShareType.SHARE_FACEBOOK);
			intentFb.putExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA, quote.getId());
			// FLAG_UPDATE_CURRENT puts this intent's extras into any existing PendingIntent with
			// the same request code. The buttons therefore carry the quote id from the latest
			// update, and using the same code for every widget instance is consistent because each
			// instance gets the same id.
			PendingIntent pendingFbIntent = PendingIntent.getBroadcast(context,
					WIDGET_REQUEST_FB_SHARE, intentFb,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.fbShare, pendingFbIntent);

			/*
			 * Add Twitter Share Intent
			 */
			Intent twitteIntent = new Intent(context, WidgetListener.class);
			twitteIntent.putExtra(IntentExtras.SHARE_TYPE_EXTRA, ShareActivity.ShareType.SHARE_TWITTER);
			twitteIntent.putExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA, quote.getId());
			PendingIntent pendingTwitteIntent = PendingIntent.getBroadcast(context,
					WIDGET_REQUEST_TWITTER_SHARE, twitteIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.twitterShare, pendingTwitteIntent);

			/*
			 * Add Other Share Intent
			 */
			Intent otherIntent = new Intent(context, WidgetListener.class);
			otherIntent.putExtra(IntentExtras.SHARE_TYPE_EXTRA, ShareActivity.ShareType.SHARE_OTHER);
			otherIntent.putExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA, quote.getId());
			PendingIntent pendingOtherIntent = PendingIntent.getBroadcast(context,
					WIDGET_REQUEST_OTHER_SHARE, otherIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.shareButton, pendingOtherIntent);

			/*
			 * Add Add To Fav Intent
			 */
			Intent addToFavIntent = new Intent(context, WidgetListener.class);
			// The two favourite buttons carry a widget action extra instead of a share type.
			addToFavIntent.putExtra(IntentExtras.WIDGET_ACTION_EXTRA, WidgetListener.WidgetAction.ADD_TO_FAVS);
			addToFavIntent.putExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA, quote.getId());
			PendingIntent pendingAddToFavIntent = PendingIntent.getBroadcast(context,
					WIDGET_REQUEST_ADD_TO_FAV, addToFavIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.markAsFav, pendingAddToFavIntent);

			/*
			 * Add Remove from fav Intent
			 */
			Intent removeFromFavIntent = new Intent(context, WidgetListener.class);
			removeFromFavIntent.putExtra(IntentExtras.WIDGET_ACTION_EXTRA, WidgetListener.WidgetAction.REMOVE_FROM_FAV);
			removeFromFavIntent.putExtra(IntentExtras.WIDGET_QUOTE_ID_EXTRA, quote.getId());
			PendingIntent pendingRemoveFromFavIntent = PendingIntent.getBroadcast(context,
					WIDGET_REQUEST_REMOVE_FROM_FAV, removeFromFavIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.removeFromFav, pendingRemoveFromFavIntent);

			// Exactly one of the two favourite buttons is visible, chosen by the quote's stored
			// flag.
			if (quote.isFavorite())
			{
				remoteViews.setViewVisibility(R.id.removeFromFav, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.markAsFav, View.GONE);
			}
			else
			{
				remoteViews.setViewVisibility(R.id.removeFromFav, View.GONE);
				remoteViews.setViewVisibility(R.id.markAsFav, View.VISIBLE);
			}

			// Tell the AppWidgetManager to perform an update on the current app
			// widget
			appWidgetManager.updateAppWidget(widgetId, remoteViews);

		}
	}

}
