package com.welteno.analytics;

import android.app.Activity;
import android.util.Log;

import com.welteno.analytics.support.DMOPersistentAnalyticsConnection;
import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSTimer;
import com.welteno.mocha.support.Selector;
import com.welteno.mocha.support.Support;
import com.welteno.network.DMOBackendConnection;

import org.json.JSONObject;

/**
 * The analytics manager the game talks to: each logged event goes through the persistent
 * analytics connection, which queues it and sends it to the backend.
 */
public class DMOAnalytics {
	private static final String TAG = "DMOAnalytics";

	// version of this library, sent with app start as DMOLibVersion
	public static Double tapalyticsVersionNumber = 1.0;

	// seconds between two attempts to send the events still queued
	private static final double kQueueFlushInterval = 30.0;

	// the instance sharedAnalyticsManager returns: the most recently created one
	private static DMOAnalytics sSharedAnalyticsManager = null;

	private DMOPersistentAnalyticsConnection mConnection;
	private NSTimer mFlushTimer;
	private boolean mDebugLogging;

	/**
	 * The constructor schedules a repeating timer that calls timedQueueFlush on the connection
	 * every 30 seconds, until logAnalyticsEventAppEnd invalidates it. Each construction also
	 * replaces the shared instance.
	 */
	public DMOAnalytics(Activity activity, String appKey, String appSecret) {
		// the connection's cache directory and the main bundle read the app through Support
		Support.setContext(activity.getApplicationContext());
		DMOBackendConnection bconn = new DMOBackendConnection(activity.getApplicationContext());
		this.mConnection = new DMOPersistentAnalyticsConnection().initWithBackendConnection(bconn);
		this.mFlushTimer = NSTimer.scheduledTimerWithTimeIntervalTargetSelectorAndRepeats(kQueueFlushInterval,
			this.mConnection, new Selector("timedQueueFlush"), true);
		sSharedAnalyticsManager = this;
	}

	/**
	 * Returns null until the first instance is constructed.
	 */
	public static DMOAnalytics sharedAnalyticsManager() {
		return sSharedAnalyticsManager;
	}

	public void setDebugLogging(boolean debugLogging) {
		this.mDebugLogging = debugLogging;
	}

	/**
	 * While tracking is restricted the connection only queues events; they are sent by the next
	 * flush after the restriction is lifted.
	 */
	public void setRestrictedTracking(boolean restricted) {
		this.mConnection.setCanPost(!restricted);
	}

	public void logAnalyticsEventAppStart() {
		// debugLog only writes to the Android log when debug logging is on. It never changes what
		// is sent.
		this.debugLog("app_start", null);
		this.mConnection.analyticsStart("app_start");
	}

	public void logAnalyticsEventAppBackground() {
		this.debugLog("app_background", null);
		this.mConnection.analyticsEvent("app_background");
	}

	public void logAnalyticsEventAppForeground() {
		this.debugLog("app_foreground", null);
		this.mConnection.analyticsEvent("app_foreground");
	}

	/**
	 * Logs app end and stops the queue flush timer.
	 */
	public void logAnalyticsEventAppEnd() {
		this.debugLog("app_end", null);
		this.mConnection.analyticsEnd("app_end");
		this.mFlushTimer.invalidate();
	}

	public void logAnalyticsEventWithContext(String eventName, JSONObject details) {
		this.debugLog(eventName, details);
		// Nested JSON objects and arrays in details become NSDictionary and NSArray before
		// queuing.
		this.mConnection.analyticsEventWithContext(eventName, NSDictionary.dictionaryFromJSON(details));
	}

	private void debugLog(String eventName, JSONObject details) {
		if (this.mDebugLogging) {
			Log.d(TAG, "event " + eventName + (details != null ? " " + details : ""));
		}
	}
}
