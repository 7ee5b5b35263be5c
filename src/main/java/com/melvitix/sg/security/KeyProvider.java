/*
 * Looks up a private key by alias and password, and a certificate by alias alone.
 */
package com.melvitix.sg.security;

import java.security.PrivateKey;
import java.security.cert.Certificate;

public interface KeyProvider {
	public PrivateKey getKey(String alias,char[] password);
	public Certificate getCertificate(String alias);
}
