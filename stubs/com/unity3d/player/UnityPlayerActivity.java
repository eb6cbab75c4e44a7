// Stand-in for Unity's player activity (com.unity3d.player.UnityPlayerActivity): a plain
// Activity that, as Unity's player does, publishes itself as UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle p_SavedInstanceState) {
		super.onCreate(p_SavedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
