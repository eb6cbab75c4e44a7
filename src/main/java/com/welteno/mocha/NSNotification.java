/*
 * Holds a notification's name, its object and its user info, all set once at construction and
 * never checked for null.
 */
package com.welteno.mocha;

public class NSNotification {
	private final String name;
	private final Object object;
	private final NSDictionary userInfo;

	public NSNotification(String name, Object object, NSDictionary userInfo) {
		this.name = name;
		this.object = object;
		this.userInfo = userInfo;
	}

	public String name() {
		return name;
	}

	public Object object() {
		return object;
	}

	public NSDictionary userInfo() {
		return userInfo;
	}
}
