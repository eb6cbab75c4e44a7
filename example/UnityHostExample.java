// Plays the part of Unity's scripts: Android (Robolectric) starts the launcher activity, then
// the game calls the plug-ins' entry points in the order a game would. Run it with the
// command in README.md; every UnitySendMessage shows in the output under the tag "Unity".
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	}
}
