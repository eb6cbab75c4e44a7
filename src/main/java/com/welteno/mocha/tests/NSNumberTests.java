package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSNumber;

/**
 * Unit tests for {@link NSNumber}
 *
 */
public class NSNumberTests extends AndroidTestCase {
	
	
	/**
	 * Unit test for {@link NSNumber.NSNumber()}
	 */
	public void testNSNumber() throws Throwable {
		NSNumber n = new NSNumber();
		assertTrue("NSNumber should not be null.", n != null);
		// ensure the default datatype is set.
		assertTrue("datatype value should be Double", NSNumber.NSNumberDatatype.Double == n.datatype);
	}
	
	/**
	 * Unit test for {@link NSNumber.NSNumber()}
	 */
	public void testNSNumberDefaultValue() throws Throwable {
		NSNumber n = new NSNumber();
		double defaultValue = n.doubleValue();
		// ensure the default value is set.
		assertTrue("Default value should return 0.0", 0.0 == defaultValue);
		// ensure the default datatype is set.
		assertTrue("datatype value should be Double", NSNumber.NSNumberDatatype.Double == n.datatype);
	}
	
	/**
	 * Unit test for {@link NSNumber.numberWithBool(boolean value)}
	 */
	public void testNSNumberWithBoolTrue() throws Throwable {
		NSNumber n = NSNumber.numberWithBool(true);
		// ensure the value is true
		assertTrue("numberWithBool should return true", n.boolValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Boolean", NSNumber.NSNumberDatatype.Boolean == n.datatype);
	}
	
	/**
	 * Unit test for {@link NSNumber.numberWithBool(boolean value)}
	 */
	public void testNSNumberWithBoolFalse() throws Throwable {
		NSNumber n = NSNumber.numberWithBool(false);
		// ensure the value is false
		assertTrue("numberWithBool should return false", !n.boolValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Boolean", NSNumber.NSNumberDatatype.Boolean == n.datatype);
	}
	
	/**
	 * Unit test for {@link NSNumber.initWithBool(boolean value)}
	 */
	public void testNSNumberInitWithBoolFalse() throws Throwable {
		// The init methods are called on an instance that is already built and are expected to
		// return a usable number, so a call chained after new can be used directly.
		NSNumber n = new NSNumber().initWithBool(false);
		// ensure the value is false
		assertTrue("initWithBool should return false", !n.boolValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Boolean", NSNumber.NSNumberDatatype.Boolean == n.datatype);
	}
	
	/**
	 * Unit test for {@link NSNumber.initWithBool(boolean value)}
	 */
	public void testNSNumberInitWithBoolTrue() throws Throwable {
		NSNumber n = new NSNumber().initWithBool(true);
		// ensure the value is true
		assertTrue("initWithBool should return true", n.boolValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Boolean", NSNumber.NSNumberDatatype.Boolean == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithChar(char value)}
	 */
	public void testNSNumberWithChar() throws Throwable {
		NSNumber n = NSNumber.numberWithChar('5');
		// ensure the value is not null
		assertTrue("numberWithChar should not be null", n != null);
		// ensure the datatype is set.
		assertTrue("datatype value should be Char", NSNumber.NSNumberDatatype.Char == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.initWithChar(char value)}
	 */
	public void testNSNumberInitWithChar() throws Throwable {
		NSNumber n = new NSNumber().initWithChar('5');
		// ensure the value is not null
		assertTrue("initWithChar should not be null", n != null);
		// ensure the datatype is set.
		assertTrue("datatype value should be Char", NSNumber.NSNumberDatatype.Char == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithChar(char value)}
	 */
	public void testNSNumberWithCharLimits() throws Throwable {
		char min = Character.MIN_VALUE;
		assertTrue("numberWithChar MIN_VALUE should return 0", NSNumber.numberWithChar(min).charValue() == Character.MIN_VALUE);
		char max = Character.MAX_VALUE;
		NSNumber n = NSNumber.numberWithChar(max);
		// 65535 is the largest char; if the value went through a signed 16-bit type it would come
		// back negative, and this check would fail.
		assertTrue("numberWithChar MAX_VALUE should return 65535", Character.MAX_VALUE == n.charValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Char", NSNumber.NSNumberDatatype.Char == n.datatype);
	}	
	
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithDouble(double value)}
	 */
	public void testNSNumberWithDouble() throws Throwable {
		NSNumber n = NSNumber.numberWithDouble(235.7);
		// Exact == on doubles is meant here: the value must come back bit for bit, not merely
		// close.
		assertTrue("numberWithDouble should return 235.70", 235.7 == n.doubleValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Double", NSNumber.NSNumberDatatype.Double == n.datatype);
	}	
	
	
	/**
	 * Unit test for {@link NSNumber.initWithDouble(double value)}
	 */
	public void testNSNumberInitWithDouble() throws Throwable {
		NSNumber n = new NSNumber().initWithDouble(235.7);
		assertTrue("initWithDouble should return 235.70", 235.7 == n.doubleValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Double", NSNumber.NSNumberDatatype.Double == n.datatype);
	}
		
	
	/**
	 * Unit test for {@link NSNumber.numberWithDouble(double value)}
	 */
	public void testNSNumberWithDoubleLimits() throws Throwable {
		double min = Double.MIN_VALUE;
		// Double.MIN_VALUE is the smallest positive double (4.9E-324), not the most negative one.
		// It checks that tiny subnormal values are not flushed to zero.
		assertTrue("numberWithDouble MIN_VALUE should return 4.9E-324", Double.MIN_VALUE == NSNumber.numberWithDouble(min).doubleValue());
		double max = Double.MAX_VALUE;
		NSNumber n = NSNumber.numberWithDouble(max);
		// This passes only if the stored value is never narrowed to float, since 1.797...E308
		// would overflow to infinity.
		assertTrue("numberWithDouble MAX_VALUE should return 1.7976931348623157E308", Double.MAX_VALUE == n.doubleValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Double", NSNumber.NSNumberDatatype.Double == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithFloat(float value)}
	 */
	public void testNSNumberWithFloat() throws Throwable {
		NSNumber n = NSNumber.numberWithFloat((float)235.7);
		// Both sides are cast to float, so 235.7 is compared at float precision; comparing with
		// the double literal 235.7 would fail.
		assertTrue("numberWithFloat should return 235.70", (float)235.7 == n.floatValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Float", NSNumber.NSNumberDatatype.Float == n.datatype);
	}	
	
	
	/**
	 * Unit test for {@link NSNumber.initWithFloat(float value)}
	 */
	public void testNSNumberInitWithFloat() throws Throwable {
		NSNumber n = new NSNumber().initWithFloat((float)235.7);
		assertTrue("initWithFloat should return 235.70", (float)235.7 == n.floatValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Float", NSNumber.NSNumberDatatype.Float == n.datatype);
	}
		
	
	/**
	 * Unit test for {@link NSNumber.numberWithFloat(float value)}
	 */
	public void testNSNumberWithFloatLimits() throws Throwable {
		float min = Float.MIN_VALUE;
		// Float.MIN_VALUE (1.4E-45) is the smallest positive float; this checks that subnormal
		// floats survive the round trip.
		assertTrue("numberWithFloat MIN_VALUE should return 1.4E-45", Float.MIN_VALUE == NSNumber.numberWithFloat(min).floatValue());
		float max = Float.MAX_VALUE;
		NSNumber n = NSNumber.numberWithFloat(max);
		assertTrue("numberWithFloat MAX_VALUE should return 3.4028235E38", Float.MAX_VALUE == n.floatValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Float", NSNumber.NSNumberDatatype.Float == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithInt(int value)}
	 */
	public void testNSNumberWithInt() throws Throwable {
		NSNumber n = NSNumber.numberWithInt(235);
		assertTrue("numberWithInt should return 235", 235 == n.intValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Integer", NSNumber.NSNumberDatatype.Integer == n.datatype);
	}	
	
	
	/**
	 * Unit test for {@link NSNumber.initWithInt(int value)}
	 */
	public void testNSNumberInitWithInt() throws Throwable {
		NSNumber n = new NSNumber().initWithInt(235);
		assertTrue("initWithInt should return 235", 235 == n.intValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Integer", NSNumber.NSNumberDatatype.Integer == n.datatype);
	}
		
	
	/**
	 * Unit test for {@link NSNumber.numberWithInt(int value)}
	 */
	public void testNSNumberWithIntLimits() throws Throwable {
		int min = Integer.MIN_VALUE;
		// -2147483648 cannot be negated inside int, so it is a common edge case for any sign
		// handling in the stored value.
		assertTrue("numberWithInt MIN_VALUE should return -2147483648", Integer.MIN_VALUE == NSNumber.numberWithInt(min).intValue());
		int max = Integer.MAX_VALUE;
		NSNumber n = NSNumber.numberWithInt(max);
		assertTrue("numberWithInt MAX_VALUE should return 2147483647", Integer.MAX_VALUE == n.intValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Integer", NSNumber.NSNumberDatatype.Integer == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithInteger(int value)}
	 */
	public void testNSNumberWithInteger() throws Throwable {
		NSNumber n = NSNumber.numberWithInteger(235);
		// numberWithInteger is expected to give the same Integer datatype as numberWithInt; the
		// two differ only in name.
		assertTrue("numberWithInteger should return 235", 235 == n.integerValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Integer", NSNumber.NSNumberDatatype.Integer == n.datatype);
	}	
	
	
	/**
	 * Unit test for {@link NSNumber.initWithInteger(int value)}
	 */
	public void testNSNumberInitWithInteger() throws Throwable {
		NSNumber n = new NSNumber().initWithInteger(235);
		assertTrue("initWithInteger should return 235", 235 == n.integerValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Integer", NSNumber.NSNumberDatatype.Integer == n.datatype);
	}
		
	
	/**
	 * Unit test for {@link NSNumber.numberWithInteger(int value)}
	 */
	public void testNSNumberWithIntegerLimits() throws Throwable {
		int min = Integer.MIN_VALUE;
		assertTrue("numberWithInteger MIN_VALUE should return -2147483648", Integer.MIN_VALUE == NSNumber.numberWithInteger(min).integerValue());
		int max = Integer.MAX_VALUE;
		NSNumber n = NSNumber.numberWithInteger(max);
		assertTrue("numberWithInteger MAX_VALUE should return 2147483647", Integer.MAX_VALUE == n.integerValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Integer", NSNumber.NSNumberDatatype.Integer == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithLong(long value)}
	 */
	public void testNSNumberWithLong() throws Throwable {
		NSNumber n = NSNumber.numberWithLong(2357000);
		// 2357000 fits in an int, so this checks the Long tag and not the range; the limit test
		// below covers 64-bit values.
		assertTrue("numberWithLong should return 2357000", 2357000 == n.longValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Long", NSNumber.NSNumberDatatype.Long == n.datatype);
	}	
	
	
	/**
	 * Unit test for {@link NSNumber.initWithLong(long value)}
	 */
	public void testNSNumberInitWithLong() throws Throwable {
		NSNumber n = new NSNumber().initWithLong(2357000);
		assertTrue("initWithLong should return 2357000", 2357000 == n.longValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Long", NSNumber.NSNumberDatatype.Long == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithLong(long value)}
	 */
	public void testNSNumberWithLongLimits() throws Throwable {
		long min = Long.MIN_VALUE;
		NSNumber n = NSNumber.numberWithLong(min);
		assertTrue("numberWithLong MIN_VALUE should return -9223372036854775808", Long.MIN_VALUE == n.longValue());
		long max = Long.MAX_VALUE;
		n = NSNumber.numberWithLong(max);
		// Long.MAX_VALUE (9223372036854775807) cannot be held exactly in a double, so this passes
		// only if the value is kept as a 64-bit long.
		assertTrue("numberWithLong MAX_VALUE should return 9223372036854775807", Long.MAX_VALUE == n.longValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Long", NSNumber.NSNumberDatatype.Long == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.numberWithShort(short value)}
	 */
	public void testNSNumberWithShort() throws Throwable {
		NSNumber n = NSNumber.numberWithShort((short)235);
		// The short is widened to int before the == compare, so 235 is compared as an int.
		assertTrue("numberWithShort should return 235", 235 == n.shortValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Short", NSNumber.NSNumberDatatype.Short == n.datatype);
	}	
	
	
	/**
	 * Unit test for {@link NSNumber.initWithShort(short value)}
	 */
	public void testNSNumberInitWithShort() throws Throwable {
		NSNumber n = new NSNumber().initWithShort((short)235);
		assertTrue("initWithShort should return 235", 235 == n.shortValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Short", NSNumber.NSNumberDatatype.Short == n.datatype);
	}
		
	
	/**
	 * Unit test for {@link NSNumber.numberWithShort(short value)}
	 */
	public void testNSNumberWithShortLimits() throws Throwable {
		short min = Short.MIN_VALUE;
		// -32768 is the lowest short; a store that sign-extends wrongly would change it.
		assertTrue("numberWithShort MIN_VALUE should return -32768", Short.MIN_VALUE == NSNumber.numberWithShort(min).shortValue());
		short max = Short.MAX_VALUE;
		NSNumber n = NSNumber.numberWithShort(max);
		assertTrue("numberWithShort MAX_VALUE should return 32767", Short.MAX_VALUE == n.shortValue());
		// ensure the datatype is set.
		assertTrue("datatype value should be Short", NSNumber.NSNumberDatatype.Short == n.datatype);
	}
	
	
	/**
	 * Unit test for {@link NSNumber.isEqualToNumber(NSNumber otherNumber)}
	 */
	public void testNSNumberIsEqualToNumberTrue() throws Throwable {
		int min = Integer.MIN_VALUE;
		NSNumber n1 = NSNumber.numberWithInteger(min);
		NSNumber n2 = NSNumber.numberWithInteger(min);
		// Two separate objects with equal values must compare equal, so isEqualToNumber compares
		// values, not references.
		assertTrue("numberOne.isEqualToNumber(numberTwo) should be true", n1.isEqualToNumber(n2));
	}
	
	
	/**
	 * Unit test for {@link NSNumber.isEqualToNumber(NSNumber otherNumber)}
	 */
	public void testNSNumberIsEqualToNumberFalse() throws Throwable {
		int min = Integer.MIN_VALUE;
		NSNumber n1 = NSNumber.numberWithInteger(min);
		int max = Integer.MAX_VALUE;
		NSNumber n2 = NSNumber.numberWithInteger(max);
		// Values at opposite ends of the int range must not compare equal, for example through
		// overflow in a subtraction-based compare.
		assertTrue("numberOne.isEqualToNumber(numberTwo) should be false", !n1.isEqualToNumber(n2));
	}
	
	
	/**
	 * Unit test for {@link NSNumber.toString()}
	 */
	public void testNSNumberToString() throws Throwable {
		long min = Long.MIN_VALUE;
		NSNumber n1 = NSNumber.numberWithLong(min);
		// toString of a Long is expected to print plain decimal digits, with no separators and no
		// scientific notation, even at -2^63.
		assertTrue("NSNumber.numberWithLong(min).toString() should be equal to -9223372036854775808", n1.toString().equals("-9223372036854775808"));
	}
	
	
	/**
	 * Unit test for {@link NSNumber.toString()}
	 */
	public void testNSNumberDescription() throws Throwable {
		int min = Integer.MIN_VALUE;
		NSNumber n1 = NSNumber.numberWithInteger(min);
		// Integer numbers also print as plain decimal with no ".0", unlike the comma formatter.
		assertTrue("NSNumber.numberWithInteger(min).toString() should be equal to -2147483648", n1.toString().equals("-2147483648"));
	}
	
	

}
