/*
 * Checks that ReferralStoreBridge, initialised with a receiver object name, starts
 * DMNReferralStoreActivity from the current player and later tells that object the store was
 * dismissed. Nothing reaches Unity while the store is open; DismissMoreGames appears only after
 * the player passes through pause and resume.
 */
package com.jaldatra.referralstorebridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.mobilenetwork.referralstore.DMNReferralStoreActivity;

@RunWith(RobolectricTestRunner.class)
public class ReferralStoreBridgeTest {
	@Test
	public void opensTheStoreAndDismissesItWhenThePlayerResumes() {
		// The activity has to exist before init and OpenMoreGames, since the started intent is
		// read from this activity's shadow.
		ActivityController<ExtendedUnityPlayer> controller = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup();
		ReferralStoreBridge.init("MoreGames");
		ReferralStoreBridge.OpenMoreGames();
		assertEquals(DMNReferralStoreActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ShadowLog.getLogsForTag("Unity").size());
		controller.pause().resume();
		assertEquals("MoreGames DismissMoreGames ", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}
}
