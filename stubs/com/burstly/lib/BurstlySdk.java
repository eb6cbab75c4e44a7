// Stand-in for the Burstly ad SDK's entry point (com.burstly.lib.BurstlySdk): the SDK is not
// rebuilt and no ad network is reached. init and shutdown only log what they were given.
package com.burstly.lib;

import android.content.Context;
import android.util.Log;

public class BurstlySdk {
	public static void init(Context p_Context) {
		Log.i("BurstlySdk", "init " + p_Context.getPackageName());
	}

	public static void shutdown(Context p_Context) {
		Log.i("BurstlySdk", "shutdown " + p_Context.getPackageName());
	}
}
