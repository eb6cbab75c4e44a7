// Stand-in for MoPub's disk cache (com.mopub.common.CacheService): the videos are not cached.
// initializeDiskCache only tells whether the app's cache directory can be used.
package com.mopub.common;

import android.content.Context;

import java.io.File;

public class CacheService {
    public static boolean initializeDiskCache(Context context) {
        File cacheDirectory = context.getCacheDir();
        return cacheDirectory != null && (cacheDirectory.isDirectory() || cacheDirectory.mkdirs())
                && cacheDirectory.canWrite();
    }
}
