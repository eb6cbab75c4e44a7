package com.welteno.mocha;

import com.welteno.mocha.support.Support;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's bundle: its info dictionary (the Info.plist asset) and its identifier (the package
 * name). Needs the context given to Support.setContext.
 */
public class NSBundle {
	private static NSBundle mainBundle;

	private NSDictionary infoDictionary;

	/**
	 * The bundle is created once. Synchronization makes concurrent first callers share that one
	 * instance.
	 */
	public static synchronized NSBundle mainBundle() {
		if (mainBundle == null) {
			mainBundle = new NSBundle();
		}
		return mainBundle;
	}

	/**
	 * The dictionary in the Info.plist asset, read on first use; empty when it cannot be read.
	 */
	public synchronized NSDictionary infoDictionary() {
		// A failed read caches the empty dictionary, so it is never retried.
		if (infoDictionary == null) {
			infoDictionary = readInfoDictionary();
		}
		return infoDictionary;
	}

	public String bundleIdentifier() {
		return Support.getContext().getPackageName();
	}

	private static NSDictionary readInfoDictionary() {
		try {
			InputStream in = Support.getContext().getAssets().open("Info.plist");
			try {
				Object plist = NSPropertyListSerialization.propertyListWithStreamOptionsFormatAndError(in,
						NSPropertyListSerialization.NSPropertyListReadOptions.Default, NSPropertyListSerialization.NSPropertyListXMLFormat_v1_0, null);
				// A property list whose root is not a dictionary also yields the empty dictionary.
				if (plist instanceof NSDictionary) {
					return (NSDictionary)plist;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// no readable Info.plist: the dictionary stays empty
		}
		return new NSDictionary();
	}
}
