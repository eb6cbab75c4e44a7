package com.welteno.mocha.support;

import java.io.File;

public class PathUtils {
	/**
	 * Joins a directory and a name with one path separator.
	 */
	public static String combine(String directory, String name) {
		// File drops a trailing separator of the directory. For example, "a/" and "b" give "a/b".
		return new File(directory, name).getPath();
	}
}
