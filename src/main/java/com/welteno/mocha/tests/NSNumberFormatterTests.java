/*
 * Checks that the formatter returned by NSNumberFormatter.commaFormatter turns NSNumber values
 * into text with a comma between each group of three integer digits. Each test builds its own
 * formatter and asserts it is non-null. It then compares the stringFromNumber output by exact
 * string equality, so any change in separators, fractional digits or the empty-string result
 * breaks the test. Null, boolean and char inputs are all expected to give an empty string, not a
 * number or an exception.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSNumber;
import com.welteno.mocha.NSNumberFormatter;

/**
 * Unit tests for {@link NSNumberFormatter}
 *
 */
public class NSNumberFormatterTests extends AndroidTestCase {
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.commaFormatter()}
	 */
	public void testNSNumberFormatterCommaFormatterStatic() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		// Only the factory's non-null result is checked here; the tests below cover the formatting
		// itself.
		assertTrue("formatter should not be null.", formatter != null);
	}
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberNull() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// A null number must give an empty string. Because equals is called on the result, a null
		// return would fail with an exception instead of this assertion message.
		assertTrue("string value should be an empty string.", formatter.stringFromNumber(null).equals(""));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberBooleanTrue() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// A boolean NSNumber is not expected to print as 1, 0 or true; the expected result is an
		// empty string.
		assertTrue("string value should be an empty string.", formatter.stringFromNumber(new NSNumber(true)).equals(""));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberBooleanFalse() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// false is expected to give an empty string as well, so both boolean values end the same
		// way.
		assertTrue("string value should be an empty string.", formatter.stringFromNumber(new NSNumber(false)).equals(""));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberChar() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// The char '5' is not expected to print as the digit 5 or as its code point; a char
		// NSNumber gives an empty string.
		assertTrue("string value should be an empty string.", formatter.stringFromNumber(new NSNumber('5')).equals(""));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberDoubleNoComma() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// With fewer than four integer digits no comma appears, and the single fractional digit is
		// kept as it is, not padded to a fixed count.
		assertTrue("string value should equal '23.5'.", formatter.stringFromNumber(new NSNumber(23.5)).equals("23.5"));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberDoubleOneComma() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// 14863.234 splits into the groups 14 and 863, so there is one comma, and all three
		// fractional digits must be kept.
		assertTrue("string value should equal '14,863.234'.", formatter.stringFromNumber(new NSNumber(14863.234)).equals("14,863.234"));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberDoubleTwoCommas() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// 2314863.234 splits into 2, 314 and 863, giving two commas; the digits after the point
		// are not grouped.
		assertTrue("string value should equal '2,314,863.234'.", formatter.stringFromNumber(new NSNumber(2314863.234)).equals("2,314,863.234"));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberLongNoComma() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// An integral value must print with no decimal point and no trailing zeros.
		assertTrue("string value should equal '23'.", formatter.stringFromNumber(new NSNumber(23)).equals("23"));
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberLongOneComma() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// 14863 groups as 14 and 863, so it prints with one comma and no fraction.
		assertTrue("string value should equal '14,863'.", formatter.stringFromNumber(new NSNumber(14863)).equals("14,863"));
		
	}
	
	
	/**
	 * Unit test for {@link NSNumberFormatter.stringFromNumber(NSNumber number)}
	 */
	public void testNSNumberFormatterStringFromNumberLongTwoCommas() throws Throwable {
		NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
		assertTrue("formatter should not be null.", formatter != null);
		// 2314863 gets the same grouping as the double case, 2, 314 and 863, without a fractional
		// part.
		assertTrue("string value should equal '2,314,863'.", formatter.stringFromNumber(new NSNumber(2314863)).equals("2,314,863"));
		
	}	
	
	
	
}
