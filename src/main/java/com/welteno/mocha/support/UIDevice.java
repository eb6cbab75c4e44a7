package com.welteno.mocha.support;

import android.os.Build;

/**
 * The device the application runs on.
 */
public class UIDevice {
	public static UIDevice currentDevice = new UIDevice();

	public String getModel() {
		return Build.MODEL;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * @return the hardware identifier, manufacturer and device name
	 */
	public String machineIdentifier() {
		// Manufacturer and device joined by a comma. For example, "acme" and "x1" give "acme,x1".
		return Build.MANUFACTURER + "," + Build.DEVICE;
	}
}
