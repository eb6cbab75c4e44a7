package com.jaldatra.disneyanalyticsbridge;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
