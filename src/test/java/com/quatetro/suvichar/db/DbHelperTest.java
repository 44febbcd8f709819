/*
 * Checks DbHelper on a database that starts empty in each test. Inserting a text that already
 * exists returns the existing row's id and keeps the favourite flag stored first, and the
 * favourites query returns only flagged rows, ordered by id. A favourite change reaches the table
 * only through updateQuote.
 */
package com.quatetro.suvichar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quatetro.suvichar.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the QUOTE table that the import, the pages and the widget rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest
{
    private final DbHelper dbHelper = new DbUtils(RuntimeEnvironment.getApplication()).getDbHelper();

    @Test
    public void duplicateQuoteKeepsOneRowItsIdAndStoredFlag()
    {
        long id = dbHelper.addQuote("It's never too late.", false);
        // The second insert asks for true, yet gets the first row's id, and the flag stays false
        // as checked below.
        assertEquals(id, dbHelper.addQuote("It's never too late.", true));
        assertEquals(id, dbHelper.addQuote(new Quote(0, "It's never too late.", true)));
        assertEquals(1, dbHelper.getAllQuotes().size());
        assertFalse(dbHelper.getQuoteObj(id).isFavorite());
    }

    @Test
    public void favoritesFilterKeepsOnlyMarkedQuotesInIdOrder()
    {
        long first = dbHelper.addQuote("First", false);
        dbHelper.addQuote("Second", false);
        long third = dbHelper.addQuote(new Quote(0, "Third", true));
        Quote quote = dbHelper.getQuoteObj(first);
        quote.setFavorite(true);
        // setFavorite changes only the object; updateQuote writes it to the row, which makes the
        // first row a favourite ahead of the third.
        dbHelper.updateQuote(first, quote);
        assertEquals(first, dbHelper.getAllFavoriteQuotes().get(0).getId());
        assertEquals(third, dbHelper.getAllFavoriteQuotes().get(1).getId());
        assertEquals(2, dbHelper.getAllFavoriteQuotes().size());
    }
}
