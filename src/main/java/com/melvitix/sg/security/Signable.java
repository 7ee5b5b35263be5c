/*
 * Signs a byte array with a private key under a caller-named algorithm.
 */
package com.melvitix.sg.security;

import java.security.PrivateKey;

public interface Signable {
	public byte[] sign(String algorithm, byte[] data, PrivateKey priKey)
			throws SignatureException;
}
