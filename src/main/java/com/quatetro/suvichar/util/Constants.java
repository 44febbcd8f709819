/*
 * App-wide string constants: server host, URI scheme, and two 16-character values, ivx and key.
 */
package com.quatetro.suvichar.util;

public class Constants {
    public static final String SERVERNAME = "change.this";
    public static final String URI_SCHEME = "http";
    public static final String ivx = "8888888888888888";
    public static final String key = "7777777777777777";

}
