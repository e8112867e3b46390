package com.h.a.z.u;

import android.content.Context;

/**
 * Calls into the SDK's native part, whose static methods are looked up by name.
 */
public final class SOMaster {
	private static final String NATIVE_CLASS = "com.h.a.z.u.so.NativeEntry";
	
	/**
	 * Returns what the named method returns, or null when it cannot be found or fails.
	 */
	public static Object execute(Context context, String method, Class[] types, Object[] args) {
		try {
			// Looked up through the context's class loader; true runs its static initializer on
			// first use.
			Class<?> c = Class.forName(NATIVE_CLASS, true, context.getClassLoader());
			// The method must be static, and types must match its declared parameters exactly. A
			// void or null result looks like a failure.
			return c.getMethod(method, types).invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
