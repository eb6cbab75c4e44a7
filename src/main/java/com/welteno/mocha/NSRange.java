package com.welteno.mocha;

/**
 * A run of characters or items: where it starts and how many it covers.
 */
public class NSRange {
	private int location;
	private int length;

	public NSRange() {
		this(0, 0);
	}

	/**
	 * Nothing is checked: a negative location or length is kept, and it fails only where the range
	 * is used.
	 */
	public NSRange(int location, int length) {
		this.location = location;
		this.length = length;
	}

	public static NSRange range() {
		return new NSRange();
	}

	public static NSRange range(int location, int length) {
		return new NSRange(location, length);
	}

	public int location() {
		return location;
	}

	public int length() {
		return length;
	}
}
