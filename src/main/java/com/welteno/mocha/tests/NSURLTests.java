package com.welteno.mocha.tests;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSURL;

import java.net.URI;
import java.net.URL;

import junit.framework.Assert;

public class NSURLTests extends AndroidTestCase
{
	public void testNSURLURLWithString() throws Throwable
	{
		NSURL url;
		
		url = NSURL.URLWithString("http://www.foo.com");
		Assert.assertTrue("url should not be null.", url != null);
	}

	/*
	 * Tests the functionality of the URLWithURI(...)
	 * method.
	 */
	public void testNSURLURLWithURI() throws Throwable
	{
		NSURL url;
		// The URI constructor throws URISyntaxException on malformed input, and this escapes
		// through the method's throws Throwable.
		URI uri = new URI("http://java.sun.com/j2se/1.3/");
		
		url = NSURL.URLWithURI(uri);
		Assert.assertTrue("url should not be null.", url != null);
	}

	/*
	 * Tests the functionality of the fileURLWithPath(...)
	 * method.
	 */
	public void testNSURLFileURLWithPath() throws Throwable
	{
		NSURL url;
		String urlString = "http://www.foo.com";
		
		// A web address is passed as the path here; only non-null is checked, so no particular
		// file-URL form is fixed.
		url = NSURL.fileURLWithPath(urlString);
		Assert.assertTrue("url should not be null.", url != null);
	}

	/*
	 * Tests the functionality of the toURL() method.
	 */
	public void testNSURLToURL() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://java.sun.com/j2se/1.3/");
		
