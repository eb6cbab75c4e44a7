/*
 * Checks that NSHTTPURLResponse can be constructed from two strings, a long and an int status
 * code, and that statusCode returns that int.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSHTTPURLResponse;

////////////////////////////////////////////////////////////////////////////////
//
//  Unit Tests for NSHTTPURLResponse
//
////////////////////////////////////////////////////////////////////////////////
public class NSHTTPURLResponseTests extends AndroidTestCase
{
    public void testNSHTTPURLResponse() throws Throwable
    {       
        NSHTTPURLResponse response = new NSHTTPURLResponse("UTF-8", "text/xml", 235L, 200);
        // A new expression never yields null, so this assertion only confirms that the constructor
        // completed without throwing.
        assertTrue("response should not be null.", response != null);
    }

    public void testNSHTTPURLResponseStatusCode() throws Throwable
    {       
        int statusCode = 200;
        
        NSHTTPURLResponse response = new NSHTTPURLResponse("UTF-8", "text/xml", 235L, statusCode);
        assertTrue("response should not be null.", response != null);
        
        int statusCodeReturned = response.statusCode();
        assertTrue("statusCodeReturned should be statusCode.", statusCode == statusCodeReturned);
    }
}
