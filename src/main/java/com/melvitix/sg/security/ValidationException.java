/*
 * Unchecked exception for a failed validation, carrying a message or cause.
 */
package com.melvitix.sg.security;

public class ValidationException extends RuntimeException {

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(Throwable cause) {
		super(cause);
	}
}
