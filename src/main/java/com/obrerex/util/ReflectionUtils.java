package com.obrerex.util;

import com.obrerex.exception.EHRuntimeException;

public class ReflectionUtils {

	/**
	 * Creates an instance through the no-argument constructor.
	 */
	public static Object getInstance(Class clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception ex) {
			throw new EHRuntimeException("Unable to create an instance of [" + clazz.getName() + "]", ex);
		}
	}

	/**
	 * True when the named class implements the interface.
	 */
	public static boolean implementsInterface(String className, Class modelInterface) {
		return modelInterface.isAssignableFrom(ReflectionUtilsWrapper.getInstance().getClass(className));
	}

	/**
	 * The declared type of the field, looked up in the superclasses too; null when no class declares it.
	 */
	public static Class getFieldType(Class clazz, String fieldName) {
		for(Class current = clazz; current != null; current = current.getSuperclass()) {
			try {
				return current.getDeclaredField(fieldName).getType();
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			}
		}
		return null;
	}
}
