/*
 * Checks a detached signature over a byte array with a public key, using the signature algorithm
 * named by the caller.
 */
package com.melvitix.sg.security.impl;

import com.melvitix.sg.security.ValidationException;
import com.melvitix.sg.security.Verifiable;

import java.security.PublicKey;
import java.security.Signature;

import org.springframework.util.Assert;

public class SignatureVerifier implements Verifiable {

	@Override
	public boolean verify(String algorithm, byte[] plain, byte[] signature, PublicKey publicKey)
			throws ValidationException {
		Assert.notNull(plain, " plain is null.");
		Assert.notNull(algorithm, "algorithm is null.");
		Assert.notNull(signature, "signature is null.");
		Assert.notNull(publicKey, "public key is null.");
		try {
			Signature sign = Signature.getInstance(algorithm);
			sign.initVerify(publicKey);
			sign.update(plain);
			// A mismatched signature returns false; an unknown algorithm, an unusable key or a
			// malformed signature ends in ValidationException instead.
			return sign.verify(signature);
		} catch (Exception ex) {
			throw new ValidationException(ex);
		}
	}

}
