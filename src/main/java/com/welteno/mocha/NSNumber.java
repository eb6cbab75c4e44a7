/*
 * Keeps a number boxed in the Java type it was made from, with datatype naming that type. The
 * factories build a Double zero and then overwrite it through an init method, which sets datatype
 * and value together and returns this. Every conversion goes through number(), which first turns
 * booleans and chars into ints.
 */
package com.welteno.mocha;

/**
 * A number that keeps the type it was made with.
 */
public class NSNumber extends Number {
	private static final long serialVersionUID = 1L;

	public enum NSNumberDatatype {
		Boolean, Char, Double, Float, Integer, Long, Short
	}

	/**
	 * It is public, but it must match value's boxed type; if they differ, number() throws
	 * ClassCastException.
	 */
	public NSNumberDatatype datatype;
	/** The value, boxed in the type of its datatype. */
	private Object value;

	public NSNumber() {
		initWithDouble(0.0);
	}

	public NSNumber(boolean value) {
		initWithBool(value);
	}

	public NSNumber(char value) {
		initWithChar(value);
	}

	public NSNumber(double value) {
		initWithDouble(value);
	}

	public NSNumber(int value) {
		initWithInt(value);
	}

	public static NSNumber numberWithBool(boolean value) {
		return new NSNumber().initWithBool(value);
	}

	public static NSNumber numberWithChar(char value) {
		return new NSNumber().initWithChar(value);
	}

	public static NSNumber numberWithDouble(double value) {
		return new NSNumber().initWithDouble(value);
	}

	public static NSNumber numberWithFloat(float value) {
		return new NSNumber().initWithFloat(value);
	}

	public static NSNumber numberWithInt(int value) {
		return new NSNumber().initWithInt(value);
	}

	public static NSNumber numberWithInteger(int value) {
		return new NSNumber().initWithInteger(value);
	}

	public static NSNumber numberWithLong(long value) {
		return new NSNumber().initWithLong(value);
	}

	public static NSNumber numberWithShort(short value) {
		return new NSNumber().initWithShort(value);
	}

	private NSNumber init(NSNumberDatatype datatype, Object value) {
		this.datatype = datatype;
		this.value = value;
		return this;
	}

	public NSNumber initWithBool(boolean value) {
		return init(NSNumberDatatype.Boolean, value);
	}

	public NSNumber initWithChar(char value) {
		return init(NSNumberDatatype.Char, value);
	}

	public NSNumber initWithDouble(double value) {
		return init(NSNumberDatatype.Double, value);
	}

	public NSNumber initWithFloat(float value) {
		return init(NSNumberDatatype.Float, value);
	}

	public NSNumber initWithInt(int value) {
		return init(NSNumberDatatype.Integer, value);
	}

	public NSNumber initWithInteger(int value) {
		return initWithInt(value);
	}

	public NSNumber initWithLong(long value) {
		return init(NSNumberDatatype.Long, value);
	}

	public NSNumber initWithShort(short value) {
		return init(NSNumberDatatype.Short, value);
	}

	/**
	 * @return the value, boxed in the type of its datatype
	 */
	Object boxedValue() {
		return value;
	}

	/**
	 * @return the value as a java.lang.Number: a boolean as 1 or 0, a char as its code
	 */
	private Number number() {
		switch (datatype) {
		case Boolean:
			// true gives 1 and false gives 0, so intValue of a Boolean is 1 or 0.
			return ((Boolean)value).booleanValue() ? 1 : 0;
		case Char:
			return (int)((Character)value).charValue();
		default:
			return (Number)value;
		}
	}

	private boolean isIntegral() {
		// Boolean and Char count as integral, since number() gives them as ints.
		return datatype != NSNumberDatatype.Double && datatype != NSNumberDatatype.Float;
	}

	public boolean boolValue() {
		// A fraction is tested as a double: Double 0.5 is true, though its intValue is 0.
		return isIntegral() ? longValue() != 0 : doubleValue() != 0;
	}

	public char charValue() {
		// The int is cut to 16 bits: 65601 gives 'A', because 65601 - 65536 = 65.
		return (char)intValue();
	}

	@Override
	public double doubleValue() {
		return number().doubleValue();
	}

	@Override
	public float floatValue() {
		return number().floatValue();
	}

	@Override
	public int intValue() {
		return number().intValue();
	}

	public int integerValue() {
		return intValue();
	}

	@Override
	public long longValue() {
		return number().longValue();
	}

	@Override
	public short shortValue() {
		return number().shortValue();
	}

	/**
	 * Compares values: exactly as long integers when both numbers are integral, else as doubles.
	 */
	public boolean isEqualToNumber(NSNumber other) {
		if (isIntegral() && other.isIntegral()) {
			// Comparing as long keeps integers above 2^53 exact, where doubles would merge
			// neighbours such as 2^53 and 2^53+1.
			return longValue() == other.longValue();
		}
		// Integer 1 and Double 1.0 meet here as 1.0 and are equal.
		return doubleValue() == other.doubleValue();
	}

	@Override
	public String toString() {
		// The text follows the boxed type: Double 1 prints "1.0" and Char 'A' prints "A".
		// NSNumberFormatter parses this text with BigDecimal.
		return String.valueOf(value);
	}
}
