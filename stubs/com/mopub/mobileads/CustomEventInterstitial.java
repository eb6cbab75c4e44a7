// Stand-in for MoPub's custom event interstitial (com.mopub.mobileads.CustomEventInterstitial):
// the MoPub SDK is not rebuilt. loadInterstitial is the call MoPub makes to load an interstitial
// that it created by its class name; the listener hears the result.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();
        void onInterstitialFailed(MoPubErrorCode errorCode);
    }

    protected abstract void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);
}
