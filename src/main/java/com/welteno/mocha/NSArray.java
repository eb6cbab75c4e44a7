package com.welteno.mocha;

import com.welteno.mocha.support.Selector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An ordered list of objects, indexed from 0.
 */
public class NSArray implements Iterable<Object> {
	protected final List<Object> list;

	public NSArray() {
		this(new ArrayList<Object>());
	}

	/**
	 * This holds the given list itself, not a copy. The public factories pass fresh copies, so
	 * their arrays share no list.
	 */
	NSArray(List<Object> list) {
		this.list = list;
	}

	public static NSArray arrayWithArray(NSArray array) {
		return new NSArray(new ArrayList<Object>(array.list));
	}

	public static NSArray arrayWithCapacity(int capacity) {
		return new NSArray(new ArrayList<Object>(capacity));
	}

	public static NSArray arrayWithCollection(Collection<?> collection) {
		return new NSArray(new ArrayList<Object>(collection));
	}

	public static NSArray arrayWithObjects(Object... objects) {
		// The elements are copied into an ArrayList, so the result does not share the varargs
		// array.
		return arrayWithCollection(Arrays.asList(objects));
	}

	/**
	 * @return the JSON array's values, JSON objects and arrays among them as NSDictionary and
	 *         NSArray; an empty array if one value is null
	 */
	public static NSArray arrayFromJSON(JSONArray json) {
		List<Object> list = new ArrayList<Object>();
		try {
			for (int i = 0; i < json.length(); i++) {
				list.add(NSObject.fromJSON(json.get(i)));
			}
		} catch (JSONException e) {
			// get() refuses a null value
			return new NSArray();
		}
		return new NSArray(list);
	}

	/**
	 * @return the elements as JSON values, joined by ", " between "{ " and " }"; "{}" for null or
	 *         an empty array
	 */
	public static String JSONStringFromArray(NSArray array) {
		// Braces are used even for arrays, and an empty array gives "{}" with no inner spaces.
		if (array == null || array.count() == 0) {
			return "{}";
		}
		StringBuilder text = new StringBuilder("{ ");
		for (int i = 0; i < array.count(); i++) {
			text.append(i > 0 ? ", " : "").append(NSObject.JSONStringFromValue(array.objectAtIndex(i)));
		}
		return text.append(" }").toString();
	}

	public int count() {
		return list.size();
	}

	public Object objectAtIndex(int index) {
		return list.get(index);
	}

	/**
	 * @return the index of the first element equal to the object, or -1
	 */
	public int indexOfObject(Object object) {
		return list.indexOf(object);
	}

	public boolean isEqualToArray(NSArray other) {
		// Comparison is element by element with equals, in order.
		return other != null && list.equals(other.list);
	}

	/**
	 * @return a new array of the elements sorted by the int that a.selector(b) returns
	 */
	public NSArray sortedArrayUsingSelector(final Selector comparator) {
		// A copy is sorted, so this array keeps its order.
		List<Object> sorted = new ArrayList<Object>(list);
		Collections.sort(sorted, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				try {
					// A result that is not an Integer throws ClassCastException, which is wrapped
					// like any other failure.
					return (Integer)comparator.invoke(a, b);
				} catch (Exception e) {
					throw new IllegalArgumentException("cannot compare with " + comparator, e);
				}
			}
		});
		return new NSArray(sorted);
	}

	public Iterator<Object> iterator() {
		return list.iterator();
	}

	public String componentsJoinedByString(String separator) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			// Elements are appended by toString, and null as "null". For example, 1, 2, 3 joined
			// by "-" gives "1-2-3".
			text.append(i > 0 ? separator : "").append(list.get(i));
		}
		return text.toString();
	}

	/**
	 * @return an NSArray with the same elements
	 */
	public Object copy() {
		return arrayWithArray(this);
	}

	public Object lastObject() {
		// The result is also null when the last element is itself null.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public boolean containsObject(Object object) {
		return list.contains(object);
	}

	public NSArray subarrayWithRange(int location, int length) {
		// A range past the end throws IndexOutOfBoundsException. For example, location 1 and
		// length 2 on a, b, c, d gives b, c.
		return new NSArray(new ArrayList<Object>(list.subList(location, location + length)));
	}

	@Override
	public String toString() {
		return list.toString();
	}
}
