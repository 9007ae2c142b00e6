package com.obrerex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

	/**
	 * Appends the value; a null array gives a one-element array.
	 */
	public static String[] add(String[] array, String value) {
		return add(array, new String[] { value });
	}

	/**
	 * Joins the two arrays; either may be null, and both null gives null.
	 */
	public static String[] add(String[] first, String[] second) {
		if(first == null) {
			return second;
		}
		if(second == null) {
			return first;
		}
		String[] joined = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, joined, first.length, second.length);
		return joined;
	}

	/**
	 * The elements of array that others lacks.
	 */
	public static String[] filter(String[] array, String[] others) {
		if(array == null) {
			return null;
		}
		List<String> filtered = new ArrayList<String>();
		for(int i = 0; i < array.length; i++) {
			if(getMatchedIndex(others, array[i], false) < 0) {
				filtered.add(array[i]);
			}
		}
		return filtered.toArray(new String[filtered.size()]);
	}

	/**
	 * True when array holds every element of values.
	 */
	public static boolean contains(String[] array, String[] values) {
		int length = values == null ? 0 : values.length;
		for(int i = 0; i < length; i++) {
			if(getMatchedIndex(array, values[i], false) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The index of name in names, or -1.
	 */
	public static int getMatchedIndex(String[] names, String name, boolean ignoreCase) {
		int length = names == null ? 0 : names.length;
		for(int i = 0; i < length; i++) {
			if(names[i] == null ? name == null : (ignoreCase ? names[i].equalsIgnoreCase(name) : names[i].equals(name))) {
				return i;
			}
		}
		return -1;
	}
}
