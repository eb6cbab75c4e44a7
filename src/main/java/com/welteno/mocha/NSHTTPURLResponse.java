package com.welteno.mocha;

/**
 * The response to an HTTP request: its text encoding, MIME type, expected length and status code.
 */
public class NSHTTPURLResponse {
	private final String textEncodingName;
	private final String mimeType;
	private final long expectedContentLength;
	private final int statusCode;

	/**
	 * Values are stored as given, without checks; a null encoding or MIME type is kept.
	 */
	public NSHTTPURLResponse(String textEncodingName, String mimeType, long expectedContentLength, int statusCode) {
		this.textEncodingName = textEncodingName;
		this.mimeType = mimeType;
		this.expectedContentLength = expectedContentLength;
		this.statusCode = statusCode;
	}

	public int statusCode() {
		return statusCode;
	}
}
