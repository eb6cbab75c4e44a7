package com.jaldatra.bhvrloadingindicator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
