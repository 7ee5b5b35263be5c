/*
 * Checks signature bytes against data with a public key under a caller-named algorithm.
 */
package com.melvitix.sg.security;

import java.security.PublicKey;

public interface Verifiable {
	public boolean verify(String algorithm, byte[] data, byte[] signData,
				PublicKey key) throws ValidationException;
}
