/*
 * Computes a SHA-256 digest of a string as hex text and checks a string against a given hex digest
 * by recomputing it.
 */
package com.melvitix.sg.security.impl;

import com.melvitix.sg.codec.Hex;
import com.melvitix.sg.security.Digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.springframework.util.Assert;

public class MessageDigestImpl implements Digest {

	private static final String SHA256 = "SHA-256";
	
	/**
	 * 生成SHA-256数字摘要,并用十六进制进行编码
	 */
	@Override
	public String digest(String plain) throws NoSuchAlgorithmException {
		Assert.notNull(plain, "palin.is.null");
		MessageDigest messageDigest = MessageDigest.getInstance(SHA256);
		// The string is encoded with the platform's default charset.
		messageDigest.update(plain.getBytes());
		return Hex.toHex(messageDigest.digest());
	}

	@Override
	public boolean verify(String plain, String messageDigest) throws NoSuchAlgorithmException {
		Assert.notNull(plain, "palin.is.null");
		Assert.notNull(messageDigest, "messageDigest.is.null");
		// The match is exact string equality, so the given digest must use the same hex letter
		// case as Hex.toHex.
		return digest(plain).equals(messageDigest);
	}
}
