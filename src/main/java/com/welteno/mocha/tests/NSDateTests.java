/*
 * Checks NSDate construction, offsetting, copying and comparison against the current time. Each
 * test builds its own dates, so no state is shared between tests.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSDate;

public class NSDateTests extends AndroidTestCase 
{
	public void testNSDate() throws Throwable 
	{
    	NSDate today = new NSDate();  
    	assertTrue("NSDate should not be null.", today != null);    	
    	assertTrue("NSDate should be intialized.", today.toString().length() != 0);
    }
	
	public void testNSDateDistantPast() throws Throwable 
	{
    	// Only requires distantPast's interval to differ from zero; no particular value is
    	// checked.
    	assertTrue("distantPast should not be 0.", 0 != NSDate.distantPast().interval());
	}
	
	public void testNSDateDateByAddingTimeInterval() throws Throwable 
	{
    	NSDate today = new NSDate();
    	// The difference of the two intervals is compared with ==, so it must come out as exactly
    	// 10.0 after the float addition and subtraction.
    	assertTrue("dateByAddingTimeInterval should be 10.0 seconds.", 
    			10.0f == (today.dateByAddingTimeInterval(10.0f).interval() - today.interval()));
	}
	
	public void testNSDateInterval() throws Throwable 
	{
    	NSDate today = new NSDate();
    	assertTrue("interval should not be 0.", 0 != today.interval());
	}
	
	public void testNSDateTimeIntervalSinceNow() throws Throwable 
	{
    	NSDate today = new NSDate();
    	// A negative interval gives a date 10 seconds earlier, whose interval is still expected to
    	// be nonzero.
    	NSDate yesterday = today.dateByAddingTimeInterval(-10.0f);
    	assertTrue("timeIntervalSinceNow should not be 0.", 0 != yesterday.interval());
	}
	
	public void testNSDateIsEqualToDateFalse() throws Throwable 
	{
    	NSDate today = new NSDate();
    	NSDate later = today.dateByAddingTimeInterval(10.0f);
    	// Dates 10 seconds apart must compare unequal.
    	assertTrue("isEqualToDate should be false.", !today.isEqualToDate(later));
	}
	
	public void testNSDateIsEqualToDateTrue() throws Throwable 
	{
    	NSDate today = new NSDate();
    	// A date made by dateWithDate from today must compare equal to it.
    	NSDate later = NSDate.dateWithDate(today);
    	assertTrue("isEqualToDate should be true.", today.isEqualToDate(later));
	}
	
	public void testNSDateToString() throws Throwable 
	{
		assertTrue("today.toString().length() should not be zero", new NSDate().toString().length() != 0);
	}
	
	public void testNSDateDescription() throws Throwable 
	{
		assertTrue("today.toString().length() should not be zero", new NSDate().description().length() != 0);
	}
}
