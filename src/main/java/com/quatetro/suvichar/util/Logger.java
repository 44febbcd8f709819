package com.quatetro.suvichar.util;

import android.content.Context;
import android.util.Log;

import com.quatetro.suvichar.BuildConfig;

/**
 * Writes debug messages to logcat, tagged with the package name, in debug builds only.
 */
public class Logger
{
    private String tag;

    public Logger(Context context)
    {
        tag = context.getPackageName();
    }

    public void debug(String message)
    {
        // BuildConfig.DEBUG is false in release builds, so nothing is logged there.
        if (BuildConfig.DEBUG)
            Log.d(tag, message);
    }
}
