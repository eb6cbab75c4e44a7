/*
 * Exercises NSMutableArray's mutators by filling small arrays with addObject and then checking the
 * result through count, objectAtIndex or indexOfObject. Each test starts from a fresh empty array,
 * so no state is shared between tests. The expected indices follow from insertion order, with the
 * first added object at index 0.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSDate;
import com.welteno.mocha.NSMutableArray;
import com.welteno.mocha.NSNumber;
import com.welteno.mocha.NSString;

import junit.framework.Assert;

public class NSMutableArrayTests extends AndroidTestCase {

	public void testAddObject() throws Throwable {
		NSMutableArray<String> array = new NSMutableArray<String>();
		array.addObject("foo");
		Assert.assertTrue("Array should contain one object.", (1 == array.count()));
	}
	
	/**
	 * Three unrelated types share one NSMutableArray<Object>, and each read casts back using the
	 * index the object was added at. Reordering the addObject calls would make those casts throw
	 * ClassCastException.
	 */
	public void testAddObjectsOfDifferentTypes() throws Throwable {
		NSMutableArray<Object> array = new NSMutableArray<Object>();
		array.addObject(new NSString("foo"));
		array.addObject(new NSNumber(235));
		NSDate today = new NSDate();
		array.addObject(today);
		
		Assert.assertTrue("Array should contain three objects.", (3 == array.count()));
		Assert.assertTrue("The string should have been retrieved.", ((NSString)array.objectAtIndex(0)).contents.equals("foo"));
		Assert.assertTrue("The number should have been retrieved.", ((NSNumber)array.objectAtIndex(1)).integerValue() == 235);
		Assert.assertTrue("The date should have been retrieved.", ((NSDate)array.objectAtIndex(2)).isEqualToDate(today));
	}
	
	public void testRemoveObjectAtIndex() throws Throwable {
		NSMutableArray<String> array = new NSMutableArray<String>();
		array.addObject("foo");
		array.addObject("bar");
		// With "foo" at 0 and "bar" at 1, removing index 1 must leave "foo" alone at index 0 and a
		// count of 1.
		array.removeObjectAtIndex(1);
		Assert.assertTrue("Expected removeObjectAtIndex to nuke 'bar'.", 
				(array.objectAtIndex(0).equals("foo") && 1 == array.count()));
	}
	
	public void testRemoveAllObjects() throws Throwable {
		NSMutableArray<String> array = new NSMutableArray<String>();
		array.addObject("foo");
		array.addObject("bar");
		array.removeAllObjects();
		Assert.assertTrue("Expected array to be empty.", (array.count() == 0));
	}
	
	public void testSetObjectAtIndex() throws Throwable {
		NSMutableArray<String> array = new NSMutableArray<String>();
		array.addObject("foo");
		array.addObject("bar");
		// The new object comes first and the index second, and only slot 1 is expected to change.
		array.setObjectAtIndex("toto", 1);
		Assert.assertTrue("Expected 'bar' to be replaced with 'toto'.", 
				(array.objectAtIndex(1).equals("toto")));
	}
	
	public void testRemoveLastObject() throws Throwable {
		NSMutableArray<String> array = new NSMutableArray<String>();
		array.addObject("foo");
		array.addObject("bar");
		array.addObject("toto");
		array.removeLastObject();
		// indexOfObject is expected to report -1 for an object the array no longer holds.
		Assert.assertTrue("Expected 'toto' to be removed.", 
				(-1 == array.indexOfObject("toto")));
	}
	
	public void testRemoveObject() throws Throwable {
		NSMutableArray<String> array = new NSMutableArray<String>();
		array.addObject("foo");
		array.addObject("bar");
		array.addObject("toto");
		// removeObject takes the object itself rather than an index, and here it targets the
		// middle of three entries.
		array.removeObject("bar");
		Assert.assertTrue("Expected 'bar' to be removed.", 
				(-1 == array.indexOfObject("bar")));
	}
}
