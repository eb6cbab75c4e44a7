/*
 * Starts analytics tracking. It sets the app name first and then starts the census with the client
 * id and secret, using the application context of the shared extended Unity player activity.
 */
package com.jaldatra.comscorebridge;

import android.app.Activity;
import android.util.Log;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.comscore.analytics.Census;
import com.comscore.analytics.comScore;

public class ComScoreBridge
{
    public static void Init(String aName, String aClientId, String aPublisherSecret)
    {
        Log.i("ComScoreBridge", "Initializing ComScoreBridge - Name: " + aName + ", ClientId: " + aClientId);

        Activity activity = ExtendedUnityPlayer.SharedInstance;

        comScore.setAppName(aName);
        Census.getInstance().notifyStart(activity.getApplicationContext(), aClientId, aPublisherSecret);
    }
}
