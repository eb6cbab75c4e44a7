package com.welteno.mocha;

/**
 * Data that can grow by appending and shrink by setting a shorter length.
 */
public class NSMutableData extends NSData {

	public static NSMutableData init() {
		return new NSMutableData();
	}

	/**
	 * Appends the bytes; into empty data they are taken by reference, else copied after the data.
	 */
	public void appendDataByReference(byte[] bytes) {
		// A null array throws here.
		appendBytes(bytes, bytes.length);
	}

	public void appendDataByReference(NSData data) {
		appendBytes(data.bytes, data.length);
	}

	/**
	 * Shortens the data to length; it cannot be made longer.
	 */
	public void setLength(int length) {
		// Bytes past the new length are not cleared; the next append copies only the first length
		// bytes.
		if (length < 0 || length > this.length) {
			throw new IllegalArgumentException("setLength: " + length + " is outside 0.." + this.length);
		}
		this.length = length;
	}

	private void appendBytes(byte[] more, int count) {
		// Empty data adopts the caller's array without copying, so later changes to that array
		// show in this data. This also holds after setLength(0).
		if (length == 0) {
			initWithBytesAndLengthByReference(more, count);
			return;
		}
		// 3 bytes plus 2 give a new 5-byte array; the earlier array is left as it was.
		byte[] joined = new byte[length + count];
		System.arraycopy(bytes, 0, joined, 0, length);
		System.arraycopy(more, 0, joined, length, count);
		initWithBytesAndLengthByReference(joined, joined.length);
	}
}
