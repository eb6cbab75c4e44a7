/*
 * Adds in-place changes to NSArray, each acting on the inherited list; the capacity only sizes the
 * new ArrayList.
 */
package com.welteno.mocha;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An NSArray that can be changed.
 */
public class NSMutableArray<E> extends NSArray {
	public NSMutableArray() {
	}

	private NSMutableArray(int capacity) {
		super(new ArrayList<Object>(capacity));
	}

	public static <E> NSMutableArray<E> arrayWithCapacity_2(int capacity) {
		return new NSMutableArray<E>(capacity);
	}

	public void addObject(E object) {
		list.add(object);
	}

	public void removeObjectAtIndex(int index) {
		list.remove(index);
	}

	public void removeAllObjects() {
		list.clear();
	}

	public void setObjectAtIndex(E object, int index) {
		list.set(index, object);
	}

	public void removeLastObject() {
		// On an empty array the index is -1, which the list rejects by throwing.
		list.remove(list.size() - 1);
	}

	/**
	 * Removes every element equal to the object.
	 */
	public void removeObject(Object object) {
		// removeAll with a singleton removes every equal element, where List.remove(Object) would
		// remove only the first.
		list.removeAll(Collections.singleton(object));
	}
}
