package com.jaldatra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
