/*
 * Checks that LowBatteryBroadcastReceiver, registered on the player with an object and method
 * name, answers one battery-low broadcast with one Unity message naming that object and method.
 * The main looper is drained so the broadcast is delivered before the log is read.
 */
package com.jaldatra.lowbatterydetection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class LowBatteryBroadcastReceiverTest {
	@Test
	public void batteryLowBroadcastSendsItsCallback() {
		ExtendedUnityPlayer player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		new LowBatteryBroadcastReceiver().RegisterReceiver(player, "Game", "OnLowBattery");
		player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Game OnLowBattery ", ShadowLog.getLogsForTag("Unity").get(0).msg);
		// The size check rules out a repeated delivery, which checking only the first item would
		// miss.
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
	}
}
