// Plays the part of Unity's scripts: Android (Robolectric) starts the launcher activity, then
// the game calls the plug-ins' entry points in the order a game would. Run it with the
// command in README.md; every UnitySendMessage shows in the output under the tag "Unity".
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import com.jaldatra.disneyanalyticsbridge.DisneyAnalyticsBridgeActivity;
import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playTheGame() throws Exception {
		ExtendedUnityPlayer player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		assertSame(player, UnityPlayer.currentActivity);
		assertSame(player, ExtendedUnityPlayer.SharedInstance);
		System.out.println("Player runs: " + player.getClass().getName());
		analytics(player);
	}

	// Analytics: the key, two events (the second, whose keys and values do not pair up, is
	// refused), a pause and a resume; then the event log that stands in for the backend.
	private void analytics(ExtendedUnityPlayer player) throws Exception {
		DisneyAnalyticsBridgeActivity.InitKey("app-key", "app-secret", player, true);
		DisneyAnalyticsBridgeActivity.LogEvent("level_up", "level|||hero", "3|||knight");
		DisneyAnalyticsBridgeActivity.LogEvent("purchase", "item|||price", "sword");
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(player);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(player);
		File log = new File(player.getFilesDir(), "analytics/events.log");
		for (int i = 0; i < 200 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 4); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Delivered analytics events (" + log + "):");
		for (String line : Files.readAllLines(log.toPath()))
			System.out.println(line);
	}
}
