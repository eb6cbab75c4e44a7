/*
 * Checks that HeadphoneBroadcastReceiver answers a headset-plug broadcast with state 1 by sending
 * the plugged-in method, and one with state 0 by sending the unplugged method, in arrival order.
 * plug registers a new receiver on the player with the object and both method names, sends each
 * intent, and then drains the main looper once. That way all deliveries finish before the Unity
 * log is read.
 */
package com.jaldatra.headphonedetection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class HeadphoneBroadcastReceiverTest {
	ExtendedUnityPlayer m_Player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();

	void plug(Intent... p_Intents) {
		HeadphoneBroadcastReceiver receiver = new HeadphoneBroadcastReceiver();
		receiver.RegisterReceiver(m_Player, "Game", "OnPluggedIn", "OnUnplugged");
		for (Intent intent : p_Intents) {
			m_Player.sendBroadcast(intent);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String unityMessages() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.joining("|"));
	}

	@Test
	public void pluggedAndUnpluggedStatesSendTheirCallbacks() {
		// State 1 comes first and 0 second, so the expected messages run plugged-in then
		// unplugged.
		plug(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1), new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertEquals("Game OnPluggedIn |Game OnUnplugged ", unityMessages());
	}
}
