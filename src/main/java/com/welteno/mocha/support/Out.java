package com.welteno.mocha.support;

/**
 * An out-parameter: a method that fails stores its error here; one that succeeds leaves it unset.
 */
public class Out<T> {
	private T value;
	/**
	 * Set together with value, so a stored null still counts as set.
	 */
	private boolean hasValue;

	public Out() {
	}

	public boolean hasValue() {
		return hasValue;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
		this.hasValue = true;
	}
}
