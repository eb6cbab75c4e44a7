/*
 * Tests NSInvocation objects made by invocationWithMethodSignature from an NSMethodSignature that
 * wraps a reflected Method. The first tests use whichever method reflection lists first on this
 * test class and check that the signature, target and selector read back what was stored. The
 * later ones look up NSString's stringByReplacingOccurrencesOfStringWithString, store three
 * strings at argument indexes 2 to 4, and then read them back or invoke the method.
 * setArgumentAtIndex returns a non-null object when it refuses an index and null when it accepts
 * one. Before invoking, the tests set arguments, target and selector, and compare the result with
 * a direct static call of the same method.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSError;
import com.welteno.mocha.NSInvocation;
import com.welteno.mocha.NSMethodSignature;
import com.welteno.mocha.NSString;
import com.welteno.mocha.support.Out;
import com.welteno.mocha.support.Selector;

import java.lang.reflect.Method;

////////////////////////////////////////////////////////////////////////////////
//
//  Unit Tests for NSInvocation
//
////////////////////////////////////////////////////////////////////////////////
public class NSInvocationTests extends AndroidTestCase
{
    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test invocationWithMethodSignature
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationInvocationWithMethodSignature() throws Throwable
    {    
        // getDeclaredMethods returns only this class's own methods, in no guaranteed order, so
        // methods[0] can be any of them; these tests need only some valid Method to build a
        // signature from.
        Method[] methods = this.getClass().getDeclaredMethods();
        
        NSMethodSignature signature = new NSMethodSignature(methods[0]);
        assertTrue("invocation should not be null.", NSInvocation.invocationWithMethodSignature(signature) != null);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test methodSignature
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationMethodSignature() throws Throwable
    {    
        Method[] methods = this.getClass().getDeclaredMethods();
        
        NSMethodSignature signature = new NSMethodSignature(methods[0]);

        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);
        
        NSMethodSignature methodSignature = invocation.methodSignature();
        assertTrue("methodSignature should not be null.", methodSignature != null);
        // Compared with equals, so the signature read back must equal the one passed in, whether
        // or not it is the same object.
        assertTrue("methodSignature should be equal to signature.", methodSignature.equals(signature));
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Set Target
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationInvocationSetTarget() throws Throwable
    {    
        Method[] methods = this.getClass().getDeclaredMethods();
        
        NSMethodSignature signature = new NSMethodSignature(methods[0]);

        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);
        
        // The test case itself serves as the target; nothing is invoked, so it needs no particular
        // method.
        invocation.setTarget(this);
        
        assertTrue("target should be equal to 'this'.", invocation.target().equals(this));
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Set Selector
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationInvocationSetSelector() throws Throwable
    {    
        Method[] methods = this.getClass().getDeclaredMethods();
        
        NSMethodSignature signature = new NSMethodSignature(methods[0]);

        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);
        
        // The selector is not matched against the signature here; the test checks only that
        // setSelector and selector round-trip the value.
        Selector selector = new Selector("fooBar");
        // Always true, since a new expression never yields null.
        assertTrue("selector should not be null.", selector != null);
        
        invocation.setSelector(selector);
        
        assertTrue("returnedSelector should be equal to selector.", invocation.selector().equals(selector));
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Set Argument At Index Should Fail
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationSetArgumentAtIndexShouldFail() throws Throwable
    {    
        Method[] methods = this.getClass().getDeclaredMethods();
        
        NSMethodSignature signature = new NSMethodSignature(methods[0]);

        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);
        
        // The result is typed Object and acts as an error signal: non-null means the index was
        // refused. Indexes -1, 0 and 1 must all be refused for whichever method methods[0] turns
        // out to be.
        Object exception = invocation.setArgumentAtIndex("foo", -1);
        assertTrue("error should not be null.", exception != null);
        
        exception = invocation.setArgumentAtIndex("foo", 0);
        assertTrue("error should not be null.", exception != null);
        
        exception = invocation.setArgumentAtIndex("foo", 1);
        assertTrue("error should not be null.", exception != null);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Set Argument At Index
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationSetArgumentAtIndex() throws Throwable
    {    
        // Class.forName loads NSString by its full name and throws ClassNotFoundException if it is
        // absent; the throws clause lets that fail the test.
        Class<?> clazz = Class.forName("com.welteno.mocha.NSString");
        Method[] methods = clazz.getDeclaredMethods();
        Object exception;
        
        Method selectedMethod = null;
        // Takes the first declared method with the wanted name and stops; if that name were
        // overloaded, the choice would depend on reflection order.
        for (Method method : methods) {
            
            if (method.getName().equals("stringByReplacingOccurrencesOfStringWithString")) {
                
                selectedMethod = method;
                break;
            }
        }
        
        // Null here means NSString declares no method of that name, and every later step would
        // fail.
        assertTrue("selectedMethod should not be null.", selectedMethod != null);
        
        NSMethodSignature signature = new NSMethodSignature(selectedMethod);
        
        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);

        // numberOfArguments reports 5 for this method, so slots 2, 3 and 4 are the last three of
        // indexes 0 to 4; each accepted call returns null.
        exception = invocation.setArgumentAtIndex("Hello World!", 2);
        assertTrue("setArgumentAtIndex 2 should have worked.", exception == null);
        
        exception = invocation.setArgumentAtIndex("World", 3);
        assertTrue("setArgumentAtIndex 3 should have worked.", exception == null);

        exception = invocation.setArgumentAtIndex("Tito", 4);
        assertTrue("setArgumentAtIndex 4 should have worked.", exception == null);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Argument At Index
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationArgumentAtIndex() throws Throwable
    {    
        Class<?> clazz = Class.forName("com.welteno.mocha.NSString");
        Method[] methods = clazz.getDeclaredMethods();
        Object exception;
        
        Method selectedMethod = null;
        for (Method method : methods) {
            
            if (method.getName().equals("stringByReplacingOccurrencesOfStringWithString")) {
                
                selectedMethod = method;
                break;
            }
        }
        
        assertTrue("selectedMethod should not be null.", selectedMethod != null);
        
        NSMethodSignature signature = new NSMethodSignature(selectedMethod);
        
        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);

        String argumentOne = "Hello World!";
        String argumentTwo = "World";
        String argumentThree = "Tito";

        exception = invocation.setArgumentAtIndex(argumentOne, 2);
        assertTrue("setArgumentAtIndex 2 should have worked.", exception == null);
        
        exception = invocation.setArgumentAtIndex(argumentTwo, 3);
        assertTrue("setArgumentAtIndex 3 should have worked.", exception == null);

        exception = invocation.setArgumentAtIndex(argumentThree, 4);
        assertTrue("setArgumentAtIndex 4 should have worked.", exception == null);

        // argumentAtIndex returns the stored objects as Object, so each one is cast back to String
        // and compared by content with the value stored at that index.
        assertTrue("argumentAtIndex 2 should have worked.", ((String)invocation.argumentAtIndex(2)).equals(argumentOne));
        assertTrue("argumentAtIndex 3 should have worked.", ((String)invocation.argumentAtIndex(3)).equals(argumentTwo));
        assertTrue("argumentAtIndex 4 should have worked.", ((String)invocation.argumentAtIndex(4)).equals(argumentThree));
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Invoke With Error
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationInvokeWithError() throws Throwable
    {    
        Class<?> clazz = Class.forName("com.welteno.mocha.NSString");
        Method[] methods = clazz.getDeclaredMethods();
        Object exception;
        
        Method selectedMethod = null;
        for (Method method : methods) {
            
            if (method.getName().equals("stringByReplacingOccurrencesOfStringWithString")) {
                
                selectedMethod = method;
                break;
            }
        }
        
        assertTrue("selectedMethod should not be null.", selectedMethod != null);
        
        NSMethodSignature signature = new NSMethodSignature(selectedMethod);
        
        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);

        // The NSString wrapping "Hello World!" plays two roles: its contents field is the first
        // argument, and the object itself becomes the target below.
        NSString argumentOne = new NSString("Hello World!");
        String argumentTwo = "World";
        String argumentThree = "Tito";

        exception = invocation.setArgumentAtIndex(argumentOne.contents, 2);
        assertTrue("setArgumentAtIndex 2 should have worked.", exception == null);

        exception = invocation.setArgumentAtIndex(argumentTwo, 3);
        assertTrue("setArgumentAtIndex 3 should have worked.", exception == null);

        exception = invocation.setArgumentAtIndex(argumentThree, 4);
        assertTrue("setArgumentAtIndex 4 should have worked.", exception == null);

        invocation.setTarget(argumentOne);
        
        Selector selector = new Selector("stringByReplacingOccurrencesOfStringWithString");
        assertTrue("creating the selector should have worked.", selector != null);
        
        invocation.setSelector(selector);
        
        // The expected value comes from calling the same method directly as a static call with the
        // same three strings, so the test needs no hard-coded result.
        String theoreticalValue = NSString.stringByReplacingOccurrencesOfStringWithString(argumentOne.contents, argumentTwo, argumentThree);
        NSError error;
        
        Out<NSError> outError = new Out<NSError>();
        // The result comes back as Object and is cast to String; a result of another type would
        // throw ClassCastException and fail the test.
        String value = (String)invocation.invokeWithError(outError);
        // The holder is read only when hasValue reports it was filled, so an untouched holder
        // counts as no error.
        error = outError.hasValue() ? outError.getValue() : null;
        
        assertTrue("invokeWithError should return a null error.", error == null);
        assertTrue("invokeWithError should have worked.", value.equals(theoreticalValue));
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Test Invoke If Responds To Selector With Error
    //
    ////////////////////////////////////////////////////////////////////////////////
    public void testNSInvocationInvokeIfRespondsToSelectorWithError() throws Throwable
    {    
        
        Class<?> clazz = Class.forName("com.welteno.mocha.NSString");
        Method[] methods = clazz.getDeclaredMethods();
        Object exception;
        
        Method selectedMethod = null;
        for (Method method : methods) {
            
            if (method.getName().equals("stringByReplacingOccurrencesOfStringWithString")) {
                
                selectedMethod = method;
                break;
            }
        }
        
        assertTrue("selectedMethod should not be null.", selectedMethod != null);
        
        NSMethodSignature signature = new NSMethodSignature(selectedMethod);
        
        NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
        assertTrue("invocation should not be null.", invocation != null);

        NSString argumentOne = new NSString("Hello World!");
        String argumentTwo = "World";
        String argumentThree = "Tito";

        exception = invocation.setArgumentAtIndex(argumentOne.contents, 2);
        assertTrue("setArgumentAtIndex 2 should have worked.", exception == null);

        exception = invocation.setArgumentAtIndex(argumentTwo, 3);
        assertTrue("setArgumentAtIndex 3 should have worked.", exception == null);

        exception = invocation.setArgumentAtIndex(argumentThree, 4);
        assertTrue("setArgumentAtIndex 4 should have worked.", exception == null);

        invocation.setTarget(argumentOne);
        
        Selector selector = new Selector("stringByReplacingOccurrencesOfStringWithString");
        assertTrue("creating the selector should have worked.", selector != null);
        
        invocation.setSelector(selector);
        
        String theoreticalValue = NSString.stringByReplacingOccurrencesOfStringWithString(argumentOne.contents, argumentTwo, argumentThree);
        NSError error;
        
        Out<NSError> outError = new Out<NSError>();
        // Same setup as the previous test; with an NSString target and a selector naming an
        // NSString method, this variant must also run the call and return the same value.
        String value = (String)invocation.invokeIfRespondsToSelectorWithError(outError);        
        error = outError.hasValue() ? outError.getValue() : null;
        
        assertTrue("invokeIfRespondsToSelectorWithError should return a null error.", error == null);
        assertTrue("invokeIfRespondsToSelectorWithError should have worked.", value.equals(theoreticalValue));
    }
}
