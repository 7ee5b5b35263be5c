/*
 * Contract for digesting text into a string and checking text against such a digest.
 */
package com.melvitix.sg.security;

import java.security.NoSuchAlgorithmException;

public interface Digest {

	public String digest(String data) throws NoSuchAlgorithmException;

	public boolean verify(String data, String digest)
			throws NoSuchAlgorithmException;
}
