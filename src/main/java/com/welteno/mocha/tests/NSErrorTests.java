/*
 * Checks how the error factory keeps its domain, code and user-info dictionary by passing null,
 * empty and filled values in turn and reading them back through the getters. A null domain or null
 * user info must come back as null, so nothing is substituted for them. A separate factory wraps
 * an exception, giving a non-empty domain, a code of zero and the exception stored in the user
 * info. The last two tests require only non-empty text from toString and description.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSError;

public class NSErrorTests extends AndroidTestCase {
    
    public void testNSErrorCodeOnly() throws Throwable {
        // With both domain and user info null, only the code is kept. Its getter must return the
        // non-zero value passed in.
        NSError error = NSError.errorWithDomainCodeAndUserInfo(null, 235, null);
        assertTrue("error should not be null.", error != null);
        assertTrue("domain should be null.", error.getDomain() == null);
        assertTrue("code should not be zero.", error.getCode() != 0);
        assertTrue("user info should be null.", error.getUserInfo() == null);
    }
    
    public void testNSErrorDomainAndCode() throws Throwable {
        NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, null);
        assertTrue("error should not be null.", error != null);
        assertTrue("domain should not be null.", error.getDomain().length() != 0);
        assertTrue("code should not be zero.", error.getCode() != 0);
        assertTrue("user info should be null.", error.getUserInfo() == null);
    }
    
    public void testNSErrorDomainCodeAndEmptyUserInfo() throws Throwable {
        // An empty dictionary must come back as an empty dictionary, not as null, which contrasts
        // with the null user info in the tests above.
        NSDictionary dictionary = new NSDictionary();
        NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, dictionary);
        assertTrue("error should not be null.", error != null);
        assertTrue("domain should not be null.", error.getDomain().length() != 0);
        assertTrue("code should not be zero.", error.getCode() != 0);
        assertTrue("user info should be empty.", error.getUserInfo().count() == 0);
    }
    
    public void testNSErrorDomainCodeAndUserInfo() throws Throwable {
        NSDictionary person = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, person);
        assertTrue("error should not be null.", error != null);
        assertTrue("domain should not be null.", error.getDomain().length() != 0);
        assertTrue("code should not be zero.", error.getCode() != 0);
        assertTrue("user info's count should be two.", 2 == error.getUserInfo().count());
    }
    
    public void testNSErrorCodeAndEmptyUserInfo() throws Throwable {
        NSDictionary dictionary = new NSDictionary();
        // This combines a null domain with an empty user info. The domain must stay null while the
        // dictionary is still returned.
        NSError error = NSError.errorWithDomainCodeAndUserInfo(null, 235, dictionary);
        assertTrue("error should not be null.", error != null);
        assertTrue("domain should be null.", error.getDomain() == null);
        assertTrue("code should not be zero.", error.getCode() != 0);
        assertTrue("user info should be empty.", error.getUserInfo().count() == 0);
    }
        
    public void testNSErrorCodeAndUserInfo() throws Throwable {
        NSDictionary person = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName", "Schmuck", "kLastName");
        NSError error = NSError.errorWithDomainCodeAndUserInfo(null, 235, person);
        assertTrue("error should not be null.", error != null);
        assertTrue("domain should be null.", error.getDomain() == null);
        assertTrue("code should not be zero.", error.getCode() != 0);
        assertTrue("user info's count should be two.", 2 == error.getUserInfo().count());
    }
    
    public void testNSErrorWithException() throws Throwable {
        String message = "An error has occurred.";
        Exception exception = new Exception(message);
        // Only an exception is supplied. The domain and code are filled in by the factory, and the
        // domain must be non-empty.
        NSError error = NSError.errorWithException(exception);
        assertTrue("error should not be null.", error != null);
        assertTrue("domain should not be null.", error.getDomain().length() != 0);
        assertTrue("code should be zero.", error.getCode() == 0);
        // The exception is fetched back under this key. Matching its message shows the stored
        // object carries the original message.
        Exception exception1 = (Exception)error.getUserInfo().objectForKey("kNSErrorExceptionKey");
        assertTrue("user info's should be equal to the message.", exception1.getMessage().equals(message));
    }
    
    public void testNSErrorToString() throws Throwable {
        // The user info is null here, so toString must produce text without one.
        String message = NSError.errorWithDomainCodeAndUserInfo("foo", 235, null).toString();
        assertTrue("error.toString().length() should not be zero", message.length() != 0);
    }
    
    public void testNSErrorDescription() throws Throwable {
        // description() must also return non-empty text when the user info is null.
        String description = NSError.errorWithDomainCodeAndUserInfo("foo", 235, null).description();
        assertTrue("error.toString().length() should not be zero", description.length() != 0);
    }
}
