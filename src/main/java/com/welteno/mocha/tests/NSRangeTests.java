/*
 * Checks that NSRange's static factories and its constructors give location and length 0 when
 * called without arguments, and echo 23 and 5 when given them. Both construction styles are held
 * to identical expectations.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSRange;

import junit.framework.Assert;

public class NSRangeTests extends AndroidTestCase 
{
	public void testNSRangeNoParamsStatic() throws Throwable
	{
		NSRange range = NSRange.range();
		Assert.assertTrue("range should not be null.", range != null);
		Assert.assertTrue("location should be zero.", range.location() == 0);
		Assert.assertTrue("length should be zero.", range.length() == 0);
	}

	public void testNSRangeWithParamsStatic() throws Throwable
	{
		// The arguments are location then length, as the assertions below confirm: 23 is the
		// location and 5 is the length.
		NSRange range = NSRange.range(23, 5);
		Assert.assertTrue("range should not be null.", range != null);
		Assert.assertTrue("location should be 23.", 23 == range.location());
		Assert.assertTrue("length should be 5.", 5 == range.length());
	}

	public void testNSRange() throws Throwable
	{
		// new always yields a non-null reference, so the checks that matter here are the two zero
		// values.
		NSRange range = new NSRange();
		Assert.assertTrue("range should not be null.", range != null);
		Assert.assertTrue("location should be zero.", range.location() == 0);
		Assert.assertTrue("length should be zero.", range.length() == 0);
	}

	public void testNSRangeWithParams() throws Throwable
	{
		NSRange range = new NSRange(23, 5);
		Assert.assertTrue("range should not be null.", range != null);
		Assert.assertTrue("location should be 23.", 23 == range.location());
		Assert.assertTrue("length should be 5.", 5 == range.length());
	}
}
