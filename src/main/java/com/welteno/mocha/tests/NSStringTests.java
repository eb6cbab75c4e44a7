/*
 * Pins down NSString's static string helpers: hashing, %@ formatting, integer and boolean parsing,
 * URL encoding, substring replacement, byte conversion, JSON parsing and splitting, plus
 * StringUtil's encoding-name lookup. Each test compares a single call against a fixed literal.
 * Changing any helper's rules therefore means updating the matching expected value here. No state
 * is shared between tests.
 */
package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSString;
import com.welteno.mocha.NSStringEncoding;
import com.welteno.mocha.support.StringUtil;

import junit.framework.Assert;

public class NSStringTests extends AndroidTestCase 
{
	public void testMD5Hash() throws Throwable
	{
		// The expected digest is lowercase hex compared with equals, so the case and zero-padding
		// of the hex output both matter.
		Assert.assertTrue("MD5 should have been correct.", NSString.MD5Hash("FooBar").equals("f32a26e2a3a8aa338cd77b6e1263c535"));
	}
	
	public void testStringWithFormat() throws Throwable
	{
		// Each %@ consumes the next argument in order, so "Foo", "Bar" and "Toto" concatenate to
		// "FooBarToto".
		Assert.assertTrue("StringWithFormat should have worked.", NSString.stringWithFormat("%@%@%@", "Foo", "Bar", "Toto").equals("FooBarToto"));
	}

	public void testIntValue() throws Throwable
	{
		int v = NSString.intValue("235");
		Assert.assertTrue("IntValue should have worked.", 235 == v);
	}

	public void testIntValueBad() throws Throwable
	{
		// Trailing non-digits make the whole parse give 0, rather than the leading 235.
		Assert.assertTrue("IntValue should have worked.", NSString.intValue("235ABC-T") == 0);
	}

	public void testBoolValue() throws Throwable
	{
		boolean b;
		
		b = NSString.boolValue("Yes");
		Assert.assertTrue("Yes should have worked.", b);
		
		b = NSString.boolValue("True");
		Assert.assertTrue("True should have worked.", b);

		b = NSString.boolValue("yes");
		Assert.assertTrue("yes should have worked.", b);

		b = NSString.boolValue("true");
		Assert.assertTrue("true should have worked.", b);

		b = NSString.boolValue("1");
		Assert.assertTrue("1 should have worked.", b);

		// Both "1" and "2" are expected to be true, so numeric strings other than one also count
		// as true.
		b = NSString.boolValue("2");
		Assert.assertTrue("2 should have worked.", b);
		
		b = NSString.boolValue("No");
		Assert.assertTrue("No should have worked.", !b);
		
		b = NSString.boolValue("no");
		Assert.assertTrue("no should have worked.", !b);
		
		b = NSString.boolValue("False");
		Assert.assertTrue("False should have worked.", !b);
		
		b = NSString.boolValue("false");
		Assert.assertTrue("false should have worked.", !b);
		
		// An unrecognised word gives false instead of throwing.
		b = NSString.boolValue("foo");
		Assert.assertTrue("foo should have worked.", !b);
	}

	public void testEncodedURLString() throws Throwable
	{
		// The colon, slashes and apostrophe become %3A, %2F and %27, while letters and dots pass
		// through unchanged.
		Assert.assertTrue("encodedURLString should have worked.", NSString.encodedURLString("http://www.foobar's.com").equals("http%3A%2F%2Fwww.foobar%27s.com"));
	}

	public void testEncodedURLParameterString() throws Throwable
	{
		Assert.assertTrue("encodedURLString should have worked.", NSString.encodedURLString("http://www.foobar's.com").equals("http%3A%2F%2Fwww.foobar%27s.com"));
	}

	public void testStringByReplacingOccurrencesOfStringWithString() throws Throwable
	{
		// Every occurrence is replaced, not only the first: the four o's in brown, fox, over and
		// dog all become x.
		Assert.assertTrue("stringByReplacingOccurrencesOfStringWithString should have worked.", NSString.stringByReplacingOccurrencesOfStringWithString("The brown fox jumps over the lazy dog", "o", "x").equals("The brxwn fxx jumps xver the lazy dxg"));
	}

	public void testDataUsingEncoding() throws Throwable
	{
		// Only a non-zero length is asserted; the produced bytes are not compared.
		Assert.assertTrue("dataUsingEncoding should have worked.", NSString.dataUsingEncoding("foobar's", NSStringEncoding.UTF8).length() != 0);
	}
	
	public void testJSONValue() throws Throwable
	{
		// The JSON has an unquoted key and value, so the parser must accept this lenient form and
		// return an object that supports objectForKey.
		Assert.assertTrue("JSONValue should have worked.", NSString.JSONValue("{ foo : bar }").objectForKey("foo").equals("bar"));
	}
	
	public void testComponentsSeparatedByString() throws Throwable
	{
		// Seven spaces split the sentence into 8 components, and count() has to report exactly
		// that.
		Assert.assertTrue("componentsSeparatedByString should have worked.", 8 == NSString.componentsSeparatedByString("The brown fox jumps over the lazy dog", " ").count());
	}

	public void testPathComponents() throws Throwable
	{
		// Seven slashes give 8 path components; the input has no leading or trailing slash.
		Assert.assertTrue("pathComponents should have worked.", 8 == NSString.pathComponents("The/brown/fox/jumps/over/the/lazy/dog").count());
	}
	
	/*
	 * Test the actual functionality of the
	 * stringEncodingToString(...) method. 
	 */
	public void testStringEncodingToString() throws Throwable
	{
		String stringEncodingValue = StringUtil.stringEncodingToString(NSStringEncoding.UTF8);
		Assert.assertTrue("stringEncodingValue should not be null.", stringEncodingValue != null);
		// The comparison is exact, so the name must be uppercase "UTF-8" with the hyphen.
		Assert.assertTrue("stringEncodingValue should be equal to 'UTF-8'.", stringEncodingValue.equals("UTF-8"));
	}
}
