package com.welteno.mocha;

import android.os.Handler;
import android.os.Looper;

import com.welteno.mocha.support.Selector;

/**
 * A timer that calls its target's selector, with the timer as the argument, on the main thread.
 */
public class NSTimer {
	/**
	 * Bound to the main looper, so the timer fires on the main thread whatever thread scheduled
	 * it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable fireRunnable = new Runnable() {
		public void run() {
			fire();
		}
	};
	private final long intervalMillis;
	private final Object target;
	private final Selector selector;
	private final boolean repeats;
	/**
	 * volatile so that invalidate from another thread is seen by fire on the main thread.
	 */
	private volatile boolean valid = true;

	private NSTimer(double seconds, Object target, Selector selector, boolean repeats) {
		// Truncated to whole milliseconds: 0.0015 seconds gives 1.
		intervalMillis = (long)(seconds * 1000);
		this.target = target;
		this.selector = selector;
		this.repeats = repeats;
	}

	/**
	 * Starts a timer that fires after the given number of seconds, and again at that interval
	 * when it repeats, until it is invalidated.
	 */
	public static NSTimer scheduledTimerWithTimeIntervalTargetSelectorAndRepeats(double seconds, Object target, Selector selector, boolean repeats) {
		NSTimer timer = new NSTimer(seconds, target, selector, repeats);
		timer.handler.postDelayed(timer.fireRunnable, timer.intervalMillis);
		return timer;
	}

	public void invalidate() {
		valid = false;
		// Removes a firing that is still pending; valid covers one that has already begun.
		handler.removeCallbacks(fireRunnable);
	}

	private void fire() {
		if (!valid) {
			return;
		}
		if (repeats) {
			// The next firing is posted before the target is called, so the target can still stop
			// it with invalidate.
			handler.postDelayed(fireRunnable, intervalMillis);
		} else {
			valid = false;
		}
		try {
			selector.invoke(target, this);
		} catch (Exception e) {
			// The error is thrown on the main thread; a repeating timer has already posted its
			// next firing by then.
			throw new IllegalStateException("timer target failed: " + selector, e);
		}
	}
}
