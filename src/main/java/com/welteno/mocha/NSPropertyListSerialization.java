package com.welteno.mocha;

import android.util.Base64;
import android.util.Xml;

import com.welteno.mocha.support.Out;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * Reads and writes XML property lists. Reading takes dict, array, string, integer, real, true,
 * false and data: a dict gives an NSDictionary, an array an NSArray, integer, real and the booleans
 * NSNumbers, data a byte array.
 */
public class NSPropertyListSerialization {
	public enum NSPropertyListReadOptions { Default }
	public enum NSPropertyListWriteOptions { Default }
	public enum NSPropertyListFormat { XMLFormat_v1_0 }

	public static final NSPropertyListFormat NSPropertyListXMLFormat_v1_0 = NSPropertyListFormat.XMLFormat_v1_0;

	/**
	 * The property list the stream holds, or null with the error in error.
	 */
	public static Object propertyListWithStreamOptionsFormatAndError(InputStream in, NSPropertyListReadOptions options, NSPropertyListFormat format, Out<NSError> error) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser take it from the XML declaration.
			parser.setInput(in, null);
			return readPropertyList(parser);
		} catch (XmlPullParserException | IOException e) {
			return fail(e, error);
		}
	}

	public static Object propertyListWithStringOptionsFormatAndError(String s, NSPropertyListReadOptions options, NSPropertyListFormat format, Out<NSError> error) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(s));
			return readPropertyList(parser);
		} catch (XmlPullParserException | IOException e) {
			return fail(e, error);
		}
	}

	/**
	 * The property list as UTF-8 XML, or null with the error in error.
	 */
	public static NSData dataWithPropertyListFormatOptionsAndError(Object plist, NSPropertyListFormat format, NSPropertyListWriteOptions options, Out<NSError> error) {
		String xml = stringWithPropertyListFormatOptionsAndError(plist, format, options, error);
		// A null text means the error has already been stored, so null is passed on.
		return xml == null ? null : NSString.dataUsingEncoding(xml, NSStringEncoding.UTF8);
	}

	/**
	 * The property list as XML text.
	 */
	public static String stringWithPropertyListFormatOptionsAndError(Object plist, NSPropertyListFormat format, NSPropertyListWriteOptions options, Out<NSError> error) {
		return NSDictionary.toPropertyList(plist);
	}

	private static <T> T fail(Exception e, Out<NSError> error) {
		if (error != null) {
			error.setValue(NSError.errorWithException(e));
		}
		// Generic so that it can be returned from a method of any return type.
		return null;
	}

	private static Object readPropertyList(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Moves past the declaration, doctype, comments and whitespace to the first tag, which
		// must be <plist>.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "plist");
		// Moves to the single value inside <plist>; the closing </plist> is never read.
		parser.nextTag();
		return readValue(parser);
	}

	/**
	 * Reads the element the parser is on and leaves the parser on its end tag.
	 */
	private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
		String tag = parser.getName();
		if (tag.equals("dict")) {
			NSMutableDictionary dictionary = new NSMutableDictionary();
			// Each entry is a <key> followed by its value, and the loop ends on the dict's end
			// tag. A repeated key keeps the later value.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				parser.require(XmlPullParser.START_TAG, null, "key");
				// nextText leaves the parser on </key>, and nextTag then moves to the value's
				// start tag.
				String key = parser.nextText();
				parser.nextTag();
				dictionary.setObjectForKey(readValue(parser), key);
			}
			return dictionary;
		}
		if (tag.equals("array")) {
			NSMutableArray<Object> array = new NSMutableArray<Object>();
			// An empty <array/> gives an empty array.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				array.addObject(readValue(parser));
			}
			return array;
		}
		if (tag.equals("true") || tag.equals("false")) {
			// <true/> is read as a start tag and then an end tag; this moves to the end tag, as
			// readValue promises.
			parser.nextTag();
			return NSNumber.numberWithBool(tag.equals("true"));
		}
		// Reads the text and stops on the end tag; an element that holds child elements throws
		// here.
		String text = parser.nextText();
		try {
			if (tag.equals("string")) {
				return text;
			} else if (tag.equals("integer")) {
				// trim lets whitespace surround the number; an integer outside the long range
				// throws NumberFormatException.
				return NSNumber.numberWithLong(Long.parseLong(text.trim()));
			} else if (tag.equals("real")) {
				return NSNumber.numberWithDouble(Double.parseDouble(text.trim()));
			} else if (tag.equals("data")) {
				return Base64.decode(text, Base64.DEFAULT);
			}
		} catch (IllegalArgumentException e) {
			throw new XmlPullParserException("bad <" + tag + "> value: " + text, parser, e);
		}
		// Reached for any other tag, after its text has been read.
		throw new XmlPullParserException("unsupported element <" + tag + ">", parser, null);
	}
}
