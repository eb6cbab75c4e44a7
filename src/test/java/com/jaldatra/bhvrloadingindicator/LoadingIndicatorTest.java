/*
 * Verifies that LoadingIndicator shows a ProgressBar as the topmost child of the activity's
 * content view and then hides it, and that repeated shows do not stack spinners. The helper call
 * runs an action, drains the main looper and returns the last content child, so each test sees the
 * views after posted work completes.
 */
package com.jaldatra.bhvrloadingindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class LoadingIndicatorTest {
	/**
	 * JUnit creates a new instance for each test method, so every test builds its own activity and
	 * content view here.
	 */
	ViewGroup m_Content = Robolectric.buildActivity(ExtendedUnityPlayer.class).setup().get().findViewById(android.R.id.content);

	View call(Runnable p_Call) {
		p_Call.run();
		shadowOf(Looper.getMainLooper()).idle();
		return m_Content.getChildAt(m_Content.getChildCount() - 1);
	}

	@Test
	public void showsTheSpinnerOverTheContentThenHidesIt() {
		View spinner = call(LoadingIndicator::ShowLoadingIndicator);
		assertTrue(spinner instanceof ProgressBar);
		assertTrue(spinner.isShown());
		call(LoadingIndicator::HideLoadingIndicator);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void aSecondShowReusesTheOneSpinner() {
		call(LoadingIndicator::ShowLoadingIndicator);
		call(LoadingIndicator::ShowLoadingIndicator);
		call(LoadingIndicator::HideLoadingIndicator);
		// Zero children after two shows and one hide means the second show added no view of its
		// own, and the one hide cleared what the shows put there.
		assertEquals(0, m_Content.getChildCount());
	}
}
