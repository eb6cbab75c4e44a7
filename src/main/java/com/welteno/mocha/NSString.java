package com.welteno.mocha;

import com.welteno.mocha.support.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A string object, and the string helpers of the library as static methods on plain Java strings.
 */
public class NSString {
	public String contents;

	public NSString(String s) {
		this.contents = s;
	}

	/**
	 * The MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters.
	 */
	public static String MD5Hash(String s) {
		return dataUsingEncoding(s, NSStringEncoding.UTF8).MD5Hash();
	}

	/**
	 * The raw 16-byte MD5 digest of the string's UTF-8 bytes.
	 */
	public static byte[] MD5HashBytes(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5 and UTF-8, so neither catch is reached in practice.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Formats as String.format does, where %@ stands for the argument's string form.
	 */
	public static String stringWithFormat(String format, Object... args) {
		// The US locale keeps the decimal point and digits the same on every device. "%@ has %d"
		// with "x" and 3 gives "x has 3".
		return String.format(Locale.US, format.replace("%@", "%s"), args);
	}

	/**
	 * The whole string read as a decimal integer; 0 when it is not one.
	 */
	public static int intValue(String s) {
		try {
			// trim allows whitespace around the number. "3.5", and values outside the int range,
			// give 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * True for "yes" and "true" in any case and for any non-zero number.
	 */
	public static boolean boolValue(String s) {
		String value = s.trim();
		if (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true")) {
			return true;
		}
		try {
			// "0.0" gives false and "2" true; "NaN" parses and is not 0, so it gives true.
			return Double.parseDouble(value) != 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The string encoded for use in a URL (UTF-8, form encoding).
	 */
	public static String encodedURLString(String s) {
		try {
			// Form encoding turns a space into "+", not "%20": "a b&c" gives "a+b%26c".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String stringByReplacingOccurrencesOfStringWithString(String s, String target, String replacement) {
		// target is literal text, not a pattern, and every occurrence is replaced.
		return s.replace(target, replacement);
	}

	/**
	 * The string's bytes in the given encoding, or null when the encoding is not supported.
	 */
	public static NSData dataUsingEncoding(String s, NSStringEncoding encoding) {
		try {
			// getBytes gives a new array, so wrapping it without a copy leaves no other holder of
			// it.
			return NSData.dataWithBytesNoCopy(s.getBytes(StringUtil.stringEncodingToString(encoding)));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * The JSON object text as a dictionary, or null when it is not one.
	 */
	public static NSDictionary JSONValue(String json) {
		try {
			// The top level must be an object; the text of an array gives null.
			return NSDictionary.dictionaryFromJSON(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public static NSArray componentsSeparatedByString(String s, String separator) {
		// quote makes the separator literal, so "." splits on dots. The limit -1 keeps trailing
		// empties: "a,b," gives a, b and "".
		return NSArray.arrayWithObjects((Object[])s.split(Pattern.quote(separator), -1));
	}

	/**
	 * The names in a path; a leading "/" is a component of its own.
	 */
	public static NSArray pathComponents(String path) {
		NSMutableArray<String> components = new NSMutableArray<String>();
		if (path.startsWith("/")) {
			components.addObject("/");
		}
		// Doubled or trailing slashes give empty names, which are skipped: "/a//b/" gives "/", "a"
		// and "b".
		for (String name : path.split("/")) {
			if (name.length() > 0) {
				components.addObject(name);
			}
		}
		return components;
	}

	/**
	 * Reads the stream to its end and decodes it in the given encoding.
	 */
	public static String convertStreamToStringWithStringEncoding(InputStream in, NSStringEncoding encoding) throws IOException {
		NSData data = NSData.dataWithContentsOfStream(in);
		// Decodes only the first length bytes of the data.
		return new String(data.bytes(), 0, data.length(), StringUtil.stringEncodingToString(encoding));
	}
}
