// Stand-in for comScore's analytics SDK (com.comscore.analytics.Census): the SDK is not served
// in this package. Its one instance logs the start it was given under the tag "comScore".
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

public class Census {
	private static final Census s_Instance = new Census();

	public static Census getInstance() {
		return s_Instance;
	}

	public void notifyStart(Context p_AppContext, String p_ClientId, String p_PublisherSecret) {
		Log.i("comScore", "notifyStart " + p_AppContext.getClass().getName() + " " + p_ClientId + " " + p_PublisherSecret);
	}
}