		url = NSURL.URLWithURI(uri);
		// Only a non-null result is asserted; the URL's text is not compared with the source URI.
		URL javaURL = url.toURL();
		Assert.assertTrue("javaURL should not be null.", javaURL != null);
	}

	/*
	 * Tests the functionality of the toUri() method.
	 */
	public void testNSURLToUri() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://java.sun.com/j2se/1.3/");
		
		url = NSURL.URLWithURI(uri);
		URI javaUri = url.toUri();
		Assert.assertTrue("javaUri should not be null.", javaUri != null);
	}

	/*
	 * Tests the functionality of the toString() method.
	 */
	public void testNSURLToString() throws Throwable
	{
		NSURL url;
		
		url = NSURL.URLWithString("http://www.foo.com");
		Assert.assertTrue("url should not be null.", url != null);
		
		// toString and description are each held only to non-null, non-empty text, not to exact
		// content.
		String string = url.toString();
		Assert.assertTrue("string should not be null.", string != null);
		Assert.assertTrue("string length should not be zero.", string.length() != 0); 
	}

	/*
	 * Tests the functionality of the description() 
	 * method.
	 */
	public void testNSURLDescription() throws Throwable
	{
		NSURL url;
		
		url = NSURL.URLWithString("http://www.foo.com");
		Assert.assertTrue("url should not be null.", url != null);
		
		String string = url.description();
		Assert.assertTrue("string should not be null.", string != null);
		Assert.assertTrue("string length should not be zero.", string.length() != 0); 
	}

	/*
	 * Tests the functionality of the absoluteString() 
	 * method.
	 */
	public void testNSURLAbsoluteString() throws Throwable
	{
		NSURL url;
		String urlString = "http://www.foo.com"; 
		
		url = NSURL.URLWithString(urlString);
		Assert.assertTrue("url should not be null.", url != null);
		
		String absoluteString = url.absoluteString();
		Assert.assertTrue("absoluteString should not be null.", absoluteString != null);
		// absoluteString must return the input unchanged, so for example no trailing slash may be
		// appended to the host-only address.
		Assert.assertTrue("absoluteString should equal urlString.", absoluteString.equals(urlString)); 
	}

	/*
	 * Tests the functionality of the fragment() method.
	 */
	public void testNSURLFragment() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// The fragment is everything after "#", without the "#" itself; the "=" signs inside it
		// are kept as they are.
		String fragment = url.fragment();
		Assert.assertTrue("fragment should not be null.", fragment != null);
		Assert.assertTrue("fragment should equal urlString.", fragment.equals("node=b48dd073-145c=en")); 
	}

	/*
	 * Tests the functionality of the host() method.
	 */
	public void testNSURLHost() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// host excludes the port, so the expected value is "localhost", not "localhost:8080".
		String host = url.host();
		Assert.assertTrue("host should not be null.", host != null);
		Assert.assertTrue("host should equal urlString.", host.equals("localhost")); 
	}

	/*
	 * Tests the functionality of the scheme() method.
	 */
	public void testNSURLScheme() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// The scheme is returned without the "://" separator.
		String scheme = url.scheme();
		Assert.assertTrue("scheme should not be null.", scheme != null);
		Assert.assertTrue("scheme should equal urlString.", scheme.equals("http")); 
	}

	/*
	 * Tests the functionality of the port() method.
	 */
	public void testNSURLPort() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// port returns an Integer, and equals(8080) autoboxes the literal to Integer, so a
		// different wrapper type such as Long would not compare equal.
		Integer port = url.port();
		Assert.assertTrue("port should not be null.", port != null);
		Assert.assertTrue("port should equal urlString.", port.equals(8080)); 
	}

	/*
	 * Tests the functionality of the path() method.
	 */
	public void testNSURLPath() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// The path runs from the slash after the port up to, but not including, "#", and keeps the
		// trailing slash.
		String path = url.path();
		Assert.assertTrue("path should not be null.", path != null);
		Assert.assertTrue("path should equal urlString.", path.equals("/foobar/workspace/")); 
	}

	/*
	 * Tests the functionality of the query() method.
	 */
	public void testNSURLQuery() throws Throwable
	{
		NSURL url;
		// This URI carries a query instead of a fragment. query() returns the text after "?",
		// without the "?".
		URI uri = new URI("http://localhost:8080/foobar/workspace/?foo=b48dd073-145c");
		
		url = NSURL.URLWithURI(uri);
		
		String query = url.query();
		Assert.assertTrue("query should not be null.", query != null);
		Assert.assertTrue("query should equal urlString.", query.equals("foo=b48dd073-145c")); 
	}

	/*
	 * Tests the functionality of the fullURL() method.
	 */
	public void testNSURLFullURL() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// fullURL must reproduce the whole URI exactly, fragment included.
		String fullURL = url.fullURL();
		Assert.assertTrue("fullURL should not be null.", fullURL != null);
		Assert.assertTrue("fullURL should equal urlString.", fullURL.equals("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en")); 
	}

	/*
	 * Tests the functionality of the fullURLMinusFragment() method.
	 */
	public void testNSURLFullURLMinusFragment() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// Only "#" and what follows it are dropped; the path's trailing slash stays.
		String fullURLMinusFragment = url.fullURLMinusFragment();
		Assert.assertTrue("fullURLMinusFragment should not be null.", fullURLMinusFragment != null);
		Assert.assertTrue("fullURLMinusFragment should equal urlString.", fullURLMinusFragment.equals("http://localhost:8080/foobar/workspace/")); 
	}

	/*
	 * Tests the functionality of the resourceSpecifier() method.
	 */	
	public void testNSURLResourceSpecifier() throws Throwable
	{
		NSURL url;
		URI uri = new URI("http://localhost:8080/foobar/workspace/#node=b48dd073-145c=en");
		
		url = NSURL.URLWithURI(uri);
		
		// The resource specifier is everything after "http:", so it starts with "//" and keeps the
		// host, port, path and fragment.
		String resourceSpecifier = url.resourceSpecifier();
		Assert.assertTrue("resourceSpecifier should not be null.", resourceSpecifier != null);
		Assert.assertTrue("resourceSpecifier should equal urlString.", resourceSpecifier.equals("//localhost:8080/foobar/workspace/#node=b48dd073-145c=en")); 
	}
	
}
