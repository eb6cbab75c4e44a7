// Stand-in for comScore's analytics SDK (com.comscore.analytics.comScore): the SDK is not served
// in this package. It logs the application name it was given under the tag "comScore".
package com.comscore.analytics;

import android.util.Log;

public class comScore {
	public static void setAppName(String p_AppName) {
		Log.i("comScore", "setAppName " + p_AppName);
	}
}
