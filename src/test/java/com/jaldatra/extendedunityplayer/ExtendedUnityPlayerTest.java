/*
 * Checks that ExtendedUnityPlayer passes pause, resume and destroy to lifecycle listeners, and key
 * down and long press to key listeners. It also checks that both registries refuse a duplicate and
 * honour removal. The inner Listener implements both interfaces and appends one token per callback
 * to m_Events, so a single string records the order of every call the player made.
 */
package com.jaldatra.extendedunityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExtendedUnityPlayerTest {
	StringBuilder m_Events = new StringBuilder();

	class Listener implements IExtendedUnityPlayerListener, IExtendedUnityPlayerKeyListener {
		public void onUnityPlayerPause() { m_Events.append("pause "); }
		public void onUnityPlayerResume() { m_Events.append("resume "); }
		public void onUnityPlayerDestroy() { m_Events.append("destroy "); }
		/**
		 * Key codes are appended as numbers, so KEYCODE_A shows up as 29.
		 */
		public void onKeyDown(int keyCode, KeyEvent event) { m_Events.append("down" + keyCode + " "); }
		public void onKeyLongPress(int keyCode, KeyEvent event) { m_Events.append("long" + keyCode + " "); }
	}

	@Test
	public void passesLifecycleAndKeysToItsListeners() {
		ActivityController<ExtendedUnityPlayer> controller = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup();
		ExtendedUnityPlayer player = controller.get();
		Listener listener = new Listener();
		player.AddListener(listener);
		player.AddKeyListener(listener);
		// Listeners are added after setup, so lifecycle calls made during setup itself are not
		// recorded.
		controller.pause().resume();
		player.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		player.onKeyLongPress(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// Stop appends no token, so the expected record ends in "pause destroy ".
		controller.pause().stop().destroy();
		assertEquals("pause resume down29 long29 pause destroy ", m_Events.toString());
	}

	@Test
	public void refusesAListenerAddedTwiceAndRemovesOne() {
		ActivityController<ExtendedUnityPlayer> controller = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup();
		ExtendedUnityPlayer player = controller.get();
		Listener listener = new Listener();
		assertTrue(player.AddListener(listener));
		// The second add of the same listener returns false, and the single later removal is
		// enough to silence it, so no duplicate entry was kept.
		assertFalse(player.AddListener(listener));
		assertTrue(player.AddKeyListener(listener));
		assertFalse(player.AddKeyListener(listener));
		controller.pause();
		player.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(player.RemoveListener(listener));
		assertTrue(player.RemoveKeyListener(listener));
		controller.resume();
		player.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// Only the pause and the first key press arrive; after both removals, the resume and the
		// second key press record nothing.
		assertEquals("pause down29 ", m_Events.toString());
	}
}
