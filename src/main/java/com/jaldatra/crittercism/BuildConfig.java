package com.jaldatra.crittercism;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
