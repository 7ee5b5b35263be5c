/*
 * Encrypts and decrypts bytes under a named algorithm and key, and generates keys from algorithm,
 * length and seed.
 */
package com.melvitix.sg.security;

import java.security.Key;

public interface Encryptor {
	public byte[] encrypt(String algorithm, byte[] data, Key key)
			throws EncryptionException;

	public byte[] decrypt(String algorithm, byte[] data, Key key)
			throws DecryptionException;

	public Key generateKey(String algorithm, int length, byte[] seed);
}
