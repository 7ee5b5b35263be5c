/*
 * Unchecked exception for a failed signature operation, carrying a message or cause.
 */
package com.melvitix.sg.security;

public class SignatureException extends RuntimeException {

	public SignatureException(String message) {
		super(message);
	}

	public SignatureException(Throwable cause) {
		super(cause);
	}
}
