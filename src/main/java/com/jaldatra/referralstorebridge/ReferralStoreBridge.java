/*
 * Opens a referral store activity from Unity and notifies a Unity object when the player activity
 * resumes. init records the object name. OpenMoreGames creates a single bridge on first use,
 * registers it as a lifecycle listener on ExtendedUnityPlayer, and starts the store activity with
 * an empty bundle.
 */
package com.jaldatra.referralstorebridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.jaldatra.extendedunityplayer.IExtendedUnityPlayerListener;
import com.mobilenetwork.referralstore.DMNReferralStoreActivity;
import com.unity3d.player.UnityPlayer;

public class ReferralStoreBridge implements IExtendedUnityPlayerListener {
	static ReferralStoreBridge instance = null;
    static String callbackObject = null;
    
	public static void init(String goName) {
        callbackObject = goName;
    }

	public static void OpenMoreGames()
	{		
		if (instance == null) {
			instance = new ReferralStoreBridge();
			ExtendedUnityPlayer.SharedInstance.AddListener(instance);
		}
		
		Activity activity = ExtendedUnityPlayer.SharedInstance;
		//Pass any parameters
		Bundle _bundle = new Bundle();
		//Create the generic intent to open more games
	    Intent i = new Intent(activity, DMNReferralStoreActivity.class);
	    i.putExtras(_bundle);
	    activity.startActivity(i);
	}

	@Override
	public void onUnityPlayerPause() {
		
	}

	@Override
	public void onUnityPlayerResume() {
		// Sent on every resume after the first OpenMoreGames call, not only when returning from
		// the store.
		UnityPlayer.UnitySendMessage(callbackObject, "DismissMoreGames", "");
	}

	@Override
	public void onUnityPlayerDestroy() {
		
	}
}
