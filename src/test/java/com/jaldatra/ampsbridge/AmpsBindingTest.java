/*
 * setUp writes three small files under the served folder and starts a server on them. It points
 * the amps.server property at that server, builds an ExtendedUnityPlayer activity, registers large
 * storage figures, connects Wi-Fi and mobile, and calls _init. Each test drives AmpsBinding or
 * AmpsManager, then checks return values and the Unity messages that unity collects from
 * ShadowLog. The log keeps every message of a test, so the counts passed to unity and
 * checkForUpdates are cumulative.
 */
package com.jaldatra.ampsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.zalmevia.ampsserver.AmpsAssetServer;

// The asset downloads as the game drives them through AmpsBinding, against the asset server
// stand-in on 127.0.0.1; results are read from what reached Unity.
@RunWith(RobolectricTestRunner.class)
public class AmpsBindingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File served;
	private File app;
	private AmpsAssetServer server;
	private ExtendedUnityPlayer player;

	@Before
	public void setUp() throws Exception {
		served = tmp.newFolder("served");
		write("Ge/1.0/intro.txt", "generic intro");
		write("Ge/1.0/levels.json", "{\"levels\":[1,2]}");
		write("En/1.0/strings.txt", "hello=Hello");
		server = AmpsAssetServer.start(served, 0);
		System.setProperty("amps.server", server.url());
		player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		network(true, true);
		app = tmp.newFolder("app");
		AmpsBinding._init(player, app.getPath(), "En", 720, 1280, ".part", 1024 * 1024);
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so that a server address, which some tests repoint, does not carry into the next
		// test.
		System.clearProperty("amps.server");
	}

	@Test
	public void checkForUpdatesListsServerAssetsForLookups() throws Exception {
		checkForUpdates(1);
		// The byte lengths of the three files written in setUp: "generic intro" is 13, the levels
		// JSON is 16 and "hello=Hello" is 11. Nothing is downloaded yet, so all three count.
		assertEquals(13 + 16 + 11, AmpsBinding._getTotalSizeToDownload());
		assertEquals("strings.txt", AmpsBinding._getAssetFilename("strings"));
		assertEquals(16, AmpsBinding._getAssetSize("levels"));
		assertFalse(AmpsBinding._isAssetDownloaded("intro"));
		assertEquals("", AmpsBinding._getAssetFilename("missing"));
		assertEquals(-1, AmpsBinding._getAssetSize("missing"));
	}

	@Test
	public void sizeKeyHasAsciiDigitsInEveryLocale() throws Exception {
		Locale locale = Locale.getDefault();
		try {
			// The size string is expected in ASCII digits even with ar-EG as the default locale.
			// The locale is restored before the assertion, so the string must already have been
			// built during _init.
			Locale.setDefault(Locale.forLanguageTag("ar-EG"));
			AmpsBinding._init(player, app.getPath(), "En", 1280, 720, ".part", 1024 * 1024);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("0720x1280", AmpsManager.sharedInstance().getAssetSizeString());
	}

	@Test
	public void downloadAllAssetsStoresEveryFile() throws Exception {
		checkForUpdates(1);
		assertEquals(3, AmpsBinding._downloadAllAssets());
		// Completions may arrive in any order, so the name|||file payloads are sorted before
		// comparing.
		List<String> succeeded = unity("ampsDownloadSucceeded", 3);
		succeeded.sort(null);
		assertEquals(Arrays.asList("intro|||intro.txt", "levels|||levels.json", "strings|||strings.txt"), succeeded);
		assertTrue(unity("ampsDownloadProgressUpdate", 3).contains("strings|||100.0"));
		// The stored copy of the localized file under app/En must match the served bytes exactly.
		assertArrayEquals(Files.readAllBytes(new File(served, "En/1.0/strings.txt").toPath()), Files.readAllBytes(new File(app, "En/strings.txt").toPath()));
		assertTrue(AmpsBinding._isAssetDownloaded("levels"));
		assertEquals(0, AmpsBinding._getTotalSizeToDownload());
	}

	@Test
	public void downloadAssetsFetchesTheNamedOnesAndSkipsWhatIsOnDisk() throws Exception {
		checkForUpdates(1);
		assertEquals(1, AmpsBinding._downloadAssets("intro"));
		assertEquals(Arrays.asList("intro|||intro.txt"), unity("ampsDownloadSucceeded", 1));
		assertEquals(Arrays.asList("intro"), unity("ampsDownloadStarted", 1));
		AmpsBinding._downloadAssets("intro");
		// The second request for intro finds the file on disk and is reported as succeeded, with
		// "skip" in place of a file name.
		assertEquals("intro|||skip", unity("ampsDownloadSucceeded", 2).get(1));
	}

	@Test
	public void savedCatalogIsRestoredByANewInitAndTakesAddedAssets() throws Exception {
		checkForUpdates(1);
		AmpsBinding._saveLocalAssetCatalogToFile();
		write("Ge/1.0/bonus.txt", "bonus");
		// A new _init with the saved catalog answers lookups at once, before any check for
		// updates.
		AmpsBinding._init(player, app.getPath(), "En", 720, 1280, ".part", 1024 * 1024);
		assertEquals("levels.json", AmpsBinding._getAssetFilename("levels"));
		assertEquals(11, AmpsBinding._getAssetSize("strings"));

		// A restored catalog is not rebuilt: new server assets come in only when added by name.
		checkForUpdates(2);
		// Two succeeded messages are awaited because the first check's message is still in the
		// log; even after the new check, bonus stays unknown.
		assertEquals("", AmpsBinding._getAssetFilename("bonus"));
		// Names are comma-separated; bonus is added, and an unknown name such as missing is passed
		// over without an error.
		AmpsBinding._addAssetsToCatalog("bonus,missing");
		assertEquals("bonus.txt", AmpsBinding._getAssetFilename("bonus"));
		assertEquals("", AmpsBinding._getAssetFilename("missing"));
		AmpsBinding._downloadAssets("bonus");
		assertEquals(Arrays.asList("bonus|||bonus.txt"), unity("ampsDownloadSucceeded", 1));
	}

	@Test
	public void queuedDownloadsCanBeSuspendedResumedAndStopped() throws Exception {
		// A resume right after _init is taken.
		AmpsBinding._resumeDownload();
		checkForUpdates(1);
		// A server that accepts and answers only when told, so downloads stay in flight.
		try (ServerSocket stalled = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			// With a 10 s accept timeout the test fails instead of hanging when no download
			// connects.
			stalled.setSoTimeout(10000);
			// Repointed after the check for updates, so only the downloads reach this socket,
			// which replies only when the test writes to it.
			System.setProperty("amps.server", "http://127.0.0.1:" + stalled.getLocalPort() + "/");
			assertEquals(2, AmpsBinding._downloadAssets("intro,levels"));
			Socket first = stalled.accept();
			// Of the two queued downloads only intro has connected; levels waits in the queue.
			assertEquals(1, AmpsBinding._pendingDownloads());

			AmpsBinding._suspendDownload();
			// A 404 sent to the first download while the queue is suspended gives Unity a failure
			// for intro, with 0 as the last field.
			first.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			assertTrue(unity("ampsDownloadFailed", 1).get(0).matches("intro\\|\\|\\|Download failed: .*404.*\\|\\|\\|0"));
			// The pause gives a suspended queue time to start levels. It must not, so intro stays
			// the only started download and levels stays pending.
			Thread.sleep(300);
			assertEquals(Arrays.asList("intro"), unity("ampsDownloadStarted", 1));
			assertEquals(1, AmpsBinding._pendingDownloads());

			AmpsBinding._resumeDownload();
			// After resume, levels connects; stopping then cancels it and empties the queue.
			stalled.accept();
			assertEquals("levels", unity("ampsDownloadStarted", 2).get(1));
			AmpsBinding._stopDownload();
			assertEquals(Arrays.asList("levels"), unity("ampsDownloadCancelled", 1));
			assertEquals(0, AmpsBinding._pendingDownloads());
			first.close();
		}
	}

	@Test
	public void nothingIsProcessedWithoutTheAllowedNetwork() throws Exception {
		// With Wi-Fi down and mobile up the default setting refuses work, and every call returns
		// -1.
		network(false, true);
		assertFalse(AmpsBinding._canProcess());
		assertEquals(-1, AmpsBinding._getTotalSizeToDownload());
		assertEquals(-1, AmpsBinding._downloadAllAssets());
		assertEquals(-1, AmpsBinding._downloadAssets("intro"));
		AmpsBinding._setCurrentConnectivityToAny();
		assertTrue(AmpsBinding._canProcess());
		// With any network allowed, both networks down still blocks; Wi-Fi alone satisfies the
		// Wi-Fi-only setting.
		network(false, false);
		assertFalse(AmpsBinding._canProcess());
		network(true, false);
		AmpsBinding._setCurrentConnectivityToWiFiOnly();
		assertTrue(AmpsBinding._canProcess());
	}

	@Test
	public void serverDownFailsCheckForUpdates() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket at once leaves a port with nothing listening, so
		// the asset list request is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		System.setProperty("amps.server", "http://127.0.0.1:" + closedPort + "/");
		AmpsBinding._checkForUpdates();
		assertEquals(Arrays.asList("Unable to get assetlist."), unity("ampsCheckForUpdatesFailed", 1));
	}

	@Test
	public void assetInNoCatalogOfTheManagerFailsToStart() throws Exception {
		checkForUpdates(1);
		// intro is served as a generic asset, so asking the localized catalog for it fails just as
		// an unknown name does, both with code 2.
		AmpsManager.sharedInstance().downloadAsset("intro", Values.AssetManagerType.Localized);
		AmpsManager.sharedInstance().downloadAsset("missing", Values.AssetManagerType.Generic);
		assertEquals(Arrays.asList("intro|||Asset not found in local catalog.|||2", "missing|||Asset not found in local catalog.|||2"), unity("ampsDownloadFailed", 2));
	}

	@Test
	public void failureWithoutCauseOrMessageReachesUnity() throws Exception {
		checkForUpdates(1);
		// The exception has neither message nor cause. Only the name before ||| in the token
		// reaches Unity, with the class name as text and code 0.
		AmpsManager.sharedInstance().onAssetDownloadFailed("intro|||1.0", new SocketTimeoutException());
		assertEquals(Arrays.asList("intro|||java.net.SocketTimeoutException|||0"), unity("ampsDownloadFailed", 1));
	}

	@Test
	public void fileOfAnotherSizeThanListedFailsVerify() throws Exception {
		checkForUpdates(1);
		// The served file now has more bytes than the 13 the catalog listed, so the download fails
		// verification with code 3 and is not marked downloaded.
		write("Ge/1.0/intro.txt", "generic intro, longer now");
		AmpsBinding._downloadAssets("intro");
		assertEquals(Arrays.asList("intro|||File size mismatched.|||3"), unity("ampsDownloadFailed", 1));
		assertFalse(AmpsBinding._isAssetDownloaded("intro"));
	}

	@Test
	public void insufficientSpaceRefusesDownloads() throws Exception {
		checkForUpdates(1);
		// 100 blocks instead of 100000 leave too little room, so both calls refuse with -1.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
		assertEquals(-1, AmpsBinding._downloadAllAssets());
		assertEquals(-1, AmpsBinding._downloadAssets("intro"));
	}

	private void write(String path, String content) throws Exception {
		File file = new File(served, path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void network(boolean wifi, boolean mobile) {
		// Gives Wi-Fi and mobile each a NetworkInfo that is connected or disconnected as asked.
		ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		boolean[] connected = { wifi, mobile };
		for (int i = 0; i < types.length; i++) {
			shadowOf(connectivity).setNetworkInfo(types[i], ShadowNetworkInfo.newInstance(
					connected[i] ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, types[i], 0, true,
					connected[i] ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		}
	}

	private static void checkForUpdates(int times) throws Exception {
		AmpsBinding._checkForUpdates();
		// times counts every succeeded message logged in the test so far, not only the one from
		// this call.
		assertEquals(times, unity("ampsCheckForUpdatesSucceeded", times).size());
	}

	// The payloads of the "AmpsManager" messages with this method, waiting up to 10 s for count of them.
	private static List<String> unity(String method, int count) throws Exception {
		String prefix = "AmpsManager " + method + " ";
		List<String> found = new ArrayList<String>();
		// Makes up to 200 passes, the first at once and the rest 50 ms apart, rebuilding the list
		// from the whole log each time. If fewer than count messages appear, it returns what it
		// found and leaves the caller's assertion to fail.
		for (int i = 0; i < 200 && found.size() < count; i++) {
			Thread.sleep(i == 0 ? 0 : 50);
			found.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
				if (item.msg.startsWith(prefix))
					found.add(item.msg.substring(prefix.length()));
			}
		}
		return found;
	}
}
