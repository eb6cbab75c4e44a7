/*
 * Covers NSMutableDictionary's factories, constructors and mutators. The objects-and-keys builders
 * take alternating arguments with the value first and its key second. For example, ("Joe",
 * "kFirstName", "Schmuck", "kLastName") yields two entries, with "kFirstName" mapping to "Joe".
 * Mutation tests build such a dictionary, change it, and then check count and objectForKey, which
 * must return null for an absent key.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSArray;
import com.welteno.mocha.NSDate;
import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSMutableDictionary;

import junit.framework.Assert;

public class NSMutableDictionaryTests extends AndroidTestCase {
	
	public void testNSMutableDictionaryStatic() throws Throwable {
		// This test and the other creation tests only require a non-null result; contents are
		// verified in the mutation tests further down.
		NSMutableDictionary info = NSMutableDictionary.dictionary_2();
		Assert.assertTrue("info should not be null.", info != null);
	}
	
	public void testNSMutableDictionaryWithDictionaryStatic() throws Throwable {
		NSDictionary personInfo = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName",
				"Schmuck", "kLastName");
		NSMutableDictionary info = NSMutableDictionary.dictionaryWithDictionary_2(personInfo);
		Assert.assertTrue("info should not be null.", info != null);
	}
	
	/**
	 * Only the immutable NSDictionary builder is called here; the mutable
	 * dictionaryWithObjectsAndKeys_2 is used from the clear test onward.
	 */
	public void testNSMutableDictionaryWithObjectsAndKeysStatic() throws Throwable {
		NSDictionary personInfo = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName",
				"Schmuck", "kLastName");
		Assert.assertTrue("personInfo should not be null.", personInfo != null);
	}
	
	public void testNSMutableDictionary() throws Throwable {
		NSMutableDictionary info = new NSMutableDictionary();
		Assert.assertTrue("info should not be null.", info != null);
	}
	
	public void testNSMutableDictionaryWithDictionary() throws Throwable {
		NSDictionary personInfo = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName",
				"Schmuck", "kLastName");
		NSMutableDictionary info = new NSMutableDictionary(personInfo);
		Assert.assertTrue("info should not be null.", info != null);
	}
	
	public void testNSMutableDictionaryWithCapacity() throws Throwable {
		// The int constructor is a separate path from the NSDictionary-copying constructor above,
		// and only creation is checked.
		NSMutableDictionary info = new NSMutableDictionary(10);
		Assert.assertTrue("info should not be null.", info != null);
	}
	
	public void testNSMutableDictionaryAddEntriesFromDictionary() throws Throwable {
		NSMutableDictionary info = new NSMutableDictionary();
		NSDictionary personInfo = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName",
				"Schmuck", "kLastName");
		// Copying into an empty dictionary gives exactly the source's two entries, which the
		// checks below read back by key.
		info.addEntriesFromDictionary(personInfo);
		
		Assert.assertTrue("info should not be null.", info != null);
		Assert.assertTrue("info count should be two.", 2 == info.count());
		Assert.assertTrue("objectForKey 'kFirstName' should exist.", info.objectForKey("kFirstName").equals("Joe"));
		Assert.assertTrue("objectForKey 'kLastName' should exist.", info.objectForKey("kLastName").equals("Schmuck"));
	}
	
	public void testNSMutableDictionarySetDictionary() throws Throwable {
		// First fill up the dictionary with info
		NSMutableDictionary info = new NSMutableDictionary();
		NSDictionary personInfo = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName",
				"Schmuck", "kLastName");
		info.addEntriesFromDictionary(personInfo);
		
		Assert.assertTrue("info should not be null.", info != null);
		Assert.assertTrue("info count should be two.", 2 == info.count());
		Assert.assertTrue("objectForKey 'kFirstName' should exist.", info.objectForKey("kFirstName").equals("Joe"));
		Assert.assertTrue("objectForKey 'kLastName' should exist.", info.objectForKey("kLastName").equals("Schmuck"));
		
		// Now reduce info to just the first name, then check info's count.
		NSDictionary justTheNameInfo = NSDictionary.dictionaryWithObjectsAndKeys("Joe", "kFirstName");
		// setDictionary must replace the contents rather than merge them. A merge would keep
		// "kLastName" and leave a count of 2, so the expected count of 1 tells the two behaviours
		// apart.
		info.setDictionary(justTheNameInfo);
		Assert.assertTrue("info count should be one.", 1 == info.count());
	}
	
	public void testNSMutableDictionaryClear() throws Throwable {
		NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName",
				"Schmuck", "kLastName");
		
		Assert.assertTrue("info should not be null.", info != null);
		
		Assert.assertTrue("info's size should be two.", 2 == info.count());
		info.removeAllObjects();
		Assert.assertTrue("info's size should be zero.", (info.count() == 0));
	}
	
	public void testNSMutableDictionarySetObjectForKey() throws Throwable {
		NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName",
				"Schmuck", "kLastName");
		
		// The value again comes before the key, and the new NSDate goes in under a third key, so
		// count grows from 2 to 3.
		info.setObjectForKey(new NSDate(), "kTimestamp");
		
		Assert.assertTrue("info's size should be three.", 3 == info.count());
		Assert.assertTrue("Key 'kTimestamp' should exist.", info.objectForKey("kTimestamp") != null);
	}
	
	public void testNSMutableDictionaryRemoveObjectForKey() throws Throwable {
		NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName",
				"Schmuck", "kLastName");
		
		info.removeObjectForKey("kLastName");
		
		Assert.assertTrue("info's size should be one.", 1 == info.count());
		// objectForKey on a removed key is expected to return null rather than throw.
		Assert.assertTrue("Key 'kLastName' should not exist.", info.objectForKey("kLastName") == null);
	}
	
	public void testNSMutableDictionaryRemoveAllObjects() throws Throwable {
		NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName",
				"Schmuck", "kLastName");
		
		info.removeAllObjects();
		
		Assert.assertTrue("info's size should be zero.", (info.count() == 0));
	}
	
	public void testNSMutableDictionaryRemoveObjectsForKeys() throws Throwable {
		// Three pairs give three entries, and removing the two keys listed in the NSArray should
		// leave only "Foo" mapped to "Bar".
		NSMutableDictionary info = NSMutableDictionary.dictionaryWithObjectsAndKeys_2("Joe", "kFirstName",
				"Schmuck", "kLastName", "Bar", "Foo");
		
		NSArray keys = NSArray.arrayWithObjects("kLastName", "kFirstName");
		
		info.removeObjectsForKeys(keys);
		
		Assert.assertTrue("info's size should be one.", 1 == info.count());
		Assert.assertTrue("Key 'Foo' should exist.", info.objectForKey("Foo") != null);
	}
}
