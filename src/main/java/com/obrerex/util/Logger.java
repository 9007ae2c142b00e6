/*
 * Static helpers that look up the java.util.logging logger named after the given class on each
 * call. They log debug at FINE, info at INFO and errors at SEVERE. The is...Enabled checks let
 * callers skip building costly messages.
 */
package com.obrerex.util;

import java.util.logging.Level;

/**
 * Logs through java.util.logging, one logger per class name.
 */
public class Logger {

	public static boolean isDebugEnabled(Class clazz) {
		return getLogger(clazz).isLoggable(Level.FINE);
	}

	public static boolean isInfoEnabled(Class clazz) {
		return getLogger(clazz).isLoggable(Level.INFO);
	}

	public static void debug(String message, Class clazz) {
		getLogger(clazz).log(Level.FINE, message);
	}

	public static void info(String message, Class clazz) {
		getLogger(clazz).log(Level.INFO, message);
	}

	public static void error(String message, Class clazz, Throwable throwable) {
		getLogger(clazz).log(Level.SEVERE, message, throwable);
	}

	private static java.util.logging.Logger getLogger(Class clazz) {
		// getLogger returns the same logger for the same name, so repeated lookups share its level
		// and handlers.
		return java.util.logging.Logger.getLogger(clazz.getName());
	}
}
