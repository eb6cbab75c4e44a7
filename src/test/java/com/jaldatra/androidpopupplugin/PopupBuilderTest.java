/*
 * Checks that PopupBuilder.ShowPopup builds an alert dialog with the given title, message and
 * three button labels. It also checks that clicking each button writes one message under the Unity
 * log tag, naming the receiver object, the method and that button's number. The main looper is
 * drained after the show call and after each click, so the dialog and the click results are read
 * only once queued main-thread work has run.
 */
package com.jaldatra.androidpopupplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class PopupBuilderTest {
	@Test
	public void showsThreeButtonsAndSendsThePressedOne() {
		ExtendedUnityPlayer player = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get();
		PopupBuilder.ShowPopup(player, "Game", "OnPopup", "Title", "Message", "Yes", "No", "Later");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		String texts = "";
		// Buttons are visited positive, negative, neutral, so the expected log reads 1, 2, 3 in
		// that order. Each label is appended with a trailing space, which gives "Yes No Later ".
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			texts += dialog.getButton(button).getText() + " ";
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Yes No Later ", texts);
		assertEquals("Game OnPopup 1|Game OnPopup 2|Game OnPopup 3",
				ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.joining("|")));
	}
}
