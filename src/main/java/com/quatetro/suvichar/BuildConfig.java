package com.quatetro.suvichar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
