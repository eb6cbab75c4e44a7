// Stand-in for the maker's backend client (com.welteno.network.DMOBackendConnection): its
// analytics server cannot be had, so a local event log, analytics/events.log under the app's
// files directory, plays the server's part. Each delivered request is one JSON line there.
package com.welteno.network;

import android.content.Context;

import com.welteno.mocha.NSDictionary;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DMOBackendConnection {
	// one background thread delivers every request in the order they are sent
	static final ExecutorService sWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "DMOBackendConnection");
			t.setDaemon(true);
			return t;
		}
	});

	private final String mSessionID = UUID.randomUUID().toString();
	private final File mEventLog;
	private final Analytics mAnalytics = new Analytics();

	public DMOBackendConnection(Context context) {
		this.mEventLog = new File(new File(context.getFilesDir(), "analytics"), "events.log");
	}

	public String sessionID() {
		return mSessionID;
	}

	public Analytics analytics() {
		return mAnalytics;
	}

	File eventLog() {
		return mEventLog;
	}

	/**
	 * The backend's analytics methods. Each call builds a request; nothing is sent until the
	 * response is given its return target.
	 */
	public class Analytics {
		public DMOBackendResponse callInitialAnalyticsRemoteMethodWithParameters(String method, NSDictionary params) {
			return new DMOBackendResponse(DMOBackendConnection.this, method, params);
		}

		public DMOBackendResponse callAnalyticsRemoteMethodWithContext(String method, String contextJson) {
			return new DMOBackendResponse(DMOBackendConnection.this, method, contextJson);
		}
	}
}
