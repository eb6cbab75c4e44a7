// Stand-in for MoPub's VAST video configuration
// (com.mopub.mobileads.util.vast.VastVideoConfiguration): the media file URL of a VAST ad.
package com.mopub.mobileads.util.vast;

public class VastVideoConfiguration {
    private final String mMediaFileUrl;

    VastVideoConfiguration(String mediaFileUrl) {
        mMediaFileUrl = mediaFileUrl;
    }

    public String getMediaFileUrl() {
        return mMediaFileUrl;
    }
}
