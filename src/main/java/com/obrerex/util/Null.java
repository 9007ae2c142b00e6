package com.obrerex.util;

/**
 * Stands for a SQL NULL inside a fetched record.
 */
public final class Null {

	public static final Null NULL = new Null();

	private Null() {
	}
}
