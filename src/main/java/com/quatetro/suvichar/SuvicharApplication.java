/*
 * Holds process-wide state shared between components: the quote and share type that the share
 * screen reads, and a counter flag that the widget code sets to false before it asks widgets to
 * redraw.
 */
package com.quatetro.suvichar;

import android.app.Application;

import com.quatetro.suvichar.ShareActivity.ShareType;
import com.quatetro.suvichar.model.Quote;

public class SuvicharApplication extends Application
{
    private Quote quoteToShare;
    private ShareType shareType;
    /**
     * Starts true; WidgetListener sets it to false before each widget refresh it triggers.
     */
    private boolean increamentCounter = true;
    
    public Quote getQuoteToShare()
    {
        return quoteToShare;
    }
    public void setQuoteToShare(Quote quoteToShare)
    {
        this.quoteToShare = quoteToShare;
    }
    public ShareType getShareType()
    {
        return shareType;
    }
    public void setShareType(ShareType shareType)
    {
        this.shareType = shareType;
    }
    public boolean isIncreamentCounter()
    {
        return increamentCounter;
    }
    public void setIncreamentCounter(boolean increamentCounter)
    {
        this.increamentCounter = increamentCounter;
    }
}
