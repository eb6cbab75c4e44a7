// Stand-in for MoPub's error codes (com.mopub.mobileads.MoPubErrorCode): the ones the project
// reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    VIDEO_CACHE_ERROR,
    VIDEO_DOWNLOAD_ERROR
}
