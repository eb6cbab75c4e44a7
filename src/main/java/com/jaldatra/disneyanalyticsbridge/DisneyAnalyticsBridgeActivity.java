/*
 * Bridges Unity calls to an analytics manager and logs app lifecycle events. InitKey must run
 * first: it creates the manager, then on the UI thread registers one lazily created instance as a
 * listener on the extended Unity player and logs app start. LogEvent turns two separator-joined
 * strings into a JSON object of key-value pairs and logs it as a named event on the UI thread. The
 * pause, resume and destroy callbacks log background, foreground and end events through the same
 * shared manager.
 */
package com.jaldatra.disneyanalyticsbridge;

import android.app.Activity;
import android.util.Log;

import com.jaldatra.extendedunityplayer.ExtendedUnityPlayer;
import com.jaldatra.extendedunityplayer.IExtendedUnityPlayerListener;
import com.welteno.analytics.DMOAnalytics;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class DisneyAnalyticsBridgeActivity implements IExtendedUnityPlayerListener
{
	/**
	 * Created on first use by GetInstance. In this code it is requested only inside a UI-thread
	 * Runnable, so a single listener is registered per InitKey run.
	 */
	private static DisneyAnalyticsBridgeActivity s_Instance;
	public static DMOAnalytics sharedManager = null;
	/**
	 * Set at the end of InitKey. LogEvent posts its work to this activity's UI thread.
	 */
	public static Activity AndroidActivity = null;
	
	private static DisneyAnalyticsBridgeActivity GetInstance()
	{
		if( s_Instance == null ) {
            s_Instance = new DisneyAnalyticsBridgeActivity();
        }
        return s_Instance;
	}
	
	public static void InitKey(String sAndroidAppKey, String sAndroidAppSecret, Activity activity, boolean debugModeEnable) {
		Log.w("DisneyAnalyticsBridge_Plugin_InitKey", "Initialize Disney analyticsManager");
		sharedManager = new DMOAnalytics(activity, sAndroidAppKey, sAndroidAppSecret);
		sharedManager.setDebugLogging(debugModeEnable);
		//Analytics are not restricted - we can anonymously collect device/user behavioral data
		
		sharedManager.setRestrictedTracking(false); 
		// runOnUiThread runs this at once when InitKey is already on the UI thread; otherwise it
		// is queued and may run after InitKey returns.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	ExtendedUnityPlayer.SharedInstance.AddListener(DisneyAnalyticsBridgeActivity.GetInstance());
	    		//The mobile app has been (re)launched by the user
	    		sharedManager.logAnalyticsEventAppStart();	//activated app event gets logged            	
	        }
		});
		AndroidActivity = activity;
	}
	
	public static void LogEvent(final String eventName, String keysToParse, String valuesToParse) {
	    Log.w("DisneyAnalyticsBridge_Plugin_LogEvent", "LogEvent called" + keysToParse + " " + valuesToParse);
		if (sharedManager == null) {
	        Log.e("DisneyAnalyticsBridge_Plugin_LogEvent", "sharedManager is not initialized - exit Log Event now" );
	        return;
		}
		// Holds the same text as Values.kParamSeperatorRegex. The bars are escaped because split
		// takes a regex.
		final String kSeparator = "\\|\\|\\|";
				
		// The limit -1 keeps trailing empty strings, so "a|||" yields two keys; a count mismatch
		// discards the whole event.
		final String[] keys = keysToParse.split(kSeparator, -1);
		final String[] values = valuesToParse.split(kSeparator, -1);

		if (keys.length != values.length) {
	        Log.e("DisneyAnalyticsBridge_Plugin_LogEvent", "Invalid parameter - keys array length != values array length : " + keys.length + ":" + values.length );        
	        Log.w("DisneyAnalyticsBridge_Plugin_LogEvent", "keys follow");
	        // Both arrays are logged with their positions, so the point where the counts diverge
	        // can be traced.
	        for (int i=0; i<keys.length; i++) {
	            Log.w("DisneyAnalyticsBridge_Plugin_LogEvent ", i + " __ " + keys[i]);
	        }
	        Log.w("DisneyAnalyticsBridge_Plugin_LogEvent", "values follow");
	        for (int i=0; i<values.length; i++) {
	            Log.w("DisneyAnalyticsBridge_Plugin_LogEvent ", i + " __ " + values[i]);
	        }	        
	        return ;
		}
		
		AndroidActivity.runOnUiThread(new Runnable() {
			public void run() {
		        try {
		            // Keys "level|||score" with values "3|||120" give {"level":"3","score":"120"}.
		            // A repeated key keeps the last value, because put replaces the earlier entry.
		            JSONObject details = new JSONObject();
		            for (int i=0; i<keys.length;i++) {
		            	details.put(keys[i], values[i]);
		            }
		            // The field is reassigned from sharedAnalyticsManager() before each event, so
		            // the event goes to whatever manager that call returns.
		            sharedManager = DMOAnalytics.sharedAnalyticsManager();
		            sharedManager.logAnalyticsEventWithContext(eventName, details);
			        Log.w("DisneyAnalyticsBridge_Plugin_LogEvent", "Finished");
		        }
		        catch (Exception e) {
			        // A failure while building the JSON or logging only writes an error, and the
			        // event is dropped.
			        Log.e("DisneyAnalyticsBridge_Plugin_LogEvent", "Get SharedManager error " + e.getMessage());
		        }
			}
		});
	}

	/**
	 * Each lifecycle callback posts its event to the UI thread and relies on InitKey having set
	 * sharedManager.
	 */
	@Override
	public void onUnityPlayerPause() {
		Log.i("Disney Analytics Bridge", "onUnityPlayerPause()");
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	sharedManager.logAnalyticsEventAppBackground();
	        }
	    });
	}

	@Override
	public void onUnityPlayerResume() {
		Log.i("Disney Analytics Bridge", "onUnityPlayerResume()");
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	sharedManager.logAnalyticsEventAppForeground();            	
	        }
	    });
	}

	@Override
	public void onUnityPlayerDestroy() {
		Log.i("Disney Analytics Bridge", "onUnityPlayerDestroy()");
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	sharedManager.logAnalyticsEventAppEnd();
	        }
	    });
	}
}
