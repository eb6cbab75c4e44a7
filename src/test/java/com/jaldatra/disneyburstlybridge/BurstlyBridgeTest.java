/*
 * Drives BurstlyBridge through its static API against a fresh activity and checks three outputs.
 * These are the visibility and sizing of the BurstlyView placed for each AdType, the messages
 * under the Unity log tag, and lines under the BurstlyView, BurstlyAdListener, CurrencyManager and
 * BurstlySdk tags. Setup clears the private static s_Instance by reflection before Init, so each
 * test initialises a new bridge rather than one tied to an earlier test's activity. Each view is
 * checked only after idle() has drained the main looper.
 */
package com.jaldatra.disneyburstlybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.burstly.lib.ui.BurstlyView;
import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class BurstlyBridgeTest {
	private ActivityController<ExtendedUnityPlayer> player;

	@Before
	public void initTheBridge() throws Exception {
		Field instance = BurstlyBridge.class.getDeclaredField("s_Instance");
		instance.setAccessible(true);
		// Passing null as the target sets the static field.
		instance.set(null, null);
		player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup();
		BurstlyBridge.Init("AdManager", "publisher-1");
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup layout(BurstlyBridge.AdType p_AdType) {
		ViewGroup content = player.get().findViewById(android.R.id.content);
		// Relies on Init adding one layout per AdType directly to the content view, in enum order,
		// with the BurstlyView as that layout's first child.
		return (ViewGroup) content.getChildAt(p_AdType.ordinal());
	}

	private BurstlyView view(BurstlyBridge.AdType p_AdType) {
		return (BurstlyView) layout(p_AdType).getChildAt(0);
	}

	private static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	private static boolean logged(String p_Tag, String p_Message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(p_Tag))
			if (item.msg.equals(p_Message))
				return true;
		return false;
	}

	@Test
	public void initPutsHiddenViewsInTheirLayouts() {
		// The banner's width is the display height times 0.104, truncated; for example, a height
		// of 470 gives 48.88, stored as 48.
		int height = player.get().getWindowManager().getDefaultDisplay().getHeight();
		assertEquals((int) (height * 0.104f), view(BurstlyBridge.AdType.Banner).getLayoutParams().width);
		for (BurstlyBridge.AdType type : BurstlyBridge.AdType.values())
			assertEquals(View.GONE, view(type).getVisibility());
	}

	@Test
	public void showPrecachesThenShowsAndRequests() {
		BurstlyBridge.ShowAdBanner("publisher-1", "banner-zone");
		BurstlyBridge.ShowAdInterstitial("publisher-1", "interstitial-zone");
		idle();
		assertEquals(View.VISIBLE, view(BurstlyBridge.AdType.Banner).getVisibility());
		assertEquals(View.VISIBLE, view(BurstlyBridge.AdType.Interstitial).getVisibility());
		// Each show first reports AdPrecachedMsg with its zone. Both views then become visible and
		// log didLoad, two in total.
		assertEquals(List.of("AdManager AdPrecachedMsg banner-zone", "AdManager AdPrecachedMsg interstitial-zone"), unity());
		// The interstitial's request carries the publisher and zone passed to ShowAdInterstitial.
		assertTrue(logged("BurstlyView", "interstitialBurstlyView sendRequestForAd publisher-1 interstitial-zone"));
		assertEquals(2, ShadowLog.getLogsForTag("BurstlyAdListener").stream().filter(item -> item.msg.equals("didLoad")).count());

		BurstlyBridge.HideAdBanner();
		BurstlyBridge.HideAdInterstitial();
		idle();
		assertEquals(View.GONE, view(BurstlyBridge.AdType.Banner).getVisibility());
		assertEquals(View.GONE, view(BurstlyBridge.AdType.Interstitial).getVisibility());
	}

	@Test
	public void hideBeforeThePrecacheKeepsTheAdHidden() {
		// Hiding before the looper runs still lets the precache message through, but the view
		// stays GONE and no ad loads.
		BurstlyBridge.ShowAdInterstitial("publisher-1", "interstitial-zone");
		BurstlyBridge.HideAdInterstitial();
		idle();
		assertEquals(List.of("AdManager AdPrecachedMsg interstitial-zone"), unity());
		assertEquals(View.GONE, view(BurstlyBridge.AdType.Interstitial).getVisibility());
		assertFalse(logged("BurstlyAdListener", "didLoad"));
	}

	@Test
	public void precacheAdOnlyPrecachesTheInterstitial() {
		BurstlyBridge.PrecacheAd();
		idle();
		// PrecacheAd is given no zone, so the message carries "null". With no show requested,
		// nothing loads and the interstitial stays hidden.
		assertEquals(List.of("AdManager AdPrecachedMsg null"), unity());
		assertEquals(View.GONE, view(BurstlyBridge.AdType.Interstitial).getVisibility());
		assertFalse(logged("BurstlyAdListener", "didLoad"));
	}

	@Test
	public void setSessionLifeZeroRestoresTheDefault() {
		// The session life reaches both views, and 0 means a return to
		// BurstlyView.DEFAULT_SESSION_LIFE rather than a literal zero.
		BurstlyBridge.SetSessionLife(30);
		idle();
		assertEquals(30, view(BurstlyBridge.AdType.Banner).getDefaultSessionLife());
		assertEquals(30, view(BurstlyBridge.AdType.Interstitial).getDefaultSessionLife());
		BurstlyBridge.SetSessionLife(0);
		idle();
		assertEquals(BurstlyView.DEFAULT_SESSION_LIFE, view(BurstlyBridge.AdType.Banner).getDefaultSessionLife());
		assertEquals(BurstlyView.DEFAULT_SESSION_LIFE, view(BurstlyBridge.AdType.Interstitial).getDefaultSessionLife());
	}

	@Test
	public void checkForUpdatedBalanceAsksTheCurrencyManager() {
		BurstlyBridge.CheckForUpdatedBalance();
		idle();
		// The currency check uses the publisher id that was given to Init.
		assertTrue(logged("CurrencyManager", "checkForUpdate publisher-1"));
	}

	@Test
	public void resumeHidesAVisibleInterstitialAndReportsItDismissed() {
		// A pause and resume with nothing shown must send nothing to Unity.
		player.pause().resume();
		idle();
		assertEquals(List.of(), unity());

		BurstlyBridge.ShowAdInterstitial("publisher-1", "interstitial-zone");
		idle();
		// Resuming while the interstitial is visible hides it, sends MuteMsg false to Audio
		// Manager and reports AdDismissedMsg for the zone.
		player.pause().resume();
		idle();
		assertEquals(View.GONE, view(BurstlyBridge.AdType.Interstitial).getVisibility());
		assertEquals(List.of("AdManager AdPrecachedMsg interstitial-zone", "Audio Manager MuteMsg false",
				"AdManager AdDismissedMsg interstitial-zone"), unity());
	}

	@Test
	public void destroyDestroysTheViewsAndShutsTheSdkDown() {
		// The layouts are captured before destroy so their child counts can be read afterwards.
		// Destroy must empty both layouts and log a BurstlySdk shutdown.
		ViewGroup banner = layout(BurstlyBridge.AdType.Banner);
		ViewGroup interstitial = layout(BurstlyBridge.AdType.Interstitial);
		player.destroy();
		idle();
		assertEquals(0, banner.getChildCount());
		assertEquals(0, interstitial.getChildCount());
		assertTrue(logged("BurstlySdk", "shutdown com.evtetec.brave_google"));
	}

	@Test
	public void listenerRelaysTheSdkEventsToTheSender() {
		// The listener is built directly with sender AdManager and the Interstitial type. Each
		// callback maps to one message carrying the zone set by SetZoneId, and present and dismiss
		// wrap the ad with MuteMsg true and MuteMsg false.
		BurstlyAdListener listener = new BurstlyAdListener("AdManager", BurstlyBridge.AdType.Interstitial);
		listener.SetZoneId("interstitial-zone");
		listener.failedToLoad("no fill");
		listener.failedToDisplayAds();
		listener.adNetworkPresentFullScreen("network");
		listener.adNetworkDismissFullScreen("network");
		idle();
		assertEquals(List.of("AdManager AdLoadFailedMsg interstitial-zone", "AdManager FailedToDisplayAdMsg interstitial-zone",
				"Audio Manager MuteMsg true", "AdManager AdPresentedMsg interstitial-zone",
				"Audio Manager MuteMsg false", "AdManager AdDismissedMsg interstitial-zone"), unity());
	}
}
