package com.welteno.analytics.support;

import android.util.Log;

import com.welteno.analytics.DMOAnalytics;
import com.welteno.mocha.NSBundle;
import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSError;
import com.welteno.mocha.NSFileManager;
import com.welteno.mocha.NSMutableArray;
import com.welteno.mocha.NSObject;
import com.welteno.mocha.NSTimer;
import com.welteno.mocha.support.Out;
import com.welteno.mocha.support.PathUtils;
import com.welteno.mocha.support.Selector;
import com.welteno.mocha.support.SelectorTarget;
import com.welteno.mocha.support.Support;
import com.welteno.mocha.support.UIDevice;
import com.welteno.network.DMOBackendConnection;
import com.welteno.network.DMOBackendResponse;

/**
 * Class to encapsulate the process of sending analytics to the backend servers,
 * with queueing and retrying as necessary.
 */
public class DMOPersistentAnalyticsConnection extends NSObject {
	// name of the file where the working analytics queue is stored as a plist,
	// set up lazily by persistentAnalyticsFilePath()
	private static String fPath = null;

	// data members
	private DMOBackendConnection backendConnection;
	/**
	 * mOutboundQueue holds the backend responses that have not yet been
	 * delivered. A response is removed from the queue once the backend
	 * reports it as ok.
	 */
	private NSMutableArray mOutboundQueue;

	private String mSessionID;

	private boolean canPost;

	// the singleton class reference
	private static DMOPersistentAnalyticsConnection sSharedAnalyticsConnection = null;

	/**
	 * static sharedAnalyticsConnection will return a class singleton of this
	 * class.
	 */
	static DMOPersistentAnalyticsConnection sharedAnalyticsConnection() {
		// if this is the initial access, init a new one
		if (sSharedAnalyticsConnection == null) {
			// init() passes null to initWithBackendConnection, which throws, so the first call
			// here fails unless an instance was already registered through
			// initWithBackendConnection.
			sSharedAnalyticsConnection = new DMOPersistentAnalyticsConnection().init();
		}
		return sSharedAnalyticsConnection;
	}

	/**
	 * Shared method to initialize the core queue variables and register this
	 * instance as the shared connection.
	 * 
	 * @param bconn
	 * @return this connection
	 */
	public DMOPersistentAnalyticsConnection initWithBackendConnection(DMOBackendConnection bconn) {
		if (bconn == null) {
			// A null connection is rejected before any field is set, so a failed call leaves no
			// half-built shared instance.
			throw new IllegalStateException("FAIL: initWithBackendConnection: called with a nil parameter!");
		}
		this.backendConnection = bconn;
		this.mSessionID = this.backendConnection.sessionID();

		// create outbound queue
		this.mOutboundQueue = NSMutableArray.arrayWithCapacity_2(0);

		// restore any queue data from the previous session, now that the
		// outbound queue exists
		this.restoreQueue();

		// The most recently initialised instance replaces any earlier shared connection, so
		// sharedAnalyticsConnection returns it from then on.
		this.sSharedAnalyticsConnection = this;
		return this;
	}

	private DMOPersistentAnalyticsConnection init() {
		return this.initWithBackendConnection(null);
	}

	/**
	 * @return the canPost
	 */
	boolean canPost() {
		return canPost;
	}

	/**
	 * @param canPost
	 *            the canPost to set
	 */
	public void setCanPost(boolean canPost) {
		this.canPost = canPost;
	}

	static String cacheRootDirectory = null;

	private String cacheDirectory() {
		String cacheDir;
		if (cacheRootDirectory != null) {
			cacheDir = cacheRootDirectory;
		} else {
			// The root is looked up and created once, then cached statically for every instance in
			// the process.
			cacheRootDirectory = Support.getInternalCacheDir("analytics");
			NSFileManager.defaultManager().createDirectoryAtPath(cacheRootDirectory);
			cacheDir = cacheRootDirectory;
		}
		return cacheDir;
	}

	private String persistentAnalyticsFilePath() {
		if (fPath == null) {
			// Cached statically, so the file path is fixed by the first cache directory found.
			fPath = PathUtils.combine(this.cacheDirectory(), "analyticsQueue.plist");
		}
		return fPath;
	}

	/**
	 * Static, so only the first analyticsEnd call in the process sends a request, whatever
	 * instance makes it.
	 */
	private static boolean firstTime = true;

	/*
	 * Removes any remnants of the queue file used to persist the outbound queue across terminations.
	 */
	private void removePersistentAnalyticsFile() {
		Out<NSError> error = new Out<NSError>();
		String pafp = this.persistentAnalyticsFilePath();

		NSFileManager.defaultManager().removeItemAtPathAndError(pafp, error);

		// A failed removal is only logged; the caller carries on.
		if (error.hasValue()) {
			Log.e(this.getLogPrefix(), "Error removing persistent analytics queue file at path " + pafp);
		}
	}

	/*
	 * Saves the outbound queue. Currently does nothing.
	 */
	public void saveQueue() {
	}

	/*
	 * Restores the outbound queue from a previous session. Currently does nothing.
	 */
	public void restoreQueue() {
	}

	/*
	 * Selector call-back for Queue flush.
	 */
	@SelectorTarget
	public void timedQueueFlush(NSTimer theTimer) {
		this.flushQueue();
	}

