/*
 * Loads a JKS or PKCS#12 keystore from an in-memory byte array and hands out its private keys and
 * certificates by alias. The constructor maps the caller's type name to a KeyStore type and then
 * loads the store once. Later lookups all read that loaded store. When no alias is given, both
 * lookups choose the single matching entry and reject a store that has two or more.
 */
package com.melvitix.sg.security.impl;

import com.melvitix.sg.security.KeyProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.springframework.util.Assert;

public class KeyProviderImpl implements KeyProvider {
	
	/**
	 * Maps lowercase type names to KeyStore types; for example "P12" is lowercased to "p12" and
	 * becomes "pkcs12".
	 */
	private static final Map<String, String> SUPPORTED_KEY_TYPE;
	
	static {
		SUPPORTED_KEY_TYPE = new HashMap<String, String>();
		SUPPORTED_KEY_TYPE.put("ks", "jks");
		SUPPORTED_KEY_TYPE.put("jks", "jks");
		SUPPORTED_KEY_TYPE.put("pfx", "pkcs12");
		SUPPORTED_KEY_TYPE.put("p12", "pkcs12");
		SUPPORTED_KEY_TYPE.put("pkcs12", "pkcs12");
	}

	private final byte[] file;
	
	private final char[] pwd;
	
	private final KeyStore keystore;

	private final String type;

	public KeyProviderImpl(byte[] file, char[] password, String type) {
		Assert.notNull(file, "file is null.");
		Assert.notNull(password, "password is null.");
		Assert.notNull(type, "type is is null.");
		this.file = file;
		this.pwd = password;
		// The type must be resolved before init runs, because init reads this.type.
		this.type = resolveType(type);
		this.keystore = init();
	}
	
	private String resolveType(String type) {
		Assert.notNull(type, "type is null.");
		String supportedType = SUPPORTED_KEY_TYPE.get(type.toLowerCase());
		// An unlisted type such as "pem" fails here with IllegalArgumentException before any
		// loading is tried.
		Assert.notNull(supportedType, "unsupported key type");
		return supportedType;
	}
	
	private KeyStore init() {
		InputStream is = null;
		try {
			is = new BufferedInputStream(new ByteArrayInputStream(this.file));
			KeyStore keystore = KeyStore.getInstance(this.type);
			// The store password checks the store's integrity; a wrong one makes load fail, and
			// the constructor then throws a RuntimeException.
			keystore.load(is, pwd);
			return keystore;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (is != null) {
				try{
					is.close();
				}catch(IOException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
	}

	@Override
	public PrivateKey getKey(String alias, char[] password) {
		try {
			if (alias == null) {
				Enumeration<String> aliases = keystore.aliases();
				int count = 0;
				while (aliases.hasMoreElements()) {
					String name = aliases.nextElement();
					if (keystore.isKeyEntry(name)) {
						alias = name;
						count++;
					}
					// Throws as soon as a second key entry is found, so with entries A and B the
					// call fails rather than returning B.
					if (count > 1) {
						throw new InvalidParameterException("key aliases not specified");
					}
				}
			}
			if (!keystore.containsAlias(alias)) {
				throw new NoSuchElementException("the specified key does not exist");
			}
			Key key = keystore.getKey(alias, password);
			// Rejects secret keys stored under the alias, so only asymmetric private keys are
			// returned.
			if (key == null || !(key instanceof PrivateKey)) {
				throw new IllegalArgumentException("illegal key type");
			}
			return (PrivateKey) key;
		} catch (Exception ex) {
			// Runtime exceptions raised above pass through unchanged; checked KeyStore exceptions
			// are wrapped.
			if ( ex instanceof RuntimeException) {
				throw (RuntimeException)ex;
			}
			throw new RuntimeException(ex);
		}
	
	}

	@Override
	public Certificate getCertificate(String alias) {
		try {
			if (alias == null) {
				Enumeration<String> aliases = keystore.aliases();
				int count = 0;
				while (aliases.hasMoreElements()) {
					String name = aliases.nextElement();
					// Only trusted certificate entries count here, so a certificate held inside a
					// key entry is not picked without an alias.
					if (keystore.isCertificateEntry(name)) {
						alias = name;
						count++;
					}
					if (count > 1) {
						throw new InvalidParameterException("certificate aliases not specified");
					}
				}
			}
			if (!keystore.containsAlias(alias)) {
				throw new NoSuchElementException("the specified certificate does not exist");
			}
			return keystore.getCertificate(alias);
		} catch (Exception ex) {
			if ( ex instanceof RuntimeException) {
				throw (RuntimeException)ex;
			}
			throw new RuntimeException(ex);
		}
	}
}
