package com.jaldatra.androidpopupplugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
