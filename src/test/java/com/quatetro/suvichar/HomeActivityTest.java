/*
 * Robolectric tests of HomeActivity, each started through Launch.start so the first-launch import
 * has already run before assertions. They read the tabs, pager pages, toasts and dialogs, and
 * check the QUOTE table and Preferences directly. The expected texts are the imported quotes, six
 * of them in a fixed order.
 */
package com.quatetro.suvichar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.quatetro.suvichar.db.DbUtils;
import com.quatetro.suvichar.model.Quote;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first launch, the tabs, the quote pages and favourites. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
    /**
     * Selecting a tab swaps fragments through the main looper, so it must be idled before the new
     * tab's pager and pages can be found.
     */
    private static void selectTab(HomeActivity activity, int index)
    {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.selectTab(actionBar.getTabAt(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Quote> storedQuotes()
    {
        // Reads the table through a new DbUtils on the application context, apart from anything
        // the activity holds.
        return new DbUtils(RuntimeEnvironment.getApplication()).getDbHelper().getAllQuotes();
    }

    @Test
    public void firstLaunchImportsQuotesAndShowsTabsWithFirstQuote()
    {
        HomeActivity activity = Launch.start(HomeActivity.class);
        // The first dialog shown is the import's progress dialog; the toast after it shows the
        // import finished, which needs Launch.start to run the paused executor.
        assertEquals("Please wait...", shadowOf((ProgressDialog)ShadowDialog.getShownDialogs().get(0)).getMessage());
        assertEquals("Successfully copied data to database", ShadowToast.getTextOfLatestToast());
        assertEquals(6, storedQuotes().size());
        ActionBar actionBar = activity.getSupportActionBar();
        // Tabs sit in the order Favorite, Quotes, About, and Quotes is the one selected on launch.
        assertEquals("Favorite", actionBar.getTabAt(0).getText());
        assertEquals("About", actionBar.getTabAt(2).getText());
        assertEquals("Quotes", actionBar.getSelectedTab().getText());
        assertEquals("Well begun is half done.", Launch.visibleQuote(activity));
    }

    @Test
    public void laterLaunchSkipsImport()
    {
        Launch.start(HomeActivity.class);
        ShadowToast.reset();
        // Robolectric clears app data between tests, but this second activity in the same test
        // sees the import flag set, so no toast appears and the row count stays at six.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(6, storedQuotes().size());
        assertEquals("Quotes", activity.getSupportActionBar().getSelectedTab().getText());
    }

    /** Starts with an AssetManager that holds no quotes.json. */
    public static class NoAssetsActivity extends HomeActivity
    {
        @Override
        public AssetManager getAssets()
        {
            try
            {
                // A bare AssetManager built by reflection cannot open quotes.json, so the import
                // fails with the parse error.
                return AssetManager.class.getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                // Turns the checked reflection failure into a test failure rather than handing
                // back a null AssetManager.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void unreadableQuotesShowErrorAlertThatFinishes()
    {
        NoAssetsActivity activity = Launch.start(NoAssetsActivity.class);
        AlertDialog alert = (AlertDialog)ShadowDialog.getLatestDialog();
        assertEquals("Error", shadowOf(alert).getTitle());
        assertEquals("Unable to parse json", shadowOf(alert).getMessage());
        // A failed import stores no rows at all, so a later launch does not find half the quotes.
        assertTrue(storedQuotes().isEmpty());
        // The error alert's only button ends the activity.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favoriteTabWithoutFavoritesToasts()
    {
        HomeActivity activity = Launch.start(HomeActivity.class);
        selectTab(activity, 0);
        assertEquals("You have not marked any quote as favorite.", ShadowToast.getTextOfLatestToast());
        // No favourites gives a pager with zero pages rather than an error.
        assertEquals(0, Launch.pager(activity).getAdapter().getCount());
    }

    @Test
    public void markAndUnmarkFavoriteShowsOnFavoriteTab()
    {
        HomeActivity activity = Launch.start(HomeActivity.class);
        View page = Launch.page(activity);
        // Marking swaps which of the two buttons shows on the same page, without a redraw of the
        // tab.
        page.findViewById(R.id.markAsFav).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.markAsFav).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.removeFromFav).getVisibility());

        selectTab(activity, 0);
        assertEquals(1, Launch.pager(activity).getAdapter().getCount());
        assertEquals("Well begun is half done.", Launch.visibleQuote(activity));
        Launch.page(activity).findViewById(R.id.removeFromFav).performClick();
        assertTrue(new DbUtils(activity).getDbHelper().getAllFavoriteQuotes().isEmpty());

        // Leaving and coming back rebuilds the Favorite tab from the table, which now has no
        // favourites, so the empty toast shows again.
        selectTab(activity, 1);
        selectTab(activity, 0);
        assertEquals("You have not marked any quote as favorite.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quotesTabResumesAtSavedPage()
    {
        HomeActivity activity = Launch.start(HomeActivity.class);
        // Paging saves the index at once, without waiting for a pause, since the next line reads
        // it straight away.
        Launch.pager(activity).setCurrentItem(2);
        assertEquals(2, new Preferences(activity).getCountIndex());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(2, Launch.pager(again).getCurrentItem());
        // Saved index 2 reopens on the third quote.
        assertEquals("Knowledge grows when it is shared.", Launch.visibleQuote(again));
    }

    @Test
    public void rotationKeepsTheQuotePage()
    {
        Launch.start(HomeActivity.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Launch.pager(controller.get()).setCurrentItem(1);
        // recreate destroys and rebuilds the activity as a configuration change does; the second
        // quote, at index 1, must come back after it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A journey of a thousand miles begins with a single step.", Launch.visibleQuote(controller.get()));
    }

    @Test
    public void aboutTabShowsTheApp()
    {
        HomeActivity activity = Launch.start(HomeActivity.class);
        selectTab(activity, 2);
        // The About tab's fragment fills the same placeholder as the other tabs, and its layout
        // shows the app name exactly once.
        View about = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder).getView();
        ArrayList<View> found = new ArrayList<View>();
        about.findViewsWithText(found, activity.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
