/*
 * Unchecked exception for a failed encryption, carrying a message or cause.
 */
package com.melvitix.sg.security;

public class EncryptionException extends RuntimeException {

	public EncryptionException(String message) {
		super(message);
	}

	public EncryptionException(Throwable cause) {
		super(cause);
	}
}
