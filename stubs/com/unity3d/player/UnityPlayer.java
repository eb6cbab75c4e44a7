// Stand-in for Unity's engine player (com.unity3d.player.UnityPlayer): the engine is not
// rebuilt. It holds the running player activity and logs each message that the plug-ins send
// to the game's scripts under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String p_GameObject, String p_Method, String p_Message) {
		Log.i("Unity", p_GameObject + " " + p_Method + " " + p_Message);
	}
}
