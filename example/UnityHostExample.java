// Plays the part of Unity's scripts: Android (Robolectric) starts the launcher activity, then
// the game calls the plug-ins' entry points in the order a game would. Run it with the
// command in README.md; every UnitySendMessage shows in the output under the tag "Unity".
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import com.jaldatra.ampsbridge.AmpsBinding;
import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.zalmevia.ampsserver.AmpsAssetServer;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playTheGame() throws Exception {
		ExtendedUnityPlayer player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		assertSame(player, UnityPlayer.currentActivity);
		assertSame(player, ExtendedUnityPlayer.SharedInstance);
		System.out.println("Player runs: " + player.getClass().getName());
		assets(player);
	}

	// Asset downloads: a device with free space and Wi-Fi, the asset server stand-in serving
	// stubs/amps-samples, then the calls a game makes; results arrive as "AmpsManager" messages.
	private void assets(ExtendedUnityPlayer player) throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(player.getFilesDir(), 100000, 100000, 100000);
		ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AmpsAssetServer server = AmpsAssetServer.start(new File("stubs/amps-samples"), 0);
		System.setProperty("amps.server", server.url());

		AmpsBinding._init(player, player.getFilesDir().getPath(), "En", 720, 1280, ".part", 1024 * 1024);
		AmpsBinding._checkForUpdates();
		for (int i = 0; i < 200 && !ShadowLog.getLogsForTag("Unity").toString().contains("ampsCheckForUpdates"); i++)
			Thread.sleep(50);
		System.out.println("Bytes to download: " + AmpsBinding._getTotalSizeToDownload());
		int started = AmpsBinding._downloadAllAssets();
		System.out.println("Downloads started: " + started);
		long succeeded = 0;
		for (int i = 0; i < 200 && succeeded < started; i++) {
			Thread.sleep(50);
			succeeded = ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.contains("ampsDownloadSucceeded")).count();
		}
		assertEquals(started, succeeded);
		for (String asset : new String[] { "intro", "levels", "strings" })
			System.out.println("Asset " + asset + ": downloaded " + AmpsBinding._isAssetDownloaded(asset) + ", file "
					+ AmpsBinding._getAssetFilename(asset) + ", " + AmpsBinding._getAssetSize(asset) + " bytes");
		AmpsBinding._saveLocalAssetCatalogToFile();
		File catalog = new File(player.getFilesDir(), "Ge/localAssetCatalog.plist");
		System.out.println("Saved catalog " + catalog + ":\n" + new String(Files.readAllBytes(catalog.toPath())));
		server.stop();
	}
}
