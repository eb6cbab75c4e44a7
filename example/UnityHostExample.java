// Plays the part of Unity's scripts: Android (Robolectric) starts the launcher activity, then
// the game calls the plug-ins' entry points in the order a game would. Run it with the
// command in README.md; every UnitySendMessage shows in the output under the tag "Unity".
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import com.jaldatra.ampsbridge.AmpsBinding;
import com.jaldatra.androidpopupplugin.PopupBuilder;
import com.jaldatra.bhvrloadingindicator.LoadingIndicator;
import com.jaldatra.comscorebridge.ComScoreBridge;
import com.jaldatra.crittercismbridge.CrittercismBridge;
import com.jaldatra.disneyanalyticsbridge.DisneyAnalyticsBridgeActivity;
import com.jaldatra.disneyburstlybridge.BurstlyBridge;
import com.jaldatra.eventlistener.EventListener;
import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.jaldatra.headphonedetection.HeadphoneBroadcastReceiver;
import com.jaldatra.lowbatterydetection.LowBatteryBroadcastReceiver;
import com.jaldatra.referralstorebridge.ReferralStoreBridge;
import com.mopub.mobileads.AdConfiguration;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.ResponseBodyInterstitial;
import com.unity3d.player.UnityPlayer;
import com.zalmevia.ampsserver.AmpsAssetServer;

