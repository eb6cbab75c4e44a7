/*
 * Checks that NSNotification keeps its three constructor arguments (name, object and userInfo) as
 * given. The eight tests cover every null/non-null combination of those arguments. In each test a
 * getter must return null exactly when its argument was null, and no check looks at the stored
 * values beyond that.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSNotification;

import junit.framework.Assert;

public class NSNotificationTests extends AndroidTestCase {
	
	public void testNSNotificationAllNull() throws Throwable {
		// With all three arguments null, the constructor must still produce a notification whose
		// every getter returns null, so it may not reject or replace null.
		NSNotification n = new NSNotification(null, null, null);
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() == null);
		Assert.assertTrue("object should not be null.", n.object() == null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() == null);
	}

	public void testNSNotificationWithString() throws Throwable {
		NSNotification n = new NSNotification("foo", null, null);
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() != null);
		Assert.assertTrue("object should not be null.", n.object() == null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() == null);
	}
	
	public void testNSNotificationWithObject() throws Throwable {
		// The object argument is a boxed Integer, which shows that a type other than NSDictionary
		// or String is accepted there.
		NSNotification n = new NSNotification(null, new Integer(235), null);
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() == null);
		Assert.assertTrue("object should not be null.", n.object() != null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() == null);
	}
	
	public void testNSNotificationWithInfo() throws Throwable {
		// An empty NSDictionary still counts as a non-null userInfo, because the test checks
		// presence and not contents.
		NSNotification n = new NSNotification(null, null, new NSDictionary());
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() == null);
		Assert.assertTrue("object should not be null.", n.object() == null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() != null);
	}
	
	public void testNSNotificationWithStringAndObject() throws Throwable {
		// The pair tests check that the fields stay independent: here name and object are set, and
		// userInfo must stay null.
		NSNotification n = new NSNotification("foo", new Integer(235), null);
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() != null);
		Assert.assertTrue("object should not be null.", n.object() != null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() == null);
	}
	
	public void testNSNotificationWithStringAndInfo() throws Throwable {
		// Here name and userInfo are set while object is null, and the middle argument must not be
		// filled from its neighbours.
		NSNotification n = new NSNotification("foo", null, new NSDictionary());
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() != null);
		Assert.assertTrue("object should not be null.", n.object() == null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() != null);
	}
	
	public void testNSNotificationWithObjectAndInfo() throws Throwable {
		// Here object and userInfo are set, so only name() should come back null.
		NSNotification n = new NSNotification(null, new Integer(235), new NSDictionary());
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() == null);
		Assert.assertTrue("object should not be null.", n.object() != null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() != null);
	}
	
	public void testNSNotificationWithAll() throws Throwable {
		// With all three arguments set, every getter must be non-null, which completes the eight
		// combinations.
		NSNotification n = new NSNotification("foo", new Integer(235), new NSDictionary());
		
		Assert.assertTrue("notification should not be null.", n != null);
		Assert.assertTrue("name should not be null.", n.name() != null);
		Assert.assertTrue("object should not be null.", n.object() != null);
		Assert.assertTrue("userInfo should not be null.", n.userInfo() != null);
	}		
}
