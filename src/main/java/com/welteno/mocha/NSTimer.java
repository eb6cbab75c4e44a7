package com.welteno.mocha;

import android.os.Handler;
import android.os.Looper;

import com.welteno.mocha.support.Selector;

/**
 * A timer that calls its target's selector, with the timer as the argument, on the main thread.
 */
public class NSTimer {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFire = this::fire;
	private final long mIntervalMillis;
	private final Object mTarget;
	private final Selector mSelector;
	private final boolean mRepeats;
	private volatile boolean mValid = true;

	private NSTimer(double seconds, Object target, Selector selector, boolean repeats) {
		mIntervalMillis = (long)(seconds * 1000);
		mTarget = target;
		mSelector = selector;
		mRepeats = repeats;
	}

	/**
	 * Starts a timer that fires after the given number of seconds, and again at that interval
	 * when it repeats, until it is invalidated.
	 */
	public static NSTimer scheduledTimerWithTimeIntervalTargetSelectorAndRepeats(double seconds, Object target, Selector selector, boolean repeats) {
		NSTimer timer = new NSTimer(seconds, target, selector, repeats);
		timer.mHandler.postDelayed(timer.mFire, timer.mIntervalMillis);
		return timer;
	}

	public void invalidate() {
		mValid = false;
		mHandler.removeCallbacks(mFire);
	}

	private void fire() {
		if (!mValid) {
			return;
		}
		if (mRepeats) {
			mHandler.postDelayed(mFire, mIntervalMillis);
		} else {
			mValid = false;
		}
		try {
			mSelector.invoke(mTarget, this);
		} catch (Exception e) {
			throw new IllegalStateException("timer target failed: " + mSelector, e);
		}
	}
}
