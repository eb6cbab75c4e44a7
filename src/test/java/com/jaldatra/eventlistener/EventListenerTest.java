/*
 * Checks that EventListener, once registered on the player with a receiver object and method,
 * sends that method to Unity three times. It does so for a power key down, a power key long press
 * and a close-system-dialogs broadcast, and it stops after UnregisterReceiver. pressAndBroadcast
 * feeds all three inputs through the player and drains the main looper, so the broadcast is
 * delivered before the messages are read.
 */
package com.jaldatra.eventlistener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class EventListenerTest {
	ExtendedUnityPlayer m_Player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
	EventListener m_Events = new EventListener();

	static String unityMessages() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.joining("|"));
	}

	void pressAndBroadcast(int p_KeyCode, String p_Action) {
		m_Player.onKeyDown(p_KeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, p_KeyCode));
		m_Player.onKeyLongPress(p_KeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, p_KeyCode));
		m_Player.sendBroadcast(new Intent(p_Action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void powerKeyAndCloseSystemDialogsSendShutdownUntilUnregistered() {
		m_Events.RegisterReceiver(m_Player, "Game", "OnShutdown");
		pressAndBroadcast(KeyEvent.KEYCODE_POWER, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		m_Events.UnregisterReceiver(m_Player);
		pressAndBroadcast(KeyEvent.KEYCODE_POWER, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// All three messages come from the first round; the round after unregistering adds none.
		assertEquals("Game OnShutdown |Game OnShutdown |Game OnShutdown ", unityMessages());
	}

	@Test
	public void otherKeysAndUnrelatedBroadcastsSendNothing() {
		m_Events.RegisterReceiver(m_Player, "Game", "OnShutdown");
		pressAndBroadcast(KeyEvent.KEYCODE_VOLUME_UP, Intent.ACTION_SCREEN_OFF);
		// Calling onReceive directly bypasses any intent filter, so the listener itself must
		// ignore the unrelated action.
		m_Events.onReceive(m_Player, new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals("", unityMessages());
	}
}
