/*
 * Exercises the log prefix accessors of NSObject and two of its static helpers.
 * methodSignatureForSelector looks up a selector against a target value, and JSONStringFromValue
 * turns a value into JSON text. Each test creates a fresh NSObject and asserts it is non-null
 * before going on. The JSON tests pass a string, an NSDictionary, an NSArray, a boxed Integer and
 * Double, and an NSNumber of each datatype. They only require a non-null, non-empty result, so
 * they catch a helper that throws or returns nothing, not JSON with the wrong content.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSArray;
import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSNumber;
import com.welteno.mocha.NSObject;
import com.welteno.mocha.support.Selector;

/**
 * Unit tests for {@link NSObject}
 *
 */
public class NSObjectTests extends AndroidTestCase {
	
	/**
	 * Unit test for {@link NSObject()}
	 */
	public void testNSObject() throws Throwable {
		NSObject object = new NSObject();
		// Only construction with no arguments is checked.
		assertTrue("object should not be null.", object != null);
	}

	
	/**
	 * Unit test for {@link NSObject#getLogPrefix()}
	 */
	public void testNSObjectDefaultLogPrefix() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// A fresh object's prefix must be the empty string, not null; calling equals on a null
		// prefix would throw rather than fail the assertion.
		assertTrue("default log prefix should be empty.", object.getLogPrefix().equals(""));
	}

	
	/**
	 * Unit test for {@link NSObject#setLogPrefix(String)}
	 */
	public void testNSObjectLogPrefix() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		String logPrefix = "foo";
		object.setLogPrefix(logPrefix);
		// The getter must return exactly the text handed to the setter on the same object.
		assertTrue("log prefix should be 'foo'.", object.getLogPrefix().equals(logPrefix));
	}
	
	
	/**
	 * Unit test for {@link NSObject#methodSignatureForSelector}
	 */
	public void testNSObjectMethodSignatureForSelector() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		
		String value = "foo";
		// The selector names length, a method that String has, so the lookup against this String
		// target is expected to return a signature rather than null.
		Selector command = new Selector("length");
		assertTrue("methodSignature should not be null.", NSObject.methodSignatureForSelector(value, command) != null);
	}
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueString() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		String value = "FooBar";
		// A plain String is passed directly. Only presence and length of the result are checked,
		// so quoting and escaping are not verified.
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueDictionary() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// A dictionary built from two strings must serialise to some text; the layout of its key
		// and value in the output is not asserted.
		NSDictionary info = NSDictionary.dictionaryWithObjectForKey("bar", "foo");
		assertTrue("info should not be null.", info != null);
		String JSONValue = NSObject.JSONStringFromValue(info);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueArray() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// An array of two strings must also convert; the order of its elements in the output is
		// not checked.
		NSArray array = NSArray.arrayWithObjects("foo", "bar");
		assertTrue("array should not be null.", array != null);
		String JSONValue = NSObject.JSONStringFromValue(array);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueInteger() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// A boxed Java number is passed as is, not wrapped in an NSNumber, to check that the
		// helper accepts standard number types too.
		Integer value = new Integer(235);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueDouble() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// Mirrors the Integer case with a fractional value.
		Double value = new Double(23.5);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberBool() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// This test and those after it repeat the same check once for each NSNumber factory: bool,
		// char, double, float, int, integer, short and long. Each kind of value has to produce
		// some JSON text.
		NSNumber value = NSNumber.numberWithBool(true);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberChar() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// Here a char NSNumber only needs non-empty JSON text, whereas the formatter tests expect
		// an empty string for the same kind of value.
		NSNumber value = NSNumber.numberWithChar('5');
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberDouble() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// 23.5 matches the fractional value used in the boxed Double test, so both paths get the
		// same input.
		NSNumber value = NSNumber.numberWithDouble(23.5);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberFloat() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// The cast turns the double literal 23.5 into a float, which matches numberWithFloat's
		// parameter.
		NSNumber value = NSNumber.numberWithFloat((float)23.5);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberInt() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// numberWithInt and numberWithInteger both take an int, and each is covered in its own
		// test.
		NSNumber value = NSNumber.numberWithInt(23);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberInteger() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// This uses the same input as the int test but a different factory.
		NSNumber value = NSNumber.numberWithInteger(23);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberShort() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// The cast to short is needed because an int literal does not convert implicitly to a
		// short method argument.
		NSNumber value = NSNumber.numberWithShort((short)23);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	/**
	 * Unit test for {@link NSObject#JSONStringFromValue}
	 */
	public void testNSObjectJSONStringFromValueNSNumberLong() throws Throwable {
		NSObject object = new NSObject();
		assertTrue("object should not be null.", object != null);
		// The int literal 23570 is widened to long when passed to numberWithLong.
		NSNumber value = NSNumber.numberWithLong(23570);
		String JSONValue = NSObject.JSONStringFromValue(value);
		assertTrue("JSONValue should not be null.", JSONValue != null);
		// As in every JSON test here, an empty result fails even when no exception is thrown.
		assertTrue("JSONValue length should not be zero.", JSONValue.length() != 0);
	}
	
	
	
}
