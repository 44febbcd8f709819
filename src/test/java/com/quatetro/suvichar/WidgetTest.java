/*
 * Tests the home-screen widget after Launch.start has imported six quotes. Two widgets are
 * created, update broadcasts go to WidgetProvider as the launcher would send them, and clicks go
 * to the first widget's views. Each helper idles the main looper so the broadcast or click
 * handling has run before any view is read.
 */
package com.quatetro.suvichar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quatetro.suvichar.db.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget and its buttons, after the app's first launch. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
    private SuvicharApplication application;
    private ShadowAppWidgetManager widgetManager;
    private int[] widgetIds;

    @Before
    public void addWidgets()
    {
        Launch.start(HomeActivity.class);
        application = (SuvicharApplication)RuntimeEnvironment.getApplication();
        widgetManager = shadowOf(AppWidgetManager.getInstance(application));
        // Creating the widgets runs the provider's first update for both ids, so each shows the
        // first quote before any broadcast.
        widgetIds = widgetManager.createWidgets(WidgetProvider.class, R.layout.widget_provider_layout, 2);
    }

    private String shownQuote(int widgetId)
    {
        // getViewFor gives the views last applied to that id, so this reads what the widget shows
        // now.
        return ((TextView)widgetManager.getViewFor(widgetId).findViewById(R.id.quote)).getText().toString();
    }

    private void click(int viewId)
    {
        widgetManager.getViewFor(widgetIds[0]).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void update()
    {
        Intent intent = new Intent(application, WidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Both ids go in one broadcast, and the expected quotes move one step per broadcast, not
        // one per widget, so every widget shows the same quote.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        application.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updatesShowNextQuoteInTurnOnEveryWidgetAndWrap()
    {
        assertEquals("Well begun is half done.", shownQuote(widgetIds[0]));
        update();
        assertEquals("A journey of a thousand miles begins with a single step.", shownQuote(widgetIds[0]));
        assertEquals(shownQuote(widgetIds[0]), shownQuote(widgetIds[1]));
        // From index 1, four more updates reach index 5, the sixth and last quote; one more wraps
        // to index 0 because there are six.
        for (int i = 0; i < 4; i++)
            update();
        assertEquals("Honesty is the best policy.", shownQuote(widgetIds[0]));
        update();
        assertEquals("Well begun is half done.", shownQuote(widgetIds[0]));
    }

    @Test
    public void markAsFavoriteStoresItAndRedrawsSameQuote()
    {
        update();
        // Marking redraws the current quote rather than moving on, so the next update gives index
        // 2, the third quote.
        click(R.id.markAsFav);
        assertEquals("A journey of a thousand miles begins with a single step.", shownQuote(widgetIds[0]));
        View widget = widgetManager.getViewFor(widgetIds[0]);
        assertEquals(View.GONE, widget.findViewById(R.id.markAsFav).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.removeFromFav).getVisibility());
        assertEquals(shownQuote(widgetIds[0]),
                new DbUtils(application).getDbHelper().getAllFavoriteQuotes().get(0).getQuote());
        update();
        assertEquals("Knowledge grows when it is shared.", shownQuote(widgetIds[0]));
    }

    @Test
    public void shareButtonStartsShareActivityWithQuote()
    {
        click(R.id.twitterShare);
        // The widget reaches ShareActivity through the application context, so the started intent
        // is on the application's shadow, and the type and quote were set on the application
        // first.
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ShareActivity.ShareType.SHARE_TWITTER, application.getShareType());
        assertEquals(shownQuote(widgetIds[0]), application.getQuoteToShare().getQuote());
    }

    @Test
    public void broadcastWithoutExtrasIsInvalid()
    {
        // A broadcast with no widget extras is turned down with a toast instead of acting on a
        // quote.
        application.sendBroadcast(new Intent(application, WidgetListener.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid widget request", ShadowToast.getTextOfLatestToast());
    }
}
