// Stand-in for MoPub's response body interstitial (com.mopub.mobileads.ResponseBodyInterstitial):
// an interstitial built from the ad response body in the server extras. Loading keeps the context
// and the ad configuration (local extra "Ad-Configuration"), hands the server extras to
// extractExtras, then pre-renders.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class ResponseBodyInterstitial extends CustomEventInterstitial {
    public static final String AD_CONFIGURATION_KEY = "Ad-Configuration";

    protected Context mContext;
    protected AdConfiguration mAdConfiguration;

    protected abstract void extractExtras(Map<String, String> serverExtras);
    protected abstract void preRenderHtml(CustomEventInterstitialListener customEventInterstitialListener);
    protected abstract void showInterstitial();

    @Override
    protected void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mContext = context;
        extractExtras(serverExtras);
        mAdConfiguration = (AdConfiguration) localExtras.get(AD_CONFIGURATION_KEY);
        preRenderHtml(customEventInterstitialListener);
    }

    protected void onInvalidate() {
    }
}
