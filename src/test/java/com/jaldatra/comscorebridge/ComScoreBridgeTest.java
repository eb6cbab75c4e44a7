/*
 * Checks that ComScoreBridge.Init first sets the app name and then starts with the running
 * application's context and the client credentials. The proof is two lines under the comScore log
 * tag, in that order, joined with "|". The activity is built first so that an application exists
 * whose class name the expected line can contain.
 */
package com.jaldatra.comscorebridge;

import static org.junit.Assert.assertEquals;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class ComScoreBridgeTest {
	@Test
	public void initStartsComScoreWithTheApplicationContext() {
		ExtendedUnityPlayer player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		ComScoreBridge.Init("Game", "client", "secret");
		assertEquals("setAppName Game|notifyStart " + player.getApplication().getClass().getName() + " client secret",
				ShadowLog.getLogsForTag("comScore").stream().map(l -> l.msg).collect(Collectors.joining("|")));
	}
}
