/*
 * Exercises DisneyAnalyticsBridgeActivity end to end by reading the JSON lines it writes to
 * analytics/events.log in the activity's files directory. Each test first runs InitKey against a
 * fresh activity, and that is expected to deliver one app_start line. Lifecycle calls, LogEvent,
 * the restricted-tracking switch on sharedManager and a log path made unwritable then drive what
 * gets delivered and when. Timed flushes are reached by advancing the main looper's clock with
 * idleFor. Short real sleeps leave time for work the looper does not drive.
 */
package com.jaldatra.disneyanalyticsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DisneyAnalyticsBridgeActivityTest {
	private ActivityController<ExtendedUnityPlayer> player;

	@Before
	public void initKey() {
		player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup();
		DisneyAnalyticsBridgeActivity.InitKey("key", "secret", player.get(), true);
	}

	// the backend's stand-in: the lines of the event log, once it holds count of them
	private List<JSONObject> delivered(int count) throws Exception {
		File log = new File(player.get().getFilesDir(), "analytics/events.log");
		List<JSONObject> lines = new ArrayList<JSONObject>();
		// Polls up to 250 times at 20 ms each, about five seconds, rereading the whole file every
		// round and stopping once at least count lines exist. The final assert demands exactly
		// count, so extra lines also fail.
		for (int i = 0; i < 250 && lines.size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			lines.clear();
			// A missing file reads as no lines rather than throwing, so polling can start before
			// the first write.
			for (String line : log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>()) {
				lines.add(new JSONObject(line));
			}
		}
		assertEquals(count, lines.size());
		return lines;
	}

	@Test
	public void initKeyDeliversAppStartWithVersionAndBundleId() throws Exception {
		JSONObject start = delivered(1).get(0);
		assertEquals("app_start", start.getString("method"));
		JSONObject sysInfo = start.getJSONObject("parameters");
		assertEquals("1", sysInfo.getString("app_version"));
		assertEquals("com.evtetec.brave_google", sysInfo.getString("bundle_id"));
		// The event's session field must match the session_hash reported among its parameters.
		assertEquals(start.getString("session"), sysInfo.getString("session_hash"));
	}

	@Test
	public void logEventDeliversDetailsAndRefusesMismatch() throws Exception {
		// Two keys against one value is a mismatch, so only level_up follows app_start. Values are
		// paired with keys by position after splitting on "|||".
		DisneyAnalyticsBridgeActivity.LogEvent("refused", "a|||b", "1");
		DisneyAnalyticsBridgeActivity.LogEvent("level_up", "level|||hero", "3|||knight");
		JSONObject event = delivered(2).get(1);
		assertEquals("level_up", event.getString("method"));
		assertEquals("3", event.getJSONObject("parameters").getString("level"));
		assertEquals("knight", event.getJSONObject("parameters").getString("hero"));
	}

	@Test
	public void pauseResumeDestroyDeliverBackgroundForegroundEnd() throws Exception {
		// This sequence yields background, foreground, background and end after app_start, five
		// lines in all, so stop adds no line of its own.
		player.pause().resume().pause().stop().destroy();
		List<JSONObject> lines = delivered(5);
		String[] methods = { "app_start", "app_background", "app_foreground", "app_background", "app_end" };
		for (int i = 0; i < methods.length; i++) {
			assertEquals(methods[i], lines.get(i).getString("method"));
		}
	}

	@Test
	public void restrictedTrackingQueuesUntilTheNextFlush() throws Exception {
		delivered(1);
		// While tracking is restricted, the held event and the pause's background event are kept
		// back. The sleep and the one-line check confirm that nothing beyond app_start was
		// written.
		DisneyAnalyticsBridgeActivity.sharedManager.setRestrictedTracking(true);
		DisneyAnalyticsBridgeActivity.LogEvent("held", "k", "v");
		player.pause();
		Thread.sleep(200);
		delivered(1);
		DisneyAnalyticsBridgeActivity.sharedManager.setRestrictedTracking(false);
		// Advancing the looper clock 30 seconds reaches the timed flush, after which the held
		// event precedes app_background, the order in which they were queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		List<JSONObject> lines = delivered(3);
		assertEquals("held", lines.get(1).getString("method"));
		assertEquals("app_background", lines.get(2).getString("method"));
	}

	@Test
	public void failedDeliveryStaysQueuedUntilTheTimedFlushDeliversItOnce() throws Exception {
		delivered(1);
		File log = new File(player.get().getFilesDir(), "analytics/events.log");
		// Replacing the log file with a directory makes the write fail, so the retried event has
		// to stay queued.
		log.delete();
		log.mkdir();
		DisneyAnalyticsBridgeActivity.LogEvent("retried", "k", "v");
		Thread.sleep(200);
		// Deleting the directory makes the path writable again before the timed flush. Because the
		// old file with app_start is gone, delivered(1) sees only the retried line.
		log.delete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		delivered(1);
		// A second timed flush must not write the event again: the file still holds exactly one
		// line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Thread.sleep(200);
		assertEquals("retried", delivered(1).get(0).getString("method"));
	}

	@Test
	public void bhvrDictionaryFallsBackToALiteralDottedKey() {
		// A key containing a dot, stored as a single key, must still be found when valueForKeyPath
		// is given that same dotted string.
		BHVR_NSMutableDictionary dictionary = new BHVR_NSMutableDictionary();
		dictionary.setObjectForKey("v", "a.b");
		assertEquals("v", dictionary.valueForKeyPath("a.b"));
	}
}
