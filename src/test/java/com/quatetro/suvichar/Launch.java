package com.quatetro.suvichar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start command (mvn -q test -Dtest=Launch): Robolectric stands in for the phone and starts
 * HomeActivity as the launcher would, lets the first-launch import finish, prints what the screen
 * shows and writes target/screenshot.png. The tests start the app through start() too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
    /** Starts HomeActivity and runs its background import, if it starts one, to the end. */
    static <T extends HomeActivity> T start(Class<T> activityClass)
    {
        // AsyncTasks wait on this paused executor until runAll() below, so the import has finished
        // by the time start() returns.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        executor.runAll();
        // Delivers what the finished task posts to the main thread, such as onPostExecute, its
        // toast and its dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The ViewPager of the tab that is showing. */
    static ViewPager pager(HomeActivity activity)
    {
        // page() uses the same number in its fragment tag, so the two must change together.
        return (ViewPager)activity.findViewById(4096);
    }

    /** The page that the pager of the showing tab has on screen. */
    static View page(HomeActivity activity)
    {
        ViewPager pager = pager(activity);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the tag
        // has to match the pager id above.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder)
                .getChildFragmentManager().findFragmentByTag("android:switcher:4096:" + pager.getCurrentItem())
                .getView();
    }

    static String visibleQuote(HomeActivity activity)
    {
        return ((TextView)page(activity).findViewById(R.id.quote)).getText().toString();
    }

    @Test
    public void launch() throws Exception
    {
        HomeActivity activity = start(HomeActivity.class);
        ActionBar actionBar = activity.getSupportActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++)
            System.out.println("Tab: " + actionBar.getTabAt(i).getText());
        System.out.println("Selected tab: " + actionBar.getSelectedTab().getText());
        System.out.println("Quote on screen: " + visibleQuote(activity));
        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() render real pixels. The decor has a size only after
        // setup() lays it out, and a zero width would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
