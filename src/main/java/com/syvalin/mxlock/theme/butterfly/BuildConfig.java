package com.syvalin.mxlock.theme.butterfly;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
