package com.welteno.mocha;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * A URL, kept as the text it was made from. Equality compares that text and never looks the host
 * up.
 */
public class NSURL {
	/**
	 * The text as given; toString, description, absoluteString, fullURL, equals and hashCode all
	 * use only it. Two URLs that differ only in case or escaping are unequal.
	 */
	private final String string;
	private final URI uri;

	private NSURL(String string, URI uri) {
		this.string = string;
		this.uri = uri;
	}

	/**
	 * The URL the string names, or null when it is not a valid URL.
	 */
	public static NSURL URLWithString(String s) {
		try {
			// Only text that breaks URI syntax gives null here. A null string makes new URI throw
			// NullPointerException instead.
			return new NSURL(s, new URI(s));
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public static NSURL URLWithURI(URI uri) {
		return new NSURL(uri.toString(), uri);
	}

	/**
	 * A file: URL for the path, made absolute against the working directory.
	 */
	public static NSURL fileURLWithPath(String path) {
		return URLWithURI(new File(path).getAbsoluteFile().toURI());
	}

	public URL toURL() throws MalformedURLException {
		return uri.toURL();
	}

	public URI toUri() {
		return uri;
	}

	@Override
	public String toString() {
		return string;
	}

	public String description() {
		return string;
	}

	public String absoluteString() {
		return string;
	}

	public String fragment() {
		return uri.getRawFragment();
	}

	public String host() {
		return uri.getHost();
	}

	public String scheme() {
		return uri.getScheme();
	}

	/**
	 * The port, or null when the URL names none.
	 */
	public Integer port() {
		return uri.getPort() == -1 ? null : uri.getPort();
	}

	public String path() {
		return uri.getPath();
	}

	public String query() {
		return uri.getRawQuery();
	}

	public String fullURL() {
		return string;
	}

	public String fullURLMinusFragment() {
		int hash = string.indexOf('#');
		return hash == -1 ? string : string.substring(0, hash);
	}

	/**
	 * Everything after the scheme and its colon, fragment included.
	 */
	public String resourceSpecifier() {
		// The scheme ends at the first colon, so its length plus one skips it. For example,
		// "mailto:a@b" gives "a@b". A relative URL has no scheme and comes back whole.
		return uri.getScheme() == null ? string : string.substring(uri.getScheme().length() + 1);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NSURL && string.equals(((NSURL)o).string);
	}

	@Override
	public int hashCode() {
		return string.hashCode();
	}
}
