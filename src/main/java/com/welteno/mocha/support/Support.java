package com.welteno.mocha.support;

import android.content.Context;

import java.io.File;

/**
 * Holds the application Context that the library's Android-facing classes use.
 */
public class Support {
	/**
	 * Must be set by setContext before getInternalCacheDir runs, which otherwise throws
	 * NullPointerException.
	 */
	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * @return the path of the named directory under the application's internal cache directory
	 */
	public static String getInternalCacheDir(String name) {
		// Only the path is built; the directory is not created.
		return new File(sContext.getCacheDir(), name).getPath();
	}
}
