/*
 * Immutable pairing of a private key with its sn string; both final fields are set only by the
 * constructor.
 */
package com.melvitix.sg.security;

import java.security.PrivateKey;

public class KeyEntry {
	private final PrivateKey key;
	private final String sn;

	public KeyEntry(PrivateKey key, String sn) {
		super();
		this.key = key;
		this.sn = sn;
	}

	public PrivateKey getKey() {
		return key;
	}

	public String getSn() {
		return sn;
	}

}
