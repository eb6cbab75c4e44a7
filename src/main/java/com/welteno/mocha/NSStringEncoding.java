/*
 * Names the string encodings the library converts; UTF-8 is the only one.
 */
package com.welteno.mocha;

public enum NSStringEncoding {
	UTF8
}
