/*
 * Wraps one private SharedPreferences file holding three values: whether the bundled quotes were
 * imported, the saved page of the Quotes tab and the widget's next quote index. Each getter falls
 * back to false or 0 when its key was never written, so a fresh install reads as not imported,
 * first page, first quote. Each setter writes with commit(), which blocks until the value is
 * stored.
 */
package com.quatetro.suvichar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved state: whether the bundled quotes were imported, the last page of the Quotes
 * tab and the widget's next quote.
 */
public class Preferences
{
    /**
     * Renaming the file or any key below leaves the values saved on installed devices unread, and
     * every getter returns its default.
     */
    private static final String PREFERENCES_NAME = "SuvicharPreferences";
    private static final String KEY_IS_DB_OPERATION_DONE = "IS_DB_OPERATION_DONE";
    private static final String KEY_COUNT_INDEX = "COUNT_INDEX";
    private static final String KEY_WIDGET_INDEX = "WIDGET_INDEX";

    private SharedPreferences sharedPreferences;

    public Preferences(Context context)
    {
        // Instances built over the same context read and write this one named file, so a value set
        // through one is seen by the others.
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsDbOperationDone()
    {
        return sharedPreferences.getBoolean(KEY_IS_DB_OPERATION_DONE, false);
    }

    public void setIsDbOperationDone(boolean isDbOperationDone)
    {
        sharedPreferences.edit().putBoolean(KEY_IS_DB_OPERATION_DONE, isDbOperationDone).commit();
    }

    public int getCountIndex()
    {
        return sharedPreferences.getInt(KEY_COUNT_INDEX, 0);
    }

    public void setCountIndex(int countIndex)
    {
        sharedPreferences.edit().putInt(KEY_COUNT_INDEX, countIndex).commit();
    }

    public int getWidgetIndex()
    {
        return sharedPreferences.getInt(KEY_WIDGET_INDEX, 0);
    }

    public void setWidgetIndex(int widgetIndex)
    {
        sharedPreferences.edit().putInt(KEY_WIDGET_INDEX, widgetIndex).commit();
    }
}
