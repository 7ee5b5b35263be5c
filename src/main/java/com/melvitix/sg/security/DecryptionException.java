/*
 * Unchecked exception for a failed decryption, carrying a message or cause.
 */
package com.melvitix.sg.security;

public class DecryptionException extends RuntimeException {

	public DecryptionException(String message) {
		super(message);
	}

	public DecryptionException(Throwable cause) {
		super(cause);
	}
}
