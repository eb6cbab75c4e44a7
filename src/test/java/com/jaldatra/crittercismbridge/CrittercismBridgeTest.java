/*
 * Checks that CrittercismBridge.Init starts with the application context and the given app id: the
 * first line under the Crittercism log tag must name the application's class and the id. The main
 * looper is drained before the check, so the check also covers an init done as posted main-thread
 * work.
 */
package com.jaldatra.crittercismbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class CrittercismBridgeTest {
	@Test
	public void initStartsCrittercismWithTheApplicationContext() {
		ExtendedUnityPlayer player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		CrittercismBridge.Init("app-id");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("init " + player.getApplication().getClass().getName() + " app-id",
				ShadowLog.getLogsForTag("Crittercism").get(0).msg);
	}
}
