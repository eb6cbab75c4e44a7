/*
 * Holds what NSURLConnection reads to make an HTTP call: the URL, cache policy, timeout in
 * seconds, method, headers and body. The defaults are protocol caching, 60 seconds, GET, no
 * headers and no body.
 */
package com.welteno.mocha;

/**
 * A request for a URL: the URL, cache policy, timeout, and the HTTP method, headers and body.
 */
public class NSURLRequest {
	public enum CachePolicy {
		NSURLRequestUseProtocolCachePolicy,
		ReloadIgnoringLocalAndRemoteCacheData
	}

	protected NSURL url;
	protected CachePolicy cachePolicy = CachePolicy.NSURLRequestUseProtocolCachePolicy;
	protected float timeoutInterval = 60;
	protected String httpMethod = "GET";
	protected NSMutableDictionary httpHeaderFields = new NSMutableDictionary();
	protected Object httpBody;

	public static NSURLRequest requestWithURL(NSURL url) {
		return new NSURLRequest().initWithURL(url);
	}

	public static NSURLRequest requestWithURLCachePolicyAndTimeoutInterval(NSURL url, CachePolicy cachePolicy, float timeoutInterval) {
		return new NSURLRequest().initWithURLCachePolicyAndTimeoutInterval(url, cachePolicy, timeoutInterval);
	}

	/**
	 * Returns this request for the URL, or null when the URL is null.
	 */
	public NSURLRequest initWithURL(NSURL url) {
		// Passes the current field values, so a fresh request keeps its defaults of protocol
		// caching and 60 seconds.
		return initWithURLCachePolicyAndTimeoutInterval(url, cachePolicy, timeoutInterval);
	}

	public NSURLRequest initWithURLCachePolicyAndTimeoutInterval(NSURL url, CachePolicy cachePolicy, float timeoutInterval) {
		// A null URL leaves every field unchanged and yields null, which the static factories pass
		// on to their callers.
		if (url == null) {
			return null;
		}
		this.url = url;
		this.cachePolicy = cachePolicy;
		this.timeoutInterval = timeoutInterval;
		return this;
	}

	public NSURL URL() {
		return url;
	}

	public CachePolicy cachePolicy() {
		return cachePolicy;
	}

	/**
	 * Seconds.
	 */
	public float timeoutInterval() {
		return timeoutInterval;
	}

	public String HTTPMethod() {
		return httpMethod;
	}

	public NSDictionary allHTTPHeaderFields() {
		// Returns the stored dictionary itself, not a copy.
		return httpHeaderFields;
	}

	public Object HTTPBody() {
		return httpBody;
	}
}
