/*
 * Holds one immutable count of seconds since 1970 UTC; each operation builds a new NSDate from
 * that count, and description prints it in UTC.
 */
package com.welteno.mocha;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time, held as seconds since 1 January 1970 UTC.
 */
public class NSDate {
	/** 1 January of year 1, 00:00 UTC. */
	private static final double DISTANT_PAST = -62135596800.0;

	private final double interval;

	public NSDate() {
		// Dividing by 1000.0 keeps the milliseconds as a fraction, so 1500 ms becomes 1.5 seconds.
		this(System.currentTimeMillis() / 1000.0);
	}

	private NSDate(double interval) {
		this.interval = interval;
	}

	public static NSDate distantPast() {
		return new NSDate(DISTANT_PAST);
	}

	public static NSDate dateWithDate(NSDate date) {
		return new NSDate(date.interval);
	}

	/**
	 * @return the seconds since 1 January 1970 UTC
	 */
	public double interval() {
		return interval;
	}

	public NSDate dateByAddingTimeInterval(double seconds) {
		return new NSDate(interval + seconds);
	}

	public boolean isEqualToDate(NSDate other) {
		// Doubles are compared exactly, so dates differing by a fraction of a millisecond are
		// unequal.
		return other != null && other.interval == interval;
	}

	public String description() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Rounds to whole milliseconds; the pattern then prints whole seconds, so 0.0 gives
		// "1970-01-01 00:00:00 +0000".
		return format.format(new Date(Math.round(interval * 1000)));
	}

	@Override
	public String toString() {
		return description();
	}
}
