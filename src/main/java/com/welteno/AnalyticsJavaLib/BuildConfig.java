package com.welteno.AnalyticsJavaLib;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
