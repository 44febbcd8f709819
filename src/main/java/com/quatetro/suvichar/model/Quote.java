/*
 * Holds one quote's row id, text and favourite flag; only the flag can change after construction,
 * and setFavorite alters this object alone, not the stored row.
 */
package com.quatetro.suvichar.model;

/**
 * One row of the QUOTE table.
 */
public class Quote
{
    private long id;
    private String quote;
    private boolean favorite;

    public Quote(long id, String quote, boolean favorite)
    {
        this.id = id;
        this.quote = quote;
        this.favorite = favorite;
    }

    public long getId()
    {
        return id;
    }

    public String getQuote()
    {
        return quote;
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }
}
