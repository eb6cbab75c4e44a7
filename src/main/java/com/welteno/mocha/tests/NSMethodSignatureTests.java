/*
 * Checks that NSMethodSignature can be built from NSString's
 * stringByReplacingOccurrencesOfStringWithString, found by name through reflection, and that
 * numberOfArguments reports 5 for it.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSMethodSignature;

import java.lang.reflect.Method;

////////////////////////////////////////////////////////////////////////////////
//
//  Unit Tests for NSMethodSignature
//
////////////////////////////////////////////////////////////////////////////////
public class NSMethodSignatureTests extends AndroidTestCase
{
    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test constructor
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSMethodSignature() throws Throwable
    {    
        Class<?> clazz = Class.forName("com.welteno.mocha.NSString");
        Method[] methods = clazz.getDeclaredMethods();
        
        Method selectedMethod = null;
        for (Method method : methods) {
            
            // Stops at the first method with that name; if nothing matches, selectedMethod stays
            // null and the assertion below fails.
            if (method.getName().equals("stringByReplacingOccurrencesOfStringWithString")) {
                
                selectedMethod = method;
                break;
            }
        }
        
        assertTrue("selectedMethod should not be null.", selectedMethod != null);
        
        NSMethodSignature methodSignature = new NSMethodSignature(selectedMethod);

        // A new expression never yields null, so this only shows the constructor did not throw for
        // this Method.
        assertTrue("methodSignature should not be null.", methodSignature != null);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Number of Arguments
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSMethodSignatureNumberOfArguments() throws Throwable
    {    
        Class<?> clazz = Class.forName("com.welteno.mocha.NSString");
        Method[] methods = clazz.getDeclaredMethods();
        
        Method selectedMethod = null;
        for (Method method : methods) {
            
            if (method.getName().equals("stringByReplacingOccurrencesOfStringWithString")) {
                
                selectedMethod = method;
                break;
            }
        }
        
        assertTrue("selectedMethod should not be null.", selectedMethod != null);
        NSMethodSignature methodSignature = new NSMethodSignature(selectedMethod);
        assertTrue("methodSignature should not be null.", methodSignature != null);
        
        int numberOfArguments = methodSignature.numberOfArguments();

        // NSInvocationTests calls this method with three strings and stores them at indexes 2 to
        // 4, so the expected 5 covers indexes 0 to 4, with two slots before the three parameters.
        assertTrue("numberOfArguments should be 5.", 5 == numberOfArguments ? true : false);
    }
}
