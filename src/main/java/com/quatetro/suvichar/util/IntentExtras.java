/*
 * String key constants whose values repeat their own field names, which keeps all four keys
 * distinct from each other.
 */
package com.quatetro.suvichar.util;

public class IntentExtras {
    public static final String SHARE_TYPE_EXTRA = "SHARE_TYPE_EXTRA";
    public static final String WIDGET_QUOTE_ID_EXTRA = "WIDGET_QUOTE_ID_EXTRA";
    public static final String WIDGET_ACTION_EXTRA = "WIDGET_ACTION_EXTRA";
    public static final String SHARE_OBJECT_EXTRA = "SHARE_OBJECT_EXTRA";
}
