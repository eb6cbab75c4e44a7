// Stand-in for MoPub's VAST manager factory (com.mopub.mobileads.factories.VastManagerFactory):
// makes a VastManager.
package com.mopub.mobileads.factories;

import android.content.Context;

import com.mopub.mobileads.util.vast.VastManager;

public class VastManagerFactory {
    public static VastManager create(Context context) {
        return new VastManager();
    }
}
