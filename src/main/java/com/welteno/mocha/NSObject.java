package com.welteno.mocha;

import com.welteno.mocha.support.Selector;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The root of the library's objects: holds the prefix its subclasses log under, and converts
 * values to JSON.
 */
public class NSObject {
	/**
	 * Empty until a subclass sets one.
	 */
	private String logPrefix = "";

	public NSObject() {
	}

	public String getLogPrefix() {
		return logPrefix;
	}

	public void setLogPrefix(String logPrefix) {
		this.logPrefix = logPrefix;
	}

	/**
	 * @return the signature of the target's public method that the selector names, or null
	 */
	public static NSMethodSignature methodSignatureForSelector(Object target, Selector selector) {
		Method method = selector.methodFor(target.getClass(), null);
		return method == null ? null : new NSMethodSignature(method);
	}

	/**
	 * @return the JSON text of a string, number, dictionary, array or other value
	 */
	public static String JSONStringFromValue(Object value) {
		Object json = toJSON(value);
		// Only a string needs quoting and escaping: a"b gives "a\"b". The org.json containers,
		// numbers and NULL already print as JSON.
		return json instanceof String ? JSONObject.quote((String)json) : String.valueOf(json);
	}

	/**
	 * @return the value as org.json holds it: dictionaries as JSONObject, arrays as JSONArray,
	 *         NSNumbers as their boxed value, dates and other objects as their string
	 */
	static Object toJSON(Object value) {
		if (value == null) {
			// JSONObject.NULL rather than null, since org.json drops a key whose value is put as
			// null.
			return JSONObject.NULL;
		} else if (value instanceof NSDictionary) {
			JSONObject json = new JSONObject();
			for (Map.Entry<String, Object> entry : ((NSDictionary)value).entrySet()) {
				try {
					// Recursion converts nested dictionaries and arrays too.
					json.put(entry.getKey(), toJSON(entry.getValue()));
				} catch (JSONException e) {
					// a null key or a non-finite number: JSON has no text for them
					throw new IllegalArgumentException(e);
				}
			}
			return json;
		} else if (value instanceof NSArray) {
			JSONArray json = new JSONArray();
			for (Object element : (NSArray)value) {
				json.put(toJSON(element));
			}
			return json;
		} else if (value instanceof NSNumber) {
			// The boxed value keeps the type, so a boolean is written as true or false, not 1 or
			// 0. Recursing sends a Character on to the next branch.
			return toJSON(((NSNumber)value).boxedValue());
		} else if (value instanceof Character) {
			// JSON has no character type, so a char becomes a one-character string.
			return value.toString();
		}
		Object json = JSONObject.wrap(value);
		// What wrap cannot convert is written as its string.
		return json == null ? value.toString() : json;
	}

	/**
	 * @return the value org.json gave as library objects: JSONObject as NSDictionary, JSONArray as
	 *         NSArray
	 */
	static Object fromJSON(Object json) {
		if (json instanceof JSONObject) {
			return NSDictionary.dictionaryFromJSON((JSONObject)json);
		} else if (json instanceof JSONArray) {
			return NSArray.arrayFromJSON((JSONArray)json);
		}
		// Strings, numbers, booleans and JSONObject.NULL are passed on as they are.
		return json;
	}
}
