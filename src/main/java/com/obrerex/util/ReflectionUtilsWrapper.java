/*
 * A singleton that loads classes by name, builds instances, and calls getters and setters found by
 * their bean-style names. Every reflective failure is wrapped in EHRuntimeException.
 * executeSetterMethod passes each value through convert, which turns text and numbers into the
 * setter's parameter type, so rows read as strings can fill typed model fields.
 */
package com.obrerex.util;

import com.obrerex.db.model.IModelConstants;
import com.obrerex.exception.EHRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates objects and calls their getters and setters by name.
 */
public class ReflectionUtilsWrapper {

	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static final ReflectionUtilsWrapper INSTANCE = new ReflectionUtilsWrapper();

	/**
	 * The patterns that text for a Date field is read with: the default date format of the search
	 * criteria date formatters, and the timestamp format.
	 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd", IModelConstants.DATE_FORMAT_TIMESTAMP };

	private ReflectionUtilsWrapper() {
	}

	public static ReflectionUtilsWrapper getInstance() {
		return INSTANCE;
	}

	public Class getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new EHRuntimeException("Class [" + className + "] not found", ex);
		}
	}

	/**
	 * Creates an instance through the no-argument constructor.
	 */
	public Object getInstance(String className) {
		return ReflectionUtils.getInstance(getClass(className));
	}

	/**
	 * Creates an instance through the constructor whose one parameter accepts arg.
	 */
	public Object getInstance(String className, Object arg) {
		Constructor[] constructors = getClass(className).getConstructors();
		for(int i = 0; i < constructors.length; i++) {
			Class[] paramTypes = constructors[i].getParameterTypes();
			// A null arg matches the first one-parameter public constructor in getConstructors
			// order, and that order is not specified.
			if(paramTypes.length == 1 && (arg == null || paramTypes[0].isInstance(arg))) {
				try {
					return constructors[i].newInstance(arg);
				} catch (Exception ex) {
					throw new EHRuntimeException("Unable to create an instance of [" + className + "]", ex);
				}
			}
		}
		throw new EHRuntimeException("No constructor of [" + className + "] accepts [" + arg + "]");
	}

	public Object executeGetterMethod(Object obj, String property) {
		// Capitalises the first letter, so "name" looks for getName or isName; an empty property
		// throws StringIndexOutOfBoundsException.
		String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Method[] methods = obj.getClass().getMethods();
		for(int i = 0; i < methods.length; i++) {
			// The first public no-argument method with either name wins, in getMethods order.
			if(methods[i].getParameterTypes().length == 0
					&& (methods[i].getName().equals("get" + suffix) || methods[i].getName().equals("is" + suffix))) {
				return invoke(methods[i], obj, new Object[0]);
			}
		}
		throw new EHRuntimeException("No getter for [" + property + "] in [" + obj.getClass().getName() + "]");
	}

	/**
	 * Calls the setter of the property, converting a value that its parameter type doesn't accept:
	 * text such as "42", "3.5", "true" or "2020-02-29", and numbers of another type. Empty text for a
	 * field that isn't a String sets null.
	 */
	public void executeSetterMethod(Object obj, String property, Object value) {
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Method[] methods = obj.getClass().getMethods();
		for(int i = 0; i < methods.length; i++) {
			// With overloaded setters, the first one-parameter match in getMethods order is used.
			if(methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 1) {
				invoke(methods[i], obj, new Object[] { convert(value, methods[i].getParameterTypes()[0]) });
				return;
			}
		}
		throw new EHRuntimeException("No setter for [" + property + "] in [" + obj.getClass().getName() + "]");
	}

	private Object invoke(Method method, Object obj, Object[] args) {
		try {
			return method.invoke(obj, args);
		} catch (Exception ex) {
			throw new EHRuntimeException("Error while calling [" + method.getName() + "] on [" + obj.getClass().getName() + "]", ex);
		}
	}

	private Object convert(Object value, Class type) {
		// null passes through, so a setter with a primitive parameter rejects it inside invoke,
		// and that failure is wrapped.
		if(value == null || type.isInstance(value)) {
			return value;
		}
		String text = value.toString().trim();
		if(type == String.class) {
			// A String parameter gets the untrimmed text; the other branches use the trimmed text,
			// so " 42 " for a Long gives 42.
			return value.toString();
		} else if(text.length() == 0) {
			// Blank text for any type other than String sets null, for example "" for a Long
			// field.
			return null;
		} else if(type == Date.class) {
			for(int i = 0; i < DATE_FORMATS.length; i++) {
				ParsePosition position = new ParsePosition(0);
				Date date = new SimpleDateFormat(DATE_FORMATS[i]).parse(text, position);
				// The whole text must be consumed: "2020-02-29" matches the first pattern. Text
				// that fits neither pattern is returned as it is, and the setter call then fails
				// on the type mismatch.
				if(date != null && position.getIndex() == text.length()) {
					return date;
				}
			}
			return value;
		} else if(type == Boolean.class || type == boolean.class) {
			// Boolean.valueOf gives true only for "true" in any case, so "yes" gives false.
			return Boolean.valueOf(text);
		} else if(!type.isPrimitive() && !Number.class.isAssignableFrom(type)) {
			// Other non-numeric types, such as enums, get the value unchanged.
			return value;
		}
		// BigDecimal reads forms such as "3.5" or "1E3"; text that is not a number throws
		// NumberFormatException out of executeSetterMethod unwrapped.
		BigDecimal number = new BigDecimal(text);
		if(type == Long.class || type == long.class) {
			// longValue drops the fraction, so "3.9" gives 3; a value out of range keeps only its
			// low-order bits.
			return Long.valueOf(number.longValue());
		} else if(type == Integer.class || type == int.class) {
			return Integer.valueOf(number.intValue());
		} else if(type == Short.class || type == short.class) {
			return Short.valueOf(number.shortValue());
		} else if(type == Double.class || type == double.class) {
			return Double.valueOf(number.doubleValue());
		} else if(type == Float.class || type == float.class) {
			return Float.valueOf(number.floatValue());
		} else if(type == BigInteger.class) {
			return number.toBigInteger();
		} else if(type == BigDecimal.class) {
			return number;
		}
		// byte, char and Number types not listed above reach this line and keep the value
		// unchanged.
		return value;
	}
}
