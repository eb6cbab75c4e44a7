package com.welteno.mocha.support;

import com.welteno.mocha.NSStringEncoding;

public class StringUtil {
	/**
	 * @return the Java charset name of the encoding
	 */
	public static String stringEncodingToString(NSStringEncoding encoding) {
		// Only UTF8 is mapped, so every other encoding gives null. A null encoding throws
		// NullPointerException in the switch.
		switch (encoding) {
		case UTF8:
			return "UTF-8";
		}
		return null;
	}
}
