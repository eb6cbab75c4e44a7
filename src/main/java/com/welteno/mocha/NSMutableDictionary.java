/*
 * Changes an NSDictionary in place through the map methods it inherits; the static factories
 * mirror the immutable ones but return the mutable type.
 */
package com.welteno.mocha;

/**
 * An NSDictionary that can be changed.
 */
public class NSMutableDictionary extends NSDictionary {
	private static final long serialVersionUID = 1L;

	public NSMutableDictionary() {
	}

	public NSMutableDictionary(int capacity) {
		super(capacity);
	}

	public NSMutableDictionary(NSDictionary dictionary) {
		super(dictionary);
	}

	public static NSMutableDictionary dictionary_2() {
		return new NSMutableDictionary();
	}

	public static NSMutableDictionary dictionaryWithDictionary_2(NSDictionary dictionary) {
		return new NSMutableDictionary(dictionary);
	}

	/**
	 * @param objectsAndKeys alternately an object and its key, as for dictionaryWithObjectsAndKeys
	 */
	public static NSMutableDictionary dictionaryWithObjectsAndKeys_2(Object... objectsAndKeys) {
		return putObjectsAndKeys(new NSMutableDictionary(), objectsAndKeys);
	}

	/**
	 * The object comes before the key, as in Cocoa, so the two are swapped for put; an entry
	 * already under the key is replaced.
	 */
	public void setObjectForKey(Object object, String key) {
		put(key, object);
	}

	public void addEntriesFromDictionary(NSDictionary dictionary) {
		putAll(dictionary);
	}

	/**
	 * Replaces all entries with the dictionary's.
	 */
	public void setDictionary(NSDictionary dictionary) {
		// Clearing first drops the keys the new dictionary lacks, which putAll alone would keep.
		clear();
		putAll(dictionary);
	}

	public void removeAllObjects() {
		clear();
	}

	public void removeObjectForKey(String key) {
		remove(key);
	}

	public void removeObjectsForKeys(NSArray keys) {
		// Keys that are not in the dictionary are skipped, since removing an absent key changes
		// nothing.
		for (Object key : keys) {
			remove(key);
		}
	}
}
