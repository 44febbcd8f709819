/*
 * Tests ShareActivity both as reached from a quote page and when started directly. share() puts
 * the quote and share type on the application, where ShareActivity reads them in onCreate, and
 * then creates it. Started intents are read from the shadow of the activity that started them, and
 * the package manager shadow decides which pinned package resolves.
 */
package com.quatetro.suvichar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.quatetro.suvichar.ShareActivity.ShareType;
import com.quatetro.suvichar.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a quote from its page. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest
{
    private static ShareActivity share(SuvicharApplication application, ShareType shareType)
    {
        application.setQuoteToShare(new Quote(1, "Well begun is half done.", false));
        application.setShareType(shareType);
        // create() alone is enough because onCreate does all the work and finishes.
        return Robolectric.buildActivity(ShareActivity.class).create().get();
    }

    @Test
    public void shareButtonSendsPageQuoteThroughChooser()
    {
        HomeActivity activity = Launch.start(HomeActivity.class);
        Launch.page(activity).findViewById(R.id.shareButton).performClick();
        // The page's share button only starts ShareActivity; the test then creates one from that
        // same intent to follow the second step.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());

        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, started).create().get();
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        // A chooser means the page's share type was neither Facebook nor Twitter, and the send
        // intent travels inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(Launch.visibleQuote(activity), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shareActivity.isFinishing());
    }

    @Test
    public void facebookGoesToItsApp() throws Exception
    {
        SuvicharApplication application = (SuvicharApplication)RuntimeEnvironment.getApplication();
        // Registering the activity with an ACTION_SEND, DEFAULT and text/plain filter lets
        // resolveActivity find it, because it only matches activities that have the DEFAULT
        // category.
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(facebook, filter);
        Intent started = shadowOf(share(application, ShareType.SHARE_FACEBOOK)).getNextStartedActivity();
        assertEquals("com.facebook.katana", started.getPackage());
        assertEquals("Well begun is half done.", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterNotInstalledToasts()
    {
        SuvicharApplication application = (SuvicharApplication)RuntimeEnvironment.getApplication();
        ShareActivity shareActivity = share(application, ShareType.SHARE_TWITTER);
        // Nothing is registered for Twitter, so resolveActivity returns null: nothing starts, a
        // toast shows and the activity still finishes.
        assertNull(shadowOf(shareActivity).getNextStartedActivity());
        assertEquals("The app to share with is not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(shareActivity.isFinishing());
    }
}
