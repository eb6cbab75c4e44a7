package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSBundle;
import com.welteno.mocha.support.Support;

import junit.framework.Assert;

/**
 * NSBundle tests: construction, the shared mainBundle, the info dictionary
 * and the bundle identifier.
 */
public class NSBundleTests extends AndroidTestCase
{
	protected void setUp()
	{
		// NSBundle needs the Android context set through Support before any test runs.
		Support.setContext(this.getContext());
	}
	
    /**
     * Testing with an empty constructor.  
     */
	public void testNSBundle() throws Throwable {
		NSBundle bundle = new NSBundle();		
		Assert.assertTrue("Bundle should not be null.", bundle != null);
    }
    
    
    /**
     * mainBundle should return the same instance on every call.
     */
	public void testMainBundle() throws Throwable {
		NSBundle sharedBundle0 = NSBundle.mainBundle();
		NSBundle sharedBundle1 = NSBundle.mainBundle();		
		// Compared with ==, so the two calls must return the same object, not just equal ones.
		Assert.assertTrue("sharedBundle should be a singleton.", sharedBundle0 == sharedBundle1);
    }
	
	public void testNSBundleInfoDictionary() throws Throwable {
		NSBundle bundle = new NSBundle();
		// A new bundle should still supply an info dictionary.
		Assert.assertTrue("info should not be null.", bundle.infoDictionary() != null);
    }
	
	public void testNSBundleBundleIdentifier() throws Throwable {
		NSBundle bundle = new NSBundle();		
		// A bundle built with the plain constructor should still supply an identifier.
		Assert.assertTrue("identifier should not be null.", bundle.bundleIdentifier() != null);
    }	
}
