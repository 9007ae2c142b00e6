package com.obrerex.exception;

public class ExceptionUtils {

	/**
	 * Gives the message of the innermost cause of the throwable.
	 */
	public static String getEHStackRootCauseMessage(Throwable throwable) {
		Throwable rootCause = throwable;
		while(rootCause.getCause() != null && rootCause.getCause() != rootCause) {
			rootCause = rootCause.getCause();
		}
		return rootCause.getMessage();
	}
}
