package com.obrerex.exception;

/**
 * Unchecked exception thrown by the data-access layer.
 */
public class EHRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 4151260322785633425L;

	public EHRuntimeException(String message) {
		super(message);
	}

	public EHRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
