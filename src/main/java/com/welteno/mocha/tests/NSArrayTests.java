/*
 * Android instrumentation tests for the NSArray and NSMutableArray wrappers, covering
 * construction, sorting, iteration, lookup, copying, slicing, joining and conversion to and from
 * JSON. Each test builds its own small array and checks the result with a single assertion, so the
 * tests share no state and can run in any order. Several construction tests check only that the
 * result is non-null, while the others pin down exact element order, counts and string formats.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSArray;
import com.welteno.mocha.NSMutableArray;
import com.welteno.mocha.support.Selector;

import java.util.ArrayList;

import junit.framework.Assert;

import org.json.JSONArray;

public class NSArrayTests extends AndroidTestCase {
	
    /**
     * Testing with an empty constructor.
     */
	public void testNSArray() throws Throwable {
		NSArray array = new NSArray();
		Assert.assertTrue("Array should not be null.", array != null);
    }
    
    /**
     * Testing with an initial array.
     */
	public void testArrayWithArray() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		NSArray array = NSArray.arrayWithArray(m);
		// The test passes only if isEqualToArray reports the new array as equal to the mutable
		// array it was built from.
		Assert.assertTrue("Arrays should be the same.", array.isEqualToArray(m));
    }    

    /**
     * Testing with a specific capacity.
     */
	public void testArrayWithCapacity() throws Throwable {
		// Only non-null is asserted; the count of the array made with capacity 1 is not checked.
		NSArray array = NSArray.arrayWithCapacity(1);		
		Assert.assertTrue("Array should be valid.", array != null);
    }
    
    /**
     * Testing with an initial Collection.
     */
	public void testArrayWithCollection() throws Throwable {
		ArrayList<Object> initial = new ArrayList<Object>();
		// The source collection is empty, and the test asserts only that a non-null array comes
		// back.
		NSArray array = NSArray.arrayWithCollection(initial);		
		Assert.assertTrue("Array should be valid.", array != null);
    }
	    
    /**
     * Testing with initial objects.
     */
	public void testArrayWithObjects() throws Throwable {
		// Two arguments are passed to arrayWithObjects, so the expected count is 2.
		NSArray array = NSArray.arrayWithObjects("foo", "bar");
		Assert.assertTrue("Array should be valid.", 2 == array.count());
    }
	
	
    /**
     * Testing sorted with a comparator selector.
     */
	public void testSortedArrayUsingSelector() throws Throwable {		
		NSMutableArray m = new NSMutableArray();
		m.addObject("Z");
		m.addObject("A");
		m.addObject("M");
		m.addObject("C");
			
		// The selector names String.compareTo, so input Z, A, M, C must come back as A, C, M, Z.
		// The assertion reads only the returned array and never checks whether m itself was
		// reordered.
		NSArray sortedArray = m.sortedArrayUsingSelector(new Selector("compareTo"));						
		Assert.assertTrue("Array should be sorted.", 
				sortedArray.objectAtIndex(0).equals("A") &&
				sortedArray.objectAtIndex(1).equals("C") &&
				sortedArray.objectAtIndex(2).equals("M") &&
				sortedArray.objectAtIndex(3).equals("Z"));
    }
		
    /**
     * Testing array iteration.
     */
	public void testIterator() throws Throwable {		
		NSMutableArray m = new NSMutableArray();
		m.addObject("Z");
		m.addObject("A");
		m.addObject("M");
		m.addObject("C");

		int count = 0;
		// NSMutableArray must work in a for-each loop, and the loop must visit exactly count()
		// elements, four here.
		for (Object e : m)
			count++;
			
		Assert.assertTrue("Iterating should have worked.", count == m.count());
    }
	
    /**
     * Testing joining.
     */
	public void testComponentsJoinedByString() throws Throwable {		
    	NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		// The separator goes only between elements, so two elements give "foo,bar" with no
		// trailing comma.
		Assert.assertTrue("Value wasn't joined properly.", m.componentsJoinedByString(",").equals("foo,bar"));
    }
	
	/**
	 * Testing index.
	 */
	public void testIndexOfObject() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		// Indexes are zero-based: "foo" sits at 0 and "bar" at 1.
		Assert.assertTrue("The object wasn't found at the expected index.", 1 == m.indexOfObject("bar"));		
	}		
		
    /**
     * Testing count.
     */
	public void testCount() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		
		Assert.assertTrue("Expected the count to be 2.", 2 == m.count());
    }
	
    /**
     * Testing copy.
     */
	public void testCopy() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		// copy() is declared to return a plain Object, so the cast is needed before isEqualToArray
		// can be called.
		NSArray copy = (NSArray)m.copy();
		Assert.assertTrue("Expected the copied array to be the same.", copy.isEqualToArray(m));
    }
	
    /**
     * Testing objectAtIndex.
     */
	public void testObjectAtIndex() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		Assert.assertTrue("Expected 'bar' to be at the right index.", m.objectAtIndex(1).equals("bar"));
    }	
	
	/**
     * Testing JSON to array conversion.
     */
	public void testArrayFromJSON() throws Throwable {
		JSONArray j = new JSONArray();
		j.put("foo");
		j.put(new Integer(100));
		j.put(new Double(1000.21));
		j.put(new Boolean(true));
		NSArray array = NSArray.arrayFromJSON(j);
		// The JSON array holds four values of mixed types (string, integer, double and boolean),
		// and every one must be carried over, so the expected count is 4.
		Assert.assertTrue("Expected array to contain the elements of JSONArray.", j.length() == array.count());		
	}
	
	/**
     * Testing JSON to array conversion with a null element.
     */
	public void testArrayFromJSONWithNull() throws Throwable {
		JSONArray j = new JSONArray();
		j.put("foo");
		j.put(new Integer(100));
		j.put(new Double(1000.21));
		j.put(new Boolean(true));
		j.put(null);
		NSArray array = NSArray.arrayFromJSON(j);
		// With one null appended, the test expects arrayFromJSON to give an empty array rather
		// than four elements, so a single null empties the whole result.
		Assert.assertTrue("Expected array to be empty.", array.count() == 0);		
	}

	/**
     * Testing JSON conversion.
     */
	public void testJSONStringFromArray() throws Throwable {	
		// A null argument and an empty array must both yield "{}".
		Assert.assertTrue("Expected an empty JSON string from null.", NSArray.JSONStringFromArray(null).equals("{}"));
		
		// no elements
		NSArray array1 = new NSArray();
		Assert.assertTrue("Expected an empty JSON string from an empty array.", NSArray.JSONStringFromArray(array1).equals("{}"));
		
		// 1 element
		NSMutableArray array2 = new NSMutableArray();
		array2.addObject("foo");
		// The expected format puts quoted elements inside braces, with a space just inside each
		// brace and ", " between elements; the two- and three-element cases below check the same
		// layout.
		Assert.assertTrue("Expected a one-element JSON string.", NSArray.JSONStringFromArray(array2).equals("{ \"foo\" }"));
		
		// 2 elements
		NSMutableArray array3 = new NSMutableArray();
		array3.addObject("foo");
		array3.addObject("bar");
		Assert.assertTrue("Expected a two-element JSON string.", NSArray.JSONStringFromArray(array3).equals("{ \"foo\", \"bar\" }"));
		
		// 3 elements
		NSMutableArray array4 = new NSMutableArray();
		array4.addObject("foo");
		array4.addObject("bar");
		array4.addObject("toto");
		Assert.assertTrue("Expected a three-element JSON string.", NSArray.JSONStringFromArray(array4).equals("{ \"foo\", \"bar\", \"toto\" }"));
	}
	
	
    /**
     * Testing last object.
     */
	public void testLastObject() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		m.addObject("toto");
		// The last object is the one added most recently, "toto".
		Assert.assertTrue("Expected 'toto' to be the last object.", m.lastObject().equals("toto"));
    }
	
	
    /**
     * Testing contains object.
     */
	public void testContainsObject() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		m.addObject("toto");
		// The lookup passes an equal String literal rather than the added instance.
		Assert.assertTrue("Expected the array to contain 'toto'.", m.containsObject("toto"));
    }
	
	/**
     * Testing subarrayWithRange.
     */
	public void testSubarrayWithRange() throws Throwable {
		NSMutableArray m = new NSMutableArray();
		m.addObject("foo");
		m.addObject("bar");
		m.addObject("toto");
		// With start 1 and second argument 2 on foo, bar, toto, the result must be bar then toto
		// with count 2, so the second argument is not an exclusive end index.
		NSArray partial = m.subarrayWithRange(1, 2);
		Assert.assertTrue("Expected the new array to include 'bar' and 'toto'.", partial.indexOfObject("bar") == 0 &&
																					1 == partial.indexOfObject("toto") &&
																					2 == partial.count());
    }
}
