/*
 * Tests NSMutableString construction and in-place edits. Each edit test starts from
 * stringWithString, applies one mutator, and compares the result with a plain Java string through
 * equals. The expected strings fix how positions are read: NSRange.range takes a start index and a
 * length, and indices count from 0.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSMutableString;
import com.welteno.mocha.NSRange;

import junit.framework.Assert;

public class NSMutableStringTests extends AndroidTestCase {
		
	public void testNSMutableStringStringWithCapacityStatic() throws Throwable {
		NSMutableString string = NSMutableString.stringWithCapacity(10);
		Assert.assertTrue("string should not be null.", string != null);		
	}
		
	public void testNSMutableString() throws Throwable {
		NSMutableString string = new NSMutableString();
		Assert.assertTrue("string should not be null.", string != null);		
	}
	
	public void testNSMutableStringCapacity() throws Throwable {
		NSMutableString string = new NSMutableString(10);
		Assert.assertTrue("string should not be null.", string != null);		
	}
	
	public void testNSMutableStringAppendFormat() throws Throwable {
		NSMutableString string = NSMutableString.stringWithString("Hello");
		Assert.assertTrue("string should not be null.", string != null);
		
		// "%@" is the object placeholder, so the single argument " World!" is appended in its
		// place.
		string.appendFormat("%@", " World!");
		Assert.assertTrue("string should be equal to 'Hello World!'.", string.equals("Hello World!"));
	}
	
	public void testNSMutableStringAppendString() throws Throwable {
		NSMutableString string = NSMutableString.stringWithString("Hello");
		Assert.assertTrue("string should not be null.", string != null);
		
		string.appendString(" World!");
		Assert.assertTrue("string should be equal to 'Hello World!'.", string.equals("Hello World!"));
	}
	
	public void testNSMutableStringDeleteCharactersInRange() throws Throwable {
		NSMutableString string = NSMutableString.stringWithString("Hello Foo Bar!");
		Assert.assertTrue("string should not be null.", string != null);
		
		// Taken as location 9 and length 4, the range covers indices 9 to 12 of "Hello Foo Bar!",
		// which is " Bar"; deleting it leaves "Hello Foo!".
		NSRange range = NSRange.range(9, 4);
		
		string.deleteCharactersInRange(range);
		Assert.assertTrue("string should be equal to 'Hello Bar!'.", string.equals("Hello Foo!"));
	}
	
	public void testNSMutableStringInsertStringAtIndex() throws Throwable {
		NSMutableString string = NSMutableString.stringWithString("Hello !");
		Assert.assertTrue("string should not be null.", string != null);
		
		// Index 6 of "Hello !" is the '!', so "Foo" goes in just before it, giving "Hello Foo!".
		string.insertStringAtIndex("Foo", 6);
		Assert.assertTrue("string should be equal to 'Hello Bar!'.", string.equals("Hello Foo!"));
	}
	
	public void testNSMutableStringReplaceCharactersInRangeWithString() throws Throwable {
		NSMutableString string = NSMutableString.stringWithString("Hello Foo!");
		Assert.assertTrue("string should not be null.", string != null);
		
		// Location 6 with length 3 covers "Foo" in "Hello Foo!", and swapping in "Bar" keeps the
		// string at 10 characters.
		NSRange range = NSRange.range(6, 3);
		
		string.replaceCharactersInRangeWithString(range, "Bar");
		Assert.assertTrue("string should be equal to 'Hello Bar!'.", string.equals("Hello Bar!"));
	}
	
	public void testNSMutableStringSetString() throws Throwable {
		NSMutableString string = NSMutableString.stringWithString("Foo");
		Assert.assertTrue("string should not be null.", string != null);
		
		// setString must discard the old contents entirely, so the result is "Bar" and not
		// "FooBar".
		string.setString("Bar");
		Assert.assertTrue("string should be equal to 'Bar'.", string.equals("Bar"));
	}
}
