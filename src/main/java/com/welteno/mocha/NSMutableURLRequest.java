package com.welteno.mocha;

/**
 * A request whose URL, cache policy, timeout, method, headers and body can be set.
 */
public class NSMutableURLRequest extends NSURLRequest {

	public void setURL(NSURL url) {
		// These setters write the request's own fields; nothing is checked or copied.
		this.url = url;
	}

	public void setCachePolicy(CachePolicy cachePolicy) {
		this.cachePolicy = cachePolicy;
	}

	public void setTimeoutInterval(float timeoutInterval) {
		this.timeoutInterval = timeoutInterval;
	}

	public void setHTTPMethod(String method) {
		this.httpMethod = method;
	}

	public void setValueForHTTPHeaderField(String value, String field) {
		// Value first and field second, as in Cocoa; setting a field again replaces its value.
		httpHeaderFields.setObjectForKey(value, field);
	}

	/**
	 * The body: NSData is sent as its bytes, anything else as its string form in UTF-8.
	 */
	public void setHTTPBody(Object body) {
		this.httpBody = body;
	}
}
