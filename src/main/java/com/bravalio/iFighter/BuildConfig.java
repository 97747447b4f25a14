package com.bravalio.iFighter;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
