/*
 * Builds an ACTION_SEND text intent from the quote and share type held on SuvicharApplication, so
 * whoever starts this activity must set both beforehand. Facebook and Twitter pin the intent to
 * one package, and any other type wraps it in a chooser. The activity finishes right after in
 * every case, having drawn nothing.
 */
package com.quatetro.suvichar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Sends the quote on SuvicharApplication to the app that its share type names, or through the
 * system chooser, then finishes. It has no view of its own.
 */
public class ShareActivity extends Activity
{
    public enum ShareType
    {
        SHARE_FACEBOOK,
        SHARE_TWITTER,
        SHARE_OTHER
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SuvicharApplication suvicharApplication = (SuvicharApplication)getApplication();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, suvicharApplication.getQuoteToShare().getQuote());
        switch (suvicharApplication.getShareType())
        {
            case SHARE_FACEBOOK:
                intent.setPackage("com.facebook.katana");
                break;
            case SHARE_TWITTER:
                intent.setPackage("com.twitter.android");
                break;
            default:
                intent = Intent.createChooser(intent, "Share quote via");
                break;
        }
        // A chooser has no package and is started as is; a pinned intent is started only if the
        // package manager resolves it, else a toast tells the user, so a missing app does not end
        // in ActivityNotFoundException.
        if (intent.getPackage() == null || intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
        else
            Toast.makeText(this, "The app to share with is not installed", Toast.LENGTH_LONG).show();
        finish();
    }
}
