package com.welteno.mocha;

import java.lang.reflect.Method;

/**
 * The signature of a method. As in Objective-C, arguments 0 and 1 are the receiver and the
 * selector, so the method's own arguments start at index 2.
 */
public class NSMethodSignature {
	final Method method;

	public NSMethodSignature(Method method) {
		this.method = method;
	}

	public int numberOfArguments() {
		// The method's parameters plus two, for the receiver and the selector: a method taking
		// (String, int) gives 4.
		return method.getParameterTypes().length + 2;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when the Methods are: same declaring class, name and parameter types.
		return o instanceof NSMethodSignature && ((NSMethodSignature)o).method.equals(method);
	}

	@Override
	public int hashCode() {
		return method.hashCode();
	}
}