	/*
	 * This attempts to redeliver all analytics data for requests in the queue. This assumes that the backend will
	 * tolerate redundant messages, based on their timestamps.
	 */
	public void flushQueue() {
		// we have to be able to post to proceed
		if (this.canPost) {
			int count = this.mOutboundQueue.count();

			// make sure there are actually events stored
			if (count > 0) {
				// foreach the queue, set return target and action selectors
				for (Object object : this.mOutboundQueue) {
					DMOBackendResponse response = (DMOBackendResponse)object;
					// Only the return target is reset here; responses stay queued until
					// _handleReturnResponse sees them come back ok.
					response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
				}
			}
		}
	}

	/**
	 * Built in queue for queuing http requests. This method detects and prevents redundant responses from being added
	 * to the queue.
	 */
	private void _addResponseToOutboundQueue(DMOBackendResponse response) {

		boolean shouldAddToQueue = true;

		NSDictionary params = response._params();

		//1.) we detect if this is a duplicate response, based on method name and
		// timestamp
		for (Object object : this.mOutboundQueue) {
			// Every queued entry must be a DMOBackendResponse, or this cast throws.
			DMOBackendResponse queueResponse = (DMOBackendResponse)object;
			NSDictionary queueParams = queueResponse._params();

			// 2.) check if they already have the same method name and timestamp
			if (params.objectForKey("method").equals(queueParams.objectForKey("method"))
					&& params.objectForKey("timestamp").equals(queueParams.objectForKey("timestamp"))) {

				// 3.) the timestamps and methods match, this is a duplicate
				shouldAddToQueue = false;

				// One match is enough to mark a duplicate, so the rest of the queue is not
				// scanned.
				break;

			}
		}

		// 4.) addObject, if the response is not duplicated.
		if (shouldAddToQueue) {
			this.mOutboundQueue.addObject(response);
		}

		// 5.) Log outbound queue when queue is modified.
		Log.d(this.getLogPrefix(), "outbound queue: " + this.mOutboundQueue);
	}

	/*
	 * Standard Delegate-Target return action. This clears a response from the queue if its status verifies that it has
	 * been delivered to the backend.
	 */
	@SelectorTarget
	public void _handleReturnResponse(Object r) {
		DMOBackendResponse response = (DMOBackendResponse)r;
		// we only care when the response responds ok
		if (response.ok()) {
			// A response that is not in the queue, index -1, is ignored, so a repeated ok callback
			// does no harm.
			int idx = this.mOutboundQueue.indexOfObject(response);
			if (idx != -1) {
				this.mOutboundQueue.removeObjectAtIndex(idx);
			}
		}
	}

	/*
	 * Records when the application has launched, sending the following system info:
	 * 	
	 * <ul>
	 * <li>app_version</li>
	 * <li>DMOLibVersion</li>
	 * <li>bundle_id</li>
	 * <li>model</li>
	 * <li>os_version</li>
	 * <li>os_type</li>
	 * <li>machine</li>
	 * <li>session_hash</li>
	 * </ul>
	 */

	public DMOBackendResponse analyticsStart(String appState) {

		// get the version number from tapalytics
		String vString = DMOAnalytics.tapalyticsVersionNumber.toString();

		// set the system info props
		NSDictionary sysInfo = NSDictionary.dictionaryWithObjectsAndKeys(
			NSBundle.mainBundle().infoDictionary().objectForKey("CFBundleVersion"), "app_version", vString,
			"DMOLibVersion", NSBundle.mainBundle().bundleIdentifier(), "bundle_id", UIDevice.currentDevice.getModel(),
			"model", UIDevice.currentDevice.getSystemVersion(), "os_version", "Android", "os_type",
			UIDevice.currentDevice.machineIdentifier(), "machine", this.mSessionID, "session_hash", null);

		DMOBackendResponse response = this.backendConnection.analytics().callInitialAnalyticsRemoteMethodWithParameters(
			appState, sysInfo);

		// Without canPost no callback is set, so the response stays queued until flushQueue sets
		// it.
		if (this.canPost) {
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
		}

		// The response is queued whether or not posting is allowed, and a response matching a
		// queued method and timestamp is dropped.
		this._addResponseToOutboundQueue(response);

		return response;

	}

	/*
	 * Records an analytics event. This does not provide any additional information about the event.
	 */
	public DMOBackendResponse analyticsEvent(String eventDescription) {

		DMOBackendResponse response = this.backendConnection.analytics().callAnalyticsRemoteMethodWithContext(
			eventDescription, null);

		if (this.canPost) {
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
		}
		
		this._addResponseToOutboundQueue(response);

		return response;

	}

	/*
	 * Records an analytics event with additional details, sent as a JSON string.
	 */
	public DMOBackendResponse analyticsEventWithContext(String scope, NSDictionary details) {

		DMOBackendResponse response = this.backendConnection.analytics().callAnalyticsRemoteMethodWithContext(scope,
			NSDictionary.JSONStringFromDictionary(details));

		if (this.canPost) {
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
		}
		
		this._addResponseToOutboundQueue(response);
		
		return response;
	}

	/*
	 * Records an application state analytics event. It only sends a request to the server if this is the first time
	 * this method has been called; otherwise it returns null.
	 */
	public DMOBackendResponse analyticsEnd(String appState) {

		DMOBackendResponse response = null;

		if (firstTime) {
			firstTime = false;

			response = this.backendConnection.analytics().callAnalyticsRemoteMethodWithContext(appState, null);

			// Unlike the other event methods, the callback is set here even when canPost is false.
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
			
			this._addResponseToOutboundQueue(response);
		}
		
		return response;
	}

}
