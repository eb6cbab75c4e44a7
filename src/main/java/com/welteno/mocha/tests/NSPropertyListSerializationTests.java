/*
 * Exercises the property-list serializer in both directions. It parses the packaged Info.plist
 * asset into a dictionary, from a stream or from a string, and writes a one-entry dictionary out
 * as data or as a string. Each test checks only that the result is non-null, never its contents.
 * The reading tests need an Info.plist among the assets reached through the context that Support
 * returns. The string test decodes that asset as UTF-8 before parsing. Each test opens and closes
 * its own stream, and no state is shared between tests.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSDictionary;
import com.welteno.mocha.NSPropertyListSerialization;
import com.welteno.mocha.NSString;
import com.welteno.mocha.NSStringEncoding;
import com.welteno.mocha.support.Support;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;

public class NSPropertyListSerializationTests extends AndroidTestCase
{
	/*
	 * Tests the actual functionality of the
	 * propertyListWithStream:options:format:error: method. 
	 */
	public void testNSPropertyListSerializationPropertyListWithDataOptionsFormatAndError() throws Throwable
	{
		// Starts as null so that if opening or parsing throws an IOException, the final assertion
		// fails instead of the test erroring out.
		NSDictionary infoDictionary = null;
		InputStream inputStream = null;
		
		try 
		{
			inputStream = Support.getContext().getAssets().open("Info.plist");
			// The cast assumes the plist root is a dictionary; any other root type throws
			// ClassCastException, which the catch below does not handle. The error argument is
			// passed as null.
			infoDictionary = (NSDictionary) NSPropertyListSerialization.propertyListWithStreamOptionsFormatAndError(inputStream, NSPropertyListSerialization.NSPropertyListReadOptions.Default, NSPropertyListSerialization.NSPropertyListFormat.XMLFormat_v1_0, null);
			// This close is skipped if parsing throws, because control jumps straight to the
			// catch.
			inputStream.close();
		}
		catch (IOException e)
		{
			// ignore
		}
		
		// IOExceptions are swallowed above, so a missing or unreadable asset shows up here as a
		// null dictionary.
		Assert.assertTrue("infoDictionary should not be null.", infoDictionary != null);
	}

	/*
	 * Tests the actual functionality of the
	 * propertyListWithString:options:format:error: method. 
	 */
	public void testNSPropertyListSerializationPropertyListWithStringOptionsFormatAndError() throws Throwable
	{
		InputStream inputStream = null;
		boolean bool_dictionaryFromString = false;
		
		// Unlike the stream tests, there is no try/catch here, so an IOException propagates and
		// errors the test rather than failing an assertion.
		inputStream = Support.getContext().getAssets().open("Info.plist"); 
		Assert.assertTrue("inputStream should not be null.", inputStream != null);
		// The whole asset is read into one String as UTF-8 before parsing, so the parser sees
		// text, not bytes.
		String stringPlist = NSString.convertStreamToStringWithStringEncoding(inputStream, NSStringEncoding.UTF8);
		Assert.assertTrue("stringPlist should not be null.", stringPlist != null);
		inputStream.close(); 
		// The format argument here is a constant on the serializer class, not the
		// NSPropertyListFormat enum value that the stream-based calls use.
		NSDictionary dictFromStringPlist = (NSDictionary) NSPropertyListSerialization.propertyListWithStringOptionsFormatAndError(stringPlist, NSPropertyListSerialization.NSPropertyListReadOptions.Default, NSPropertyListSerialization.NSPropertyListXMLFormat_v1_0, null);
		bool_dictionaryFromString = dictFromStringPlist != null;
		Assert.assertTrue("dictFromStringPlist should not be null.", bool_dictionaryFromString);
	}

	/*
	 * Tests the actual functionality of the
	 * propertyListWithStream:options:format:error: method.
	 */
	public void testNSPropertyListSerializationPropertyListWithStreamOptionsFormatAndError() throws Throwable
	{
		InputStream inputStream = null;
		boolean bool_infoDictionary = false;

		NSDictionary infoDictionary = null;
		try 
		{
			inputStream = Support.getContext().getAssets().open("Info.plist");
			// Same call as the first test. This variant also asserts below that the stream was
			// opened.
			infoDictionary = (NSDictionary) NSPropertyListSerialization.propertyListWithStreamOptionsFormatAndError(inputStream, NSPropertyListSerialization.NSPropertyListReadOptions.Default, NSPropertyListSerialization.NSPropertyListFormat.XMLFormat_v1_0, null);
			inputStream.close();
		}
		catch (IOException e)
		{
			
		}
		
		bool_infoDictionary = infoDictionary != null;
		// inputStream is non-null only if open() returned before any exception was caught.
		Assert.assertTrue("inputStream should not be null.", inputStream != null);
		Assert.assertTrue("infoDictionary should not be null.", bool_infoDictionary);
	}

	/*
	 * Tests the actual functionality of the
	 * dataWithPropertyList:format:options:error method.
	 */
	public void testNSPropertyListSerializationDataWithPropertyListFormatOptionsAndError() throws Throwable
	{
		// Builds a single-entry dictionary holding "bar" under the key "foo", going by the
		// method's object-then-key naming.
		NSDictionary dict = NSDictionary.dictionaryWithObjectForKey("bar", "foo");

		// The result is typed as Object and only checked for null; neither its type nor its bytes
		// are inspected.
		Object data = NSPropertyListSerialization.dataWithPropertyListFormatOptionsAndError(dict, NSPropertyListSerialization.NSPropertyListFormat.XMLFormat_v1_0, NSPropertyListSerialization.NSPropertyListWriteOptions.Default, null);
		Assert.assertTrue("data should not be null.", data != null);
	}

	/*
	 * Tests the actual functionality of the
	 * stringWithPropertyList:format:options:error method.
	 */
	public void testNSPropertyListSerializationStringWithPropertyListFormatOptionsAndError() throws Throwable
	{
		NSDictionary dict = NSDictionary.dictionaryWithObjectForKey("bar", "foo");
		
		// As with the data variant, only a non-null result is asserted, not the generated plist
		// text.
		Object str = NSPropertyListSerialization.stringWithPropertyListFormatOptionsAndError(dict, NSPropertyListSerialization.NSPropertyListFormat.XMLFormat_v1_0, NSPropertyListSerialization.NSPropertyListWriteOptions.Default, null);
		Assert.assertTrue("data should not be null.", str != null);
	}
}
