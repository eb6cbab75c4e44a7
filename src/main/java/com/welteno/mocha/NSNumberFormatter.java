package com.welteno.mocha;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers as text.
 */
public class NSNumberFormatter {
	private final DecimalFormat format;

	private NSNumberFormatter(DecimalFormat format) {
		this.format = format;
	}

	/**
	 * @return a formatter that groups the integer digits by three with commas and keeps the
	 *         fraction as it is, whatever the device's locale
	 */
	public static NSNumberFormatter commaFormatter() {
		// US symbols keep the group separator a comma and the decimal separator a point.
		DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
		// High enough that no fraction digit of a double is rounded away.
		format.setMaximumFractionDigits(340);
		return new NSNumberFormatter(format);
	}

	/**
	 * @return the number's text; "" for null and for booleans and chars, which are no amounts
	 */
	public String stringFromNumber(NSNumber number) {
		if (number == null || number.datatype == NSNumber.NSNumberDatatype.Boolean
				|| number.datatype == NSNumber.NSNumberDatatype.Char) {
			return "";
		}
		// Double 1234567.25 gives "1,234,567.25".
		double value = number.doubleValue();
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			// BigDecimal cannot hold NaN or infinity, so these go to DecimalFormat, which writes
			// its own symbols for them.
			return format.format(value);
		}
		// the shortest decimal text of the value, so that no binary fraction digits are added
		return format.format(new BigDecimal(number.toString()));
	}
}
