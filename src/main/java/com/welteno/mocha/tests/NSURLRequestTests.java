/*
 * Checks NSURLRequest creation through its static factories and its init methods, each with and
 * without a cache policy and timeout, and each with a valid URL and with null. Together the tests
 * fix a contract: a null URL yields a null request rather than an exception, and a valid URL
 * yields a non-null request. The init methods run on a fresh instance, and it is their return
 * value, not the constructed object, that gets checked.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSURL;
import com.welteno.mocha.NSURLRequest;

import junit.framework.Assert;

public class NSURLRequestTests extends AndroidTestCase
{
	public void testNSURLRequestRequestWithURL() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = null;
		
		request = NSURLRequest.requestWithURL(url);
		Assert.assertTrue("request should not be null.", request != null);
	}
	
	public void testNSURLRequestRequestWithURLNull() throws Throwable
	{
		NSURLRequest request = null;
		
		// A null URL must return null, not throw; code that calls this can rely on a null check.
		request = NSURLRequest.requestWithURL(null);
		Assert.assertTrue("request should be null.", request == null);
	}
	
	public void testNSURLRequestRequestWithURLCachePolicyAndTimeoutIntervalNull() throws Throwable
	{
		NSURLRequest request = null;
		
		// The cache policy and the 10.0 timeout are ordinary values, so the null URL alone decides
		// the null result.
		request = NSURLRequest.requestWithURLCachePolicyAndTimeoutInterval(null, NSURLRequest.CachePolicy.NSURLRequestUseProtocolCachePolicy, 10.0f);
		Assert.assertTrue("request should be null.", request == null);
	}
	
	public void testNSURLRequestRequestWithURLCachePolicyAndTimeoutInterval() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = null;
		
		request = NSURLRequest.requestWithURLCachePolicyAndTimeoutInterval(url, NSURLRequest.CachePolicy.NSURLRequestUseProtocolCachePolicy, 10.0f);
		Assert.assertTrue("request should not be null.", request != null);
	}

	public void testNSURLRequestInitWithURL() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = null;
		
		// The request is taken from initWithURL's return value, because that value may be null
		// even though the instance exists.
		request = new NSURLRequest().initWithURL(url);
		Assert.assertTrue("request should not be null.", request != null);
	}
	
	public void testNSURLRequestInitWithURLNull() throws Throwable
	{
		NSURLRequest request = null;
		
		request = new NSURLRequest().initWithURL(null);
		// The new instance exists, but init returns null for a null URL, so callers must use
		// init's result.
		Assert.assertTrue("request should be null.", request == null);
	}
	
	public void testNSURLRequestInitWithURLCachePolicyAndTimeoutIntervalNull() throws Throwable
	{
		NSURLRequest request = null;
		
		request = new NSURLRequest().initWithURLCachePolicyAndTimeoutInterval(null, NSURLRequest.CachePolicy.NSURLRequestUseProtocolCachePolicy, 10.0f);
		Assert.assertTrue("request should be null.", request == null);
	}
	
	public void testNSURLRequestiInitWithURLCachePolicyAndTimeoutInterval() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = null;
		
		// Only non-null is asserted; the cache policy and timeout are not read back.
		request = new NSURLRequest().initWithURLCachePolicyAndTimeoutInterval(url, NSURLRequest.CachePolicy.NSURLRequestUseProtocolCachePolicy, 10.0f);
		Assert.assertTrue("request should not be null.", request != null);
	}

	public void testNSURLRequestGetURL() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = null;
		
		request = new NSURLRequest().initWithURL(url);
		Assert.assertTrue("request should not be null.", request != null);
		// Only a non-null URL() is asserted; it is not compared with the url passed in.
		Assert.assertTrue("getURL should not be null.", request.URL() != null);
	}
	
	public void testNSURLRequestGetURLNull() throws Throwable
	{
		NSURLRequest request = null;
		
		request = new NSURLRequest().initWithURL(null);
		// With a null request URL() cannot be called, so this case only asserts that the request
		// is null.
		Assert.assertTrue("request should be null.", request == null);
	}	
}
