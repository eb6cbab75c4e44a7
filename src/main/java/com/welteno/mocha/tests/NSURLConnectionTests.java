/*
 * Checks that an NSURLConnection can be created for a request in three ways: through the static
 * factory, through init on a fresh instance, and through init with startImmediately set to false.
 * The test case itself is passed as the delegate. Only a non-null result is asserted; no response
 * or callback is awaited.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSURL;
import com.welteno.mocha.NSURLConnection;
import com.welteno.mocha.NSURLRequest;

import junit.framework.Assert;

public class NSURLConnectionTests extends AndroidTestCase
{
	public void testNSURLConnectionConnectionWithRequestDelegate() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = NSURLRequest.requestWithURL(url);
		
		NSURLConnection urlConnection = NSURLConnection.connectionWithRequestDelegate(request, this);
		Assert.assertTrue("urlConnection should not be null.", urlConnection != null);
	}

	/*
	 * Tests the actual functionality of the
	 * initWithRequest:delegate: instance
	 * method.
	 */
	public void testNSURLConnectionInitWithRequestDelegate() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = NSURLRequest.requestWithURL(url);
		
		// The value checked is what initWithRequestDelegate returns, not the freshly constructed
		// instance.
		NSURLConnection urlConnection = new NSURLConnection().initWithRequestDelegate(request, this);
		Assert.assertTrue("urlConnection should not be null.", urlConnection != null);
	}

	/*
	 * Tests the actual functionality of the
	 * initWithRequest:delegate:startImmediately: 
	 * instance method.
	 */
	public void testNSURLConnectionInitWithRequestDelegateAndStartImmediatelyFalse() throws Throwable
	{
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		NSURLRequest request = NSURLRequest.requestWithURL(url);
		
		// Passing false asks for a connection that is not started on creation. Only non-null is
		// asserted, not whether it started.
		NSURLConnection urlConnection = new NSURLConnection().initWithRequestDelegateAndStartImmediately(request, this, false);
		Assert.assertTrue("urlConnection should not be null.", urlConnection != null);
	}
}
