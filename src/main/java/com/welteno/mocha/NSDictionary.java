package com.welteno.mocha;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A map from string keys to objects.
 */
public class NSDictionary extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public NSDictionary() {
	}

	public NSDictionary(int capacity) {
		super(capacity);
	}

	/**
	 * This is a shallow copy: nested values are shared with the source map.
	 */
	public NSDictionary(Map<String, Object> map) {
		super(map);
	}

	public static NSDictionary dictionary() {
		return new NSDictionary();
	}

	public static NSDictionary dictionaryWithDictionary(NSDictionary dictionary) {
		return new NSDictionary(dictionary);
	}

	public static NSDictionary dictionaryWithObjectForKey(Object object, String key) {
		NSDictionary dictionary = new NSDictionary();
		dictionary.put(key, object);
		return dictionary;
	}

	/**
	 * @param objectsAndKeys alternately an object and its key; a last unpaired argument, such as an
	 *            ending null, is ignored
	 */
	public static NSDictionary dictionaryWithObjectsAndKeys(Object... objectsAndKeys) {
		return putObjectsAndKeys(new NSDictionary(), objectsAndKeys);
	}

	static <D extends NSDictionary> D putObjectsAndKeys(D dictionary, Object[] objectsAndKeys) {
		// The object comes before its key. For example, ("a", "k1", "b", "k2", null) gives {k1=a,
		// k2=b}. A key that is not a String throws ClassCastException.
		for (int i = 0; i + 1 < objectsAndKeys.length; i += 2) {
			dictionary.put((String)objectsAndKeys[i + 1], objectsAndKeys[i]);
		}
		return dictionary;
	}

	/**
	 * @return the dictionary's JSON text; dictionaries and arrays in it become JSON objects and
	 *         arrays
	 */
	public static String JSONStringFromDictionary(NSDictionary dictionary) {
		return NSObject.JSONStringFromValue(dictionary);
	}

	/**
	 * @return the JSON object's values, JSON objects and arrays among them as NSDictionary and
	 *         NSArray
	 */
	public static NSDictionary dictionaryFromJSON(JSONObject json) {
		NSDictionary dictionary = new NSDictionary();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			dictionary.put(key, NSObject.fromJSON(json.opt(key)));
		}
		return dictionary;
	}

	public int count() {
		return size();
	}

	public Object objectForKey(String key) {
		return get(key);
	}

	/**
	 * @return an iterator over the keys
	 */
	public Iterator<String> iterator() {
		return keySet().iterator();
	}

	public NSArray allKeys() {
		return NSArray.arrayWithCollection(keySet());
	}

	public NSDictionary copy() {
		return new NSDictionary(this);
	}

	/**
	 * Follows a dot-separated path of keys through nested dictionaries.
	 *
	 * @throws IllegalArgumentException if a key before the last does not lead to a dictionary
	 */
	public Object valueForKeyPath(String keyPath) {
		Object value = this;
		// The limit -1 keeps empty keys, so "a..b" looks up "a", "" and "b". A missing last key
		// yields null, while a missing earlier key makes the next step throw.
		for (String key : keyPath.split("\\.", -1)) {
			if (!(value instanceof NSDictionary)) {
				throw new IllegalArgumentException("No dictionary before '" + key + "' in key path " + keyPath);
			}
			value = ((NSDictionary)value).objectForKey(key);
		}
		return value;
	}

	/**
	 * Writes the dictionary to the file as an XML property list. An atomic write goes to a
	 * temporary file beside it first, which then replaces the file.
	 *
	 * @return true if it was written; false if it could not be
	 */
	public boolean writeToFileAtomically(String path, boolean atomically) {
		// The text is written as UTF-8 bytes, which matches the encoding named in the XML header.
		return NSString.dataUsingEncoding(toPropertyList(this), NSStringEncoding.UTF8).writeToFileAtomically(path, atomically);
	}

	/**
	 * @return the XML property list of a dictionary, array, string, number, boolean, date or byte
	 *         array and what it holds
	 */
	static String toPropertyList(Object root) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
			+ "<plist version=\"1.0\">\n");
		appendPropertyList(xml, root, "");
		return xml.append("</plist>\n").toString();
	}

	private static void appendPropertyList(StringBuilder xml, Object value, String indent) {
		// Map is tested before the other types, so an NSDictionary, which is a Map, becomes a
		// dict.
		if (value instanceof Map) {
			xml.append(indent).append("<dict>\n");
			// keys in order, as property lists keep them
			for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>((Map<?, ?>)value).entrySet()) {
				xml.append(indent).append("\t<key>").append(escape(entry.getKey())).append("</key>\n");
				appendPropertyList(xml, entry.getValue(), indent + "\t");
			}
			xml.append(indent).append("</dict>\n");
		} else if (value instanceof NSArray) {
			xml.append(indent).append("<array>\n");
			for (Object element : (NSArray)value) {
				appendPropertyList(xml, element, indent + "\t");
			}
			xml.append(indent).append("</array>\n");
		} else if (value instanceof NSNumber) {
			NSNumber number = (NSNumber)value;
			// A Char number is written as its integer code. Other numbers go through the branches
			// below by their boxed type.
			appendPropertyList(xml, number.datatype == NSNumber.NSNumberDatatype.Char ? number.intValue() : number.boxedValue(), indent);
		} else if (value instanceof Boolean) {
			xml.append(indent).append((Boolean)value ? "<true/>\n" : "<false/>\n");
		} else if (value instanceof Double || value instanceof Float) {
			xml.append(indent).append("<real>").append(value).append("</real>\n");
		} else if (value instanceof Number) {
			// Other numbers are truncated to long; for example, a BigDecimal of 1.5 gives 1.
			xml.append(indent).append("<integer>").append(((Number)value).longValue()).append("</integer>\n");
		} else if (value instanceof NSDate || value instanceof Date) {
			long millis = value instanceof Date ? ((Date)value).getTime() : Math.round(((NSDate)value).interval() * 1000);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Seconds are kept and milliseconds dropped, for example "1970-01-01T00:00:00Z".
			xml.append(indent).append("<date>").append(format.format(new Date(millis))).append("</date>\n");
		} else if (value instanceof byte[]) {
			xml.append(indent).append("<data>").append(Base64.encodeToString((byte[])value, Base64.NO_WRAP)).append("</data>\n");
		} else {
			// Anything else is written via String.valueOf, so a null value becomes the string
			// "null".
			xml.append(indent).append("<string>").append(escape(value)).append("</string>\n");
		}
	}

	private static String escape(Object text) {
		// "&" is replaced first so the "&" in the later entities is not escaped again. Quotes are
		// left as they are.
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
