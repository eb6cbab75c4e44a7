package com.jaldatra.comscorebridge;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
