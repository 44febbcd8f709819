/*
 * Keeps quotes in one SQLite table with an id, the text and a 0/1 favourite flag, and supports
 * adding, looking up, updating, deleting and listing them. open() must be called before any other
 * method, because every query uses the database it opens; close() releases that database. The
 * private lookups return cursors already moved to their first row, and the public methods turn
 * rows into Quote objects. The inner helper creates the table the first time the database is
 * opened and drops and recreates it when the version changes.
 */
package com.quatetro.suvichar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quatetro.suvichar.model.Quote;
import com.quatetro.suvichar.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DbHelper
{
    private static final String DATABASE_NAME = "DATABASE_NAME";

    private static final String KEY_QUOTE_ID = "QUOTE_ID";
    private static final String KEY_QUOTE_TEXT = "QUOTE_TEXT";
    private static final String KEY_QUOTE_IS_FAVORITE = "QUOTE_IS_FAVORITE";
    private static final String KEY_QUOTE_TABLE = "QUOTE";

    /**
     * Every query uses this column order, so rows map to Quote fields the same way everywhere.
     */
    private static final String[] quoteColumnList = new String[] { KEY_QUOTE_ID, KEY_QUOTE_TEXT, KEY_QUOTE_IS_FAVORITE };

    private static final String CREATE_TABLE_QUOTE = "create table " + KEY_QUOTE_TABLE + " (" + KEY_QUOTE_ID
            + " integer primary key, " + KEY_QUOTE_TEXT + " text not null, " + KEY_QUOTE_IS_FAVORITE + " integer not null"
            + ");";

    private Context context = null;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private Logger logger;

    public DbHelper(Context ctx)
    {
        this.context = ctx;
        logger = new Logger(ctx);
    }

    public DbHelper open() throws SQLException
    {
        // The version is fixed at 1. getWritableDatabase runs onCreate when the database file does
        // not yet exist, and throws if the database cannot be opened.
        databaseHelper = new DatabaseHelper(context, DATABASE_NAME, null, 1);
        database = databaseHelper.getWritableDatabase();
        return this;
    }

    public void close()
    {
        // The isOpen check skips the second close when closing the helper has already closed the
        // database.
        databaseHelper.close();
        if (database != null && database.isOpen())
        {
            logger.debug("Closing database");
            database.close();
        }

    }

    /**
     * DbUtils uses this to decide whether it can reuse a cached helper.
     */
    public boolean isDbOpened()
    {
        if (database != null && database.isOpen())
        {
            return true;
        }
        return false;
    }

    /**
     * Inserts the quote unless a row with identical text already exists. It returns the new row
     * id, the existing row id, or -1 when the insert fails or the existing row is not rewritten.
     * An existing row is written back from its own stored values, so its favourite flag is kept;
     * isFavorite only affects new rows.
     */
    public long addQuote(String quote, boolean isFavorite)
    {
        long id = 0;
        /*
         * Check if this quote already exists. If it does, fetch the stored quote
         * object and write it back; otherwise insert a new row.
         */
        Cursor cursor = getQuote(quote);
        if (cursor == null || cursor.getCount() == 0)
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_QUOTE_TEXT, quote);
            initialValues.put(KEY_QUOTE_IS_FAVORITE, isFavorite ? 1 : 0);
            if (cursor != null)
                cursor.close();
            // insert returns -1 on error, and that value is passed straight to the caller.
            id = database.insert(KEY_QUOTE_TABLE, null, initialValues);
        }
        else
        {
            // getQuote has already moved the cursor to the first matching row.
            id = cursor.getLong(cursor.getColumnIndex(KEY_QUOTE_ID));
            cursor.close();
            Quote quoteObj = getQuoteObj(id);
            boolean isUpdated = updateQuote(id, quoteObj);
            if (!isUpdated)
            {
                id = -1;
            }
        }
        return id;

    }

    /**
     * Follows the same steps, keyed on the object's text. The object's id is not used, and for an
     * existing quote the stored row, not quoteObj, is written back.
     */
    public long addQuote(Quote quoteObj)
    {
        long id = 0;
        /*
         * Check if this quote already exists. If it does, fetch the stored quote
         * object and write it back; otherwise insert a new row.
         */
        Cursor cursor = getQuote(quoteObj.getQuote());
        if (cursor == null || cursor.getCount() == 0)
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_QUOTE_TEXT, quoteObj.getQuote());
            initialValues.put(KEY_QUOTE_IS_FAVORITE, quoteObj.isFavorite() ? 1 : 0);
            if (cursor != null)
                cursor.close();
            id = database.insert(KEY_QUOTE_TABLE, null, initialValues);
        }
        else
        {
            id = cursor.getLong(cursor.getColumnIndex(KEY_QUOTE_ID));
            cursor.close();
            Quote quoteObj2 = getQuoteObj(id);
            boolean isUpdated = updateQuote(id, quoteObj2);
            if (!isUpdated)
            {
                id = -1;
            }
        }
        return id;

    }

    private Cursor getQuote(String quote)
    {
        // The text is passed as a bound argument, so quote text containing apostrophes or SQL
        // syntax is matched literally.
        Cursor query = database.query(KEY_QUOTE_TABLE, quoteColumnList, KEY_QUOTE_TEXT + " = ?",
                new String[] { String.valueOf(quote) }, null, null, null, null);
        // The cursor is moved to the first row only when rows exist. The caller reads from it
        // directly and must close it.
        if (query != null && query.getCount() > 0)
        {
            query.moveToFirst();
        }
        return query;
    }

    /**
     * The row is matched by the id argument, but quoteObj's id is also written into the key
     * column, so the row takes quoteObj.getId(). Returns true when at least one row changed.
     */
    public boolean updateQuote(long id, Quote quoteObj)
    {

        ContentValues newValues = new ContentValues();
        newValues.put(KEY_QUOTE_ID, quoteObj.getId());
        newValues.put(KEY_QUOTE_TEXT, quoteObj.getQuote());
        newValues.put(KEY_QUOTE_IS_FAVORITE, quoteObj.isFavorite() ? 1 : 0);

        return database.update(KEY_QUOTE_TABLE, newValues, KEY_QUOTE_ID + " = " + id, null) > 0;
    }

    private Cursor getQuote(long id)
    {
        // Because id is a long, concatenating it produces a numeric literal in the where clause.
        Cursor query = database.query(KEY_QUOTE_TABLE, quoteColumnList, KEY_QUOTE_ID + " =" + id, null, null, null,
                null, null);
        if (query != null && query.getCount() > 0)
        {
            query.moveToFirst();
        }
        return query;
    }

    /**
     * Returns null when no row has this id. The cursor is closed on both paths.
     */
    public Quote getQuoteObj(long id)
    {
        Cursor c = getQuote(id);

        if (c != null && c.getCount() != 0)
        {
            Quote quote = new Quote(c.getLong(c.getColumnIndex(KEY_QUOTE_ID)),
                    c.getString(c.getColumnIndex(KEY_QUOTE_TEXT)), c.getInt(c.getColumnIndex(KEY_QUOTE_IS_FAVORITE)) > 0);

            if (c != null)
            {
                c.close();
            }
            return quote;
        }
        else
        {
            if (c != null)
            {
                c.close();
            }
            return null;
        }

    }

    /**
     * Returns true when a row with this id was removed.
     */
    public boolean deleteQuote(long id)
    {
        return database.delete(KEY_QUOTE_TABLE, KEY_QUOTE_ID + " = " + id, null) > 0;
    }

    public List<Quote> getAllQuotes()
    {
        List<Quote> quoteList = new ArrayList<Quote>();
        // Ascending id order fixes the positions that the widget counter indexes into. Each row is
        // then reloaded through getQuoteObj, which costs one extra query per quote.
        Cursor cursor = database.query(KEY_QUOTE_TABLE, quoteColumnList, null, null, null, null, KEY_QUOTE_ID + " ASC");

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                Quote quote = getQuoteObj(cursor.getLong(cursor.getColumnIndex(KEY_QUOTE_ID)));
                quoteList.add(quote);
            } while (cursor.moveToNext());
        }

        if (cursor != null)
        {
            cursor.close();
        }
        return quoteList;
    }

    public List<Quote> getAllFavoriteQuotes()
    {
        List<Quote> quoteList = new ArrayList<Quote>();
        // The favourite flag is stored as 1 or 0, so "> 0" selects only favourites.
        Cursor cursor = database.query(KEY_QUOTE_TABLE, quoteColumnList, KEY_QUOTE_IS_FAVORITE + " > 0", null, null, null, KEY_QUOTE_ID
                + " ASC");

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                Quote quote = getQuoteObj(cursor.getLong(cursor.getColumnIndex(KEY_QUOTE_ID)));
                quoteList.add(quote);
            } while (cursor.moveToNext());
        }

        if (cursor != null)
        {
            cursor.close();
        }
        return quoteList;
    }

    private class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(CREATE_TABLE_QUOTE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // An upgrade discards all stored quotes and starts again with an empty table.
            db.execSQL("drop table if exists " + KEY_QUOTE_TABLE);
            onCreate(db);
        }

    }
}