/**
 * The Robolectric runner gives the test a simulated Android runtime, so the activity, broadcasts
 * and main looper all run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playTheGame() throws Exception {
		// setup() drives the activity through create, start and resume, so the plug-ins meet a
		// resumed activity.
		ExtendedUnityPlayer player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		// These asserts stop the test unless setup left this activity in both static fields before
		// any plug-in is called.
		assertSame(player, UnityPlayer.currentActivity);
		assertSame(player, ExtendedUnityPlayer.SharedInstance);
		System.out.println("Player runs: " + player.getClass().getName());
		smallPlugins(player);
		analytics(player);
		assets(player);
		ads(player);
	}

	// The receivers, popup, loading indicator, analytics starts and the referral store, with the
	// broadcasts, keys, button press and lifecycle that Android and the player would give them.
	private void smallPlugins(ExtendedUnityPlayer player) {
		EventListener events = new EventListener();
		// The two strings name the game object and method that the listener's messages address;
		// every receiver below uses the same object.
		events.RegisterReceiver(player, "GameManager", "OnShutdown");
		player.onKeyDown(KeyEvent.KEYCODE_POWER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER));
		player.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		HeadphoneBroadcastReceiver headphones = new HeadphoneBroadcastReceiver();
		headphones.RegisterReceiver(player, "GameManager", "OnHeadphonesPluggedIn", "OnHeadphonesUnplugged");
		player.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		player.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		LowBatteryBroadcastReceiver battery = new LowBatteryBroadcastReceiver();
		battery.RegisterReceiver(player, "GameManager", "OnLowBattery");
		player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		// Runs what is queued on the main looper, broadcast deliveries included, so the receivers
		// get these intents before they are unregistered.
		shadowOf(Looper.getMainLooper()).idle();
		events.UnregisterReceiver(player);
		headphones.UnregisterReceiver(player);
		battery.UnregisterReceiver(player);

		// Takes the target object and method, a title, a message and three button labels.
		PopupBuilder.ShowPopup(player, "GameManager", "OnPopupButton", "Quit?", "Leave the game?", "Yes", "No", "Later");
		shadowOf(Looper.getMainLooper()).idle();
		// This returns the most recently shown dialog, so it only finds the popup if nothing else
		// opened a dialog after it.
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Popup shows: " + shadowOf(popup).getTitle() + " / " + shadowOf(popup).getMessage());
		// The idle that follows runs work the click posts, so the popup's message goes out before
		// the loading indicator starts.
		popup.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup content = player.findViewById(android.R.id.content);
		LoadingIndicator.ShowLoadingIndicator();
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the content view's last child, counting on the indicator having been appended
		// there by the idle above.
		View spinner = content.getChildAt(content.getChildCount() - 1);
		System.out.println("Loading indicator shown: " + spinner.isShown());
		LoadingIndicator.HideLoadingIndicator();
		shadowOf(Looper.getMainLooper()).idle();
		// The same view is queried again, so this line shows whether hiding it left it visible in
		// the hierarchy.
		System.out.println("Loading indicator shown: " + spinner.isShown());

		ComScoreBridge.Init("brave", "client-1", "secret-1");
		CrittercismBridge.Init("crittercism-app-1");
		shadowOf(Looper.getMainLooper()).idle();

		ReferralStoreBridge.init("MoreGamesButton");
		ReferralStoreBridge.OpenMoreGames();
		// Robolectric records started activities instead of launching them; this call takes the
		// recorded intent, so a second call would return the next one or null.
		System.out.println("Started: " + shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		// A pause then resume, as Android gives when another activity covers this one and returns,
		// reaches any plug-in watching the lifecycle.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(player);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(player);
	}

	// The Burstly bridge as the game calls it, then the player's resume; then MoPub's part: the
	// interstitial created by its class name, loaded from an HTML body and a VAST body, and shown.
	private void ads(ExtendedUnityPlayer player) throws Exception {
		BurstlyBridge.Init("AdManager", "publisher-1");
		BurstlyBridge.ShowAdBanner("publisher-1", "banner-zone");
		BurstlyBridge.ShowAdInterstitial("publisher-1", "interstitial-zone");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(player);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(player);
		// Runs work the ad calls and the resume posted before the interstitial part begins.
		shadowOf(Looper.getMainLooper()).idle();

		CustomEventInterstitial.CustomEventInterstitialListener listener =
				new CustomEventInterstitial.CustomEventInterstitialListener() {
			public void onInterstitialLoaded() { System.out.println("Interstitial loaded"); }
			public void onInterstitialFailed(MoPubErrorCode errorCode) { System.out.println("Interstitial failed: " + errorCode); }
		};
		// Both loads share this map, which holds a fresh AdConfiguration under the response-body
		// interstitial's own key.
		Map<String, Object> localExtras = new HashMap<String, Object>();
		localExtras.put(ResponseBodyInterstitial.AD_CONFIGURATION_KEY, new AdConfiguration());
		Constructor<?> create = Class.forName("com.mopub.mobileads.DisneyVastVideoInterstitial").getDeclaredConstructor();
		// Looked up on the base classes; invoke still dispatches to the loaded class's overrides,
		// and setAccessible lets the test call them even where they are not public.
		Method load = CustomEventInterstitial.class.getDeclaredMethod("loadInterstitial", Context.class,
				CustomEventInterstitial.CustomEventInterstitialListener.class, Map.class, Map.class);
		Method show = ResponseBodyInterstitial.class.getDeclaredMethod("showInterstitial");
		create.setAccessible(true);
		load.setAccessible(true);
		show.setAccessible(true);
		// An HTML page and a VAST document with one media file each go through the same create,
		// load and show cycle.
		for (String body : new String[] { "<html><body>Ad</body></html>", "<VAST version=\"2.0\"><Ad><InLine><Creatives><Creative>"
				+ "<Linear><MediaFiles><MediaFile>http://localhost/ad.mp4</MediaFile></MediaFiles></Linear>"
				+ "</Creative></Creatives></InLine></Ad></VAST>" }) {
			// A new instance per body keeps the second load from seeing the first one's state.
			Object interstitial = create.newInstance();
			Map<String, String> serverExtras = new HashMap<String, String>();
			// The body travels URL-encoded under "Html-Response-Body", the server-extras key this
			// load reads.
			serverExtras.put("Html-Response-Body", Uri.encode(body));
			load.invoke(interstitial, player, listener, localExtras, serverExtras);
			shadowOf(Looper.getMainLooper()).idle();
			show.invoke(interstitial);
			// Each show should start one activity; its class name and extras show what the body
			// led to.
			Intent shown = shadowOf(player).getNextStartedActivity();
			System.out.println("Interstitial shown: " + shown.getComponent().getShortClassName() + " " + shown.getExtras());
		}
	}

	// Asset downloads: a device with free space and Wi-Fi, the asset server stand-in serving
	// stubs/amps-samples, then the calls a game makes; results arrive as "AmpsManager" messages.
	private void assets(ExtendedUnityPlayer player) throws Exception {
		// Reports 100000 blocks in total, free and available on external storage, so a free-space
		// check sees room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks Wi-Fi as the connected network.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AmpsAssetServer server = AmpsAssetServer.start(new File("stubs/amps-samples"), 0);
		// Publishes the server's address as the system property amps.server.
		System.setProperty("amps.server", server.url());

		// The last argument is 1024 * 1024 = 1048576.
		AmpsBinding._init(player, player.getFilesDir().getPath(), "En", 720, 1280, ".part", 1024 * 1024);
		AmpsBinding._checkForUpdates();
		// Polls the Unity log up to 200 times at 50 ms, about 10 seconds, for the update check's
		// message; on timeout the test goes on anyway.
		for (int i = 0; i < 200 && !ShadowLog.getLogsForTag("Unity").toString().contains("ampsCheckForUpdates"); i++)
			Thread.sleep(50);
		System.out.println("Bytes to download: " + AmpsBinding._getTotalSizeToDownload());
		int started = AmpsBinding._downloadAllAssets();
		System.out.println("Downloads started: " + started);
		long succeeded = 0;
		for (int i = 0; i < 200 && succeeded < started; i++) {
			Thread.sleep(50);
			// Counts every success message logged so far, so the loop ends once there are as many
			// as downloads started, or after about 10 seconds.
			succeeded = ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.contains("ampsDownloadSucceeded")).count();
		}
		// The int count is widened to long; the test fails if any started download did not report
		// success in time.
		assertEquals(started, succeeded);
		for (String asset : new String[] { "intro", "levels", "strings" })
			System.out.println("Asset " + asset + ": downloaded " + AmpsBinding._isAssetDownloaded(asset) + ", file "
					+ AmpsBinding._getAssetFilename(asset) + ", " + AmpsBinding._getAssetSize(asset) + " bytes");
		AmpsBinding._saveLocalAssetCatalogToFile();
		// readAllBytes throws if the catalog was not written here, which fails the test.
		File catalog = new File(player.getFilesDir(), "Ge/localAssetCatalog.plist");
		System.out.println("Saved catalog " + catalog + ":\n" + new String(Files.readAllBytes(catalog.toPath())));
		// Stops the server once every download has been checked.
		server.stop();
	}

	// Analytics: the key, two events (the second, whose keys and values do not pair up, is
	// refused), a pause and a resume; then the event log that stands in for the backend.
	private void analytics(ExtendedUnityPlayer player) throws Exception {
		DisneyAnalyticsBridgeActivity.InitKey("app-key", "app-secret", player, true);
		// Keys and values are split on "|||": "level|||hero" and "3|||knight" give two of each, so
		// they pair up.
		DisneyAnalyticsBridgeActivity.LogEvent("level_up", "level|||hero", "3|||knight");
		// "item|||price" gives two keys but "sword" only one value, so this event is refused.
		DisneyAnalyticsBridgeActivity.LogEvent("purchase", "item|||price", "sword");
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(player);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(player);
		File log = new File(player.getFilesDir(), "analytics/events.log");
		// Waits up to 200 passes of 20 ms for the log to reach four lines, idling the main looper
		// each pass so posted work runs.
		for (int i = 0; i < 200 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 4); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Delivered analytics events (" + log + "):");
		for (String line : Files.readAllLines(log.toPath()))
			System.out.println(line);
	}
}
