package com.welteno.mocha;

import com.welteno.mocha.support.Out;
import com.welteno.mocha.support.Selector;

import java.util.Arrays;

/**
 * A call held as an object: a target, a selector and the arguments, which are set by index. As in
 * Objective-C, indexes 0 and 1 are the receiver and the selector, so the arguments start at 2.
 */
public class NSInvocation {
	private final NSMethodSignature methodSignature;
	private final Object[] arguments;
	private Object target;
	private Selector selector;

	private NSInvocation(NSMethodSignature methodSignature) {
		this.methodSignature = methodSignature;
		// Two slots more than the method's parameters. Slots 0 and 1 stay null, since the target
		// and selector are held in their own fields.
		this.arguments = new Object[methodSignature.numberOfArguments()];
	}

	public static NSInvocation invocationWithMethodSignature(NSMethodSignature methodSignature) {
		return new NSInvocation(methodSignature);
	}

	public NSMethodSignature methodSignature() {
		return methodSignature;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public Object target() {
		return target;
	}

	public void setSelector(Selector selector) {
		this.selector = selector;
	}

	public Selector selector() {
		return selector;
	}

	/**
	 * @return null, or the error when the index is not one of the signature's arguments
	 */
	public NSError setArgumentAtIndex(Object argument, int index) {
		// Indexes 0 and 1 are refused because the target and selector have their own setters. A
		// two-parameter method gives length 4, so the valid indexes are 2..3.
		if (index < 2 || index >= arguments.length) {
			return NSError.errorWithException(new IndexOutOfBoundsException("argument index " + index + " is outside 2.." + (arguments.length - 1)));
		}
		arguments[index] = argument;
		return null;
	}

	public Object argumentAtIndex(int index) {
		// Not range-checked: an index outside the array throws, and indexes 0 and 1 give null.
		return arguments[index];
	}

	/**
	 * Calls the selector's method on the target with the arguments.
	 *
	 * @return what the method returned, or null with the error in error when there is no such
	 *         method or it threw
	 */
	public Object invokeWithError(Out<NSError> error) {
		try {
			// Only slots from 2 on are passed, so the method gets its own arguments in order; an
			// argument never set is passed as null.
			return selector.invoke(target, Arrays.copyOfRange(arguments, 2, arguments.length));
		} catch (Exception e) {
			if (error != null) {
				error.setValue(NSError.errorWithException(e));
			}
			return null;
		}
	}

	/**
	 * As invokeWithError, when the target's class has a method of the selector's name; else null.
	 */
	public Object invokeIfRespondsToSelectorWithError(Out<NSError> error) {
		// The target must not be null here. Null is returned with no error set, the same as a
		// method that returns null.
		if (selector.methodFor(target.getClass(), null) == null) {
			return null;
		}
		return invokeWithError(error);
	}
}
