package com.welteno.mocha.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Names a method, which is looked up at call time on the target's class by name and arguments.
 */
public class Selector {
	/**
	 * Primitive parameter types mapped to their wrappers, since reflection passes primitive
	 * arguments boxed.
	 */
	private static final Map<Class<?>, Class<?>> BOXES = new HashMap<Class<?>, Class<?>>();
	static {
		BOXES.put(boolean.class, Boolean.class);
		BOXES.put(byte.class, Byte.class);
		BOXES.put(char.class, Character.class);
		BOXES.put(short.class, Short.class);
		BOXES.put(int.class, Integer.class);
		BOXES.put(long.class, Long.class);
		BOXES.put(float.class, Float.class);
		BOXES.put(double.class, Double.class);
	}

	private final String name;

	public Selector(String name) {
		this.name = name;
	}

	/**
	 * @param args the arguments the method is to take, or null for any
	 * @return the first public method of the class with this name that takes the arguments, or null
	 */
	public Method methodFor(Class<?> cls, Object[] args) {
		// getMethods lists public methods only, inherited ones included, in no fixed order. When
		// two overloads both accept the arguments, either may be picked.
		for (Method method : cls.getMethods()) {
			if (method.getName().equals(name) && (args == null || accepts(method.getParameterTypes(), args))) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Calls the method on the target with the arguments.
	 *
	 * @throws NoSuchMethodException if the target's class has no such method
	 * @throws Exception what the method throws
	 */
	public Object invoke(Object target, Object... args) throws Exception {
		Method method = methodFor(target.getClass(), args);
		if (method == null) {
			throw new NoSuchMethodException(target.getClass().getName() + "." + name);
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwraps what the method threw so callers catch it directly. An Error cause stays
			// wrapped.
			throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
		}
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			Class<?> type = types[i].isPrimitive() ? BOXES.get(types[i]) : types[i];
			// A null argument fits any parameter type but a primitive. An Integer fits an int
			// parameter through BOXES.
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Selector && ((Selector)o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
