package com.zalmevia.ampslib;

/**
 * Settings shared by the asset library: the log tag and whether debug messages are logged.
 */
public class DMOConstants {
	/**
	 * Not final, so it can be switched at run time. The downloader reads it before each request.
	 */
	public static boolean DEBUG_LOGGING = false;
	public static String TAG = "DMOAssetManager";
}
