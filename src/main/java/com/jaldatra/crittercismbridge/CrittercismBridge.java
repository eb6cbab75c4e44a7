/*
 * Starts Crittercism crash reporting from Unity: Init posts to the UI thread, then passes the
 * application context of the shared extended Unity activity and the given app id to the SDK.
 */
package com.jaldatra.crittercismbridge;

import android.app.Activity;
import android.util.Log;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.crittercism.app.Crittercism;
import com.unity3d.player.UnityPlayer;

public class CrittercismBridge {

    public static void Init(final String appId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i("CrittercismBridge", "Initializing crittercism");
                // ExtendedUnityPlayer.SharedInstance must already be set when this runnable runs.
                Activity unityActivity = ExtendedUnityPlayer.SharedInstance;
                Crittercism.init(unityActivity.getApplicationContext(), appId);
            }
        });
    }
}
