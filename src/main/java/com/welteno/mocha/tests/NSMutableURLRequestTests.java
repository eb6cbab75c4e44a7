/*
 * Round-trips each NSMutableURLRequest property. A fresh request gets one value through a setter,
 * and the matching getter must give back an equal value. The tests share no state, and each one
 * touches a single property.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSMutableURLRequest;
import com.welteno.mocha.NSURL;
import com.welteno.mocha.NSURLRequest;

import junit.framework.Assert;

public class NSMutableURLRequestTests extends AndroidTestCase {	
	
	public void testNSMutableURLRequestNSMutableURLRequest() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		Assert.assertTrue("request should not be null.", request != null);		
	}
	
	public void testNSMutableURLRequestSetURL() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		Assert.assertTrue("request should not be null.", request != null);		
		
		NSURL url = NSURL.URLWithString("http://www.foo.com");
		
		request.setURL(url);
		
		NSURL resultValue = request.URL();
		
		Assert.assertTrue("resultValue should be equal to url.", resultValue.equals(url));
	}
	
	public void testNSMutableURLRequestSetCachePolicy() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		Assert.assertTrue("request should not be null.", request != null);
		
		// ReloadIgnoringLocalAndRemoteCacheData is a constant of the NSURLRequest.CachePolicy
		// enum. Because equals on an enum constant is identity, the getter has to return that same
		// constant.
		NSURLRequest.CachePolicy cachePolicy = NSURLRequest.CachePolicy.ReloadIgnoringLocalAndRemoteCacheData;
		
		request.setCachePolicy(cachePolicy);
		
		NSURLRequest.CachePolicy resultValue = request.cachePolicy();
		
		Assert.assertTrue("resultValue should be equal to cachePolicy.", resultValue.equals(cachePolicy));
	}
	
	public void testNSMutableURLRequestSetTimeoutInterval() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		Assert.assertTrue("request should not be null.", request != null);
		
		// 10 is exactly representable as a float, so the exact == comparison below does not depend
		// on rounding.
		float interval = 10;
		
		request.setTimeoutInterval(interval);
		
		float resultValue = request.timeoutInterval();
		
		Assert.assertTrue("resultValue should be equal to method.", (interval == resultValue));
	}

	public void testNSMutableURLRequestSetHTTPMethod() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		Assert.assertTrue("request should not be null.", request != null);
		
		String method = "http";
		
		// The test expects the method string back exactly as given, with no change of case.
		request.setHTTPMethod(method);
		
		String resultValue = request.HTTPMethod();
		
		Assert.assertTrue("resultValue should be equal to method.", resultValue.equals(method));
	}
	
	public void testNSMutableURLRequestSetValueForHTTPHeaderField() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		Assert.assertTrue("request should not be null.", request != null);
		
		String key = "foo";
		String object = "bar";
		
		// The header value comes first and the field name second, and the value is read back
		// through the allHTTPHeaderFields dictionary under "foo".
		request.setValueForHTTPHeaderField(object, key);
		
		String resultValue = (String)request.allHTTPHeaderFields().objectForKey(key);
		
		Assert.assertTrue("resultValue should be equal to object.", resultValue.equals(object));
	}
	
	public void testNSMutableURLRequestSetHTTPBody() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		Assert.assertTrue("request should not be null.", request != null);
		
		StringBuilder body = new StringBuilder();
		body.append("blahblah");
		
		request.setHTTPBody(body);
		
		Object resultValue = request.HTTPBody();
		
		// StringBuilder does not override equals, so this comparison is identity. It passes only
		// if HTTPBody returns the very StringBuilder that was set.
		Assert.assertTrue("resultValue should be equal to body.", ((StringBuilder)resultValue).equals(body));
	}
	
}
