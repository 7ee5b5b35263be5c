/*
 * Encrypts, decrypts and derives symmetric keys through the JCE, looking up the Cipher or
 * KeyGenerator by the algorithm name the caller passes. Each call builds its own Cipher, so calls
 * share no state beyond the provider list. A key made by generateKey can be passed straight to
 * encrypt and decrypt with a matching algorithm name.
 */
package com.melvitix.sg.security.impl;

import com.melvitix.sg.security.DecryptionException;
import com.melvitix.sg.security.EncryptionException;
import com.melvitix.sg.security.Encryptor;

import java.security.Key;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AESEncryptor implements Encryptor {

	static {
		// Registering Bouncy Castle when the class loads lets getInstance resolve algorithm names
		// that only that provider supplies; addProvider does nothing if the provider is already
		// installed.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * 使用指定算法加密
	 */
	@Override
	public byte[] encrypt(String algorithm, byte[] text, Key key) throws EncryptionException {
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(text);
		} catch (Exception ex) {
			// Any failure, such as an unknown algorithm, a wrong key type or bad padding, reaches
			// the caller only as an EncryptionException wrapping the cause.
			throw new EncryptionException(ex);
		}
	}

	/**
	 * 使用指定算法解密
	 */
	@Override
	public byte[] decrypt(String algorithm, byte[] cryptograph, Key key) throws DecryptionException {
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(cryptograph);
		} catch (Exception ex) {
			throw new DecryptionException(ex);
		}
	}

	/**
	 * 由给定种子确定性地生成密钥
	 */
	@Override
	public Key generateKey(String algorithm, int bits, byte[] seed) {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(algorithm);
			SecureRandom securerandom = SecureRandom.getInstance("SHA1PRNG");
			// The seed is set before the generator draws any bytes, so the key depends on the
			// seed.
			securerandom.setSeed(seed);
			generator.init(bits, securerandom);
			SecretKey secretKey = generator.generateKey();
			// Copies the raw key bytes into a SecretKeySpec tagged with the requested algorithm
			// name.
			return new SecretKeySpec(secretKey.getEncoded(), algorithm);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}
