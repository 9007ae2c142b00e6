package com.obrerex.util;

import java.math.BigDecimal;

public class StringUtils {

	/**
	 * True for null and for the empty string. The value is not trimmed.
	 */
	public static boolean isNull(Object value) {
		return value == null || "".equals(value);
	}

	/**
	 * The int of a number read back as text, such as "42" or "42.0".
	 */
	public static int getInt(String value) {
		return new BigDecimal(value.trim()).intValue();
	}
}
