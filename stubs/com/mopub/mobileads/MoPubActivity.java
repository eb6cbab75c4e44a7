// Stand-in for MoPub's HTML interstitial activity (com.mopub.mobileads.MoPubActivity): a plain
// activity that renders nothing. preRenderHtml reports the ad loaded; start launches the
// activity with the HTML and its display extras.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;

public class MoPubActivity extends Activity {
    public static final String HTML_RESPONSE_BODY_KEY = "Html-Response-Body";
    public static final String SCROLLABLE_KEY = "Scrollable";
    public static final String REDIRECT_URL_KEY = "Redirect-Url";
    public static final String CLICKTHROUGH_URL_KEY = "Clickthrough-Url";

    static void preRenderHtml(Context context, CustomEventInterstitialListener customEventInterstitialListener,
            String htmlData) {
        customEventInterstitialListener.onInterstitialLoaded();
    }

    static void start(Context context, String htmlData, boolean isScrollable, String redirectUrl,
            String clickthroughUrl, AdConfiguration adConfiguration) {
        context.startActivity(new Intent(context, MoPubActivity.class)
                .putExtra(HTML_RESPONSE_BODY_KEY, htmlData)
                .putExtra(SCROLLABLE_KEY, isScrollable)
                .putExtra(REDIRECT_URL_KEY, redirectUrl)
                .putExtra(CLICKTHROUGH_URL_KEY, clickthroughUrl));
    }
}
