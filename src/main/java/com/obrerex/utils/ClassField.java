package com.obrerex.utils;

/**
 * A field's name and its value on one object.
 */
public class ClassField {

	private String name = null;
	private Object value = null;

	public ClassField(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
