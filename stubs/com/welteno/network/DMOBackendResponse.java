// Stand-in for the maker's backend client (com.welteno.network.DMOBackendResponse): a request to
// the analytics server and its answer. The server cannot be had; delivering a request appends
// it as one JSON line (method, timestamp, session, parameters) to the connection's event log.
package com.welteno.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.support.Selector;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.Writer;

public class DMOBackendResponse {
	private final DMOBackendConnection mConnection;
	private final NSDictionary mParams;
	// an NSDictionary for the initial call, the context's JSON text (or null) for the others
	private final Object mParameters;
	private volatile boolean mDelivered;
	private boolean mSending;
	private Object mTarget;
	private Selector mAction;

	DMOBackendResponse(DMOBackendConnection connection, String method, Object parameters) {
		this.mConnection = connection;
		this.mParameters = parameters;
		this.mParams = NSDictionary.dictionaryWithObjectsAndKeys(method, "method", System.currentTimeMillis(), "timestamp");
	}

	public NSDictionary _params() {
		return mParams;
	}

	public boolean ok() {
		return mDelivered;
	}

	/**
	 * Sets the object told when the request has finished, and sends the request if it has not
	 * been delivered yet. The target's action gets this response on the main thread.
	 */
	public synchronized void returnTargetAndAction(Object target, Selector action) {
		this.mTarget = target;
		this.mAction = action;
		if (!mSending) {
			mSending = true;
			DMOBackendConnection.sWorker.execute(new Runnable() {
				public void run() {
					send();
				}
			});
		}
	}

	private void send() {
		if (!mDelivered) {
			try {
				JSONObject line = new JSONObject();
				line.put("method", mParams.objectForKey("method"));
				line.put("timestamp", mParams.objectForKey("timestamp"));
				line.put("session", mConnection.sessionID());
				Object parameters = mParameters instanceof NSDictionary
					? NSDictionary.JSONStringFromDictionary((NSDictionary)mParameters) : mParameters;
				line.put("parameters", parameters == null ? JSONObject.NULL : new JSONObject((String)parameters));
				mConnection.eventLog().getParentFile().mkdirs();
				try (Writer out = new FileWriter(mConnection.eventLog(), true)) {
					out.write(line + "\n");
				}
				mDelivered = true;
			} catch (Exception e) {
				Log.e("DMOBackendResponse", "delivery of " + mParams.objectForKey("method") + " failed: " + e);
			}
		}
		final Object target;
		final Selector action;
		synchronized (this) {
			mSending = false;
			target = mTarget;
			action = mAction;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					action.invoke(target, DMOBackendResponse.this);
				} catch (Exception e) {
					throw new IllegalStateException("return target failed: " + action, e);
				}
			}
		});
	}
}
