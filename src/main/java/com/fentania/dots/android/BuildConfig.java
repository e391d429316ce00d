package com.fentania.dots.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
