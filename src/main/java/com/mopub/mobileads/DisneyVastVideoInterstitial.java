package com.mopub.mobileads;

import android.net.Uri;

import com.mopub.common.CacheService;
import com.mopub.mobileads.factories.VastManagerFactory;
import com.mopub.mobileads.util.vast.VastManager;
import com.mopub.mobileads.util.vast.VastVideoConfiguration;

import java.util.Map;

/**
 * Serves one interstitial as either a VAST video or an HTML ad, chosen from the response body in
 * extractExtras.
 */
class DisneyVastVideoInterstitial extends ResponseBodyInterstitial implements VastManager.VastManagerListener {
    private CustomEventInterstitial.CustomEventInterstitialListener mCustomEventInterstitialListener;
    private VastManager mVastManager;
    private VastVideoConfiguration mVastVideoConfiguration;

    private String mResponse;
    private boolean isVast = false;

    // Stored for HTML ads: whether we're scrollable, the redirect url and the clickthrough url
    private boolean mIsScrollable;
    private String mRedirectUrl;
    private String mClickthroughUrl;

    // ResponseBodyInterstitial implementation

    @Override
    protected void extractExtras(Map<String, String> serverExtras) {
        mResponse = Uri.decode(serverExtras.get("Html-Response-Body"));

        // The check is case sensitive, so only "VAST" or "vast" sends the body on to look for the
        // VAST tags; anything else, or a body without both tags, is treated as HTML and keeps its
        // scroll and URL extras.
        if (mResponse.contains("VAST") || mResponse.contains("vast")) {
            // If we are vast, clean out the response to get only the vast xml
            int indexofVastOpenTag= mResponse.toLowerCase().indexOf("<vast");
            if (indexofVastOpenTag!=-1) {
                int indexofVastCloseTag=mResponse.toLowerCase().indexOf("</vast>", indexofVastOpenTag);
                // isVast is set only when both tags are found; otherwise the whole body goes
                // through the HTML path.
                if (indexofVastCloseTag!=-1) {
                    // Adding the tag length keeps the closing tag, e.g. "x<VAST>a</VAST>y" becomes
                    // "<VAST>a</VAST>".
                    mResponse=mResponse.substring(indexofVastOpenTag, indexofVastCloseTag + "</vast>".length());

                    //Once this has been set it's now a Vast response
                    isVast = true;
                }
            }
        }
        if (!isVast) {
            // Find and store whether we're scrollable, our redirect url and our clickthrough url
            mIsScrollable = Boolean.valueOf(serverExtras.get("Scrollable"));
            mRedirectUrl = serverExtras.get("Redirect-Url");
            mClickthroughUrl = serverExtras.get("Clickthrough-Url");
        }
    }

    @Override
    protected void preRenderHtml(CustomEventInterstitialListener customEventInterstitialListener) {
        if (isVast) {

            // Stored because the VAST result arrives later in onVastVideoConfigurationPrepared.
            mCustomEventInterstitialListener = customEventInterstitialListener;

            // Check to see if we can start the VAST player (do we have disk write access?)
            if (!CacheService.initializeDiskCache(mContext)) {
                mCustomEventInterstitialListener.onInterstitialFailed(
                        MoPubErrorCode.VIDEO_CACHE_ERROR);
                return;
            }

            mVastManager = VastManagerFactory.create(mContext);
            mVastManager.prepareVastVideoConfiguration(mResponse, this);
        }
        else{
            MoPubActivity.preRenderHtml(mContext, customEventInterstitialListener, mResponse);
        }
    }

    @Override
    protected void showInterstitial() {
        if (isVast) {
            // Uses the configuration set by the callback, so this should only follow
            // onInterstitialLoaded.
            MraidVideoPlayerActivity.startVast(mContext, mVastVideoConfiguration, mAdConfiguration);
        }
        else {
            MoPubActivity.start(mContext, mResponse, mIsScrollable, mRedirectUrl, mClickthroughUrl, mAdConfiguration);
        }
    }

    @Override
    protected void onInvalidate() {
        if (mVastManager != null) {
            mVastManager.cancel();
        }
        super.onInvalidate();
    }

    //VastManagerListener

    @Override
    public void onVastVideoConfigurationPrepared(VastVideoConfiguration vastVideoConfiguration) {
        // A null configuration means preparation failed.
        if (vastVideoConfiguration == null) {
            mCustomEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.VIDEO_DOWNLOAD_ERROR);
        } else {
            mVastVideoConfiguration = vastVideoConfiguration;
            mCustomEventInterstitialListener.onInterstitialLoaded();
        }
    }

    @Deprecated
    String getVastResponse() {
        return mResponse;
    }

    @Deprecated
    void setVastManager(VastManager vastManager) {
        mVastManager = vastManager;
    }
}
