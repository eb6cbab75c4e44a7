// Stand-in for Crittercism's crash-report SDK (com.crittercism.app.Crittercism): the served agent
// has no init(Context, String). It logs the start it was given under the tag "Crittercism".
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {
	public static void init(Context p_AppContext, String p_AppId) {
		Log.i("Crittercism", "init " + p_AppContext.getClass().getName() + " " + p_AppId);
	}
}
