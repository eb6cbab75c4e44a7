package com.welteno.mocha;

/**
 * A string whose contents can be changed in place. It equals a plain String with the same text.
 */
public class NSMutableString extends NSString {

	public NSMutableString() {
		super("");
	}

	public NSMutableString(int capacity) {
		this();
	}

	public static NSMutableString stringWithCapacity(int capacity) {
		return new NSMutableString(capacity);
	}

	public static NSMutableString stringWithString(String s) {
		NSMutableString string = new NSMutableString();
		string.setString(s);
		return string;
	}

	public void appendFormat(String format, Object... args) {
		appendString(stringWithFormat(format, args));
	}

	public void appendString(String s) {
		contents = contents + s;
	}

	public void deleteCharactersInRange(NSRange range) {
		replaceCharactersInRangeWithString(range, "");
	}

	public void insertStringAtIndex(String s, int index) {
		// A zero-length range removes nothing, so the text is inserted before index; an index
		// equal to the length appends.
		replaceCharactersInRangeWithString(NSRange.range(index, 0), s);
	}

	public void replaceCharactersInRangeWithString(NSRange range, String s) {
		// location and location + length must lie within the text, or substring throws. "abcdef"
		// with range(1, 2) and "X" gives "aXdef".
		contents = contents.substring(0, range.location()) + s + contents.substring(range.location() + range.length());
	}

	public void setString(String s) {
		contents = s;
	}

	/**
	 * True for a String or an NSString with the same text.
	 */
	@Override
	public boolean equals(Object o) {
		// Unwrapping makes any NSString compare by its text, and a plain String compares directly.
		if (o instanceof NSString) {
			o = ((NSString)o).contents;
		}
		return contents.equals(o);
	}

	@Override
	public int hashCode() {
		// The hash is the text's, so two objects that are equal hash alike.
		return contents.hashCode();
	}
}
