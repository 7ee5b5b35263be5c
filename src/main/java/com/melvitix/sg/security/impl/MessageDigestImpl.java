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
	public String digest(String palin) throws NoSuchAlgorithmException {
		Assert.notNull(palin, "palin.is.null");
		MessageDigest messageDigest = MessageDigest.getInstance(SHA256);
		messageDigest.update(palin.getBytes());
		byte[] digestByte = messageDigest.digest();
		return Hex.toHex(digestByte);
	}

	@Override
	public boolean verify(String palin, String messageDigest) throws NoSuchAlgorithmException {
		Assert.notNull(palin, "palin.is.null");
		Assert.notNull(messageDigest, "messageDigest.is.null");
		String digest = digest(palin);
		return digest.equals(messageDigest);
	}
}
