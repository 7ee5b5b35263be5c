/*
 * Contract returning a Certificate for a base64 string argument.
 */
package com.melvitix.sg.security;

import java.security.cert.Certificate;

public interface KeyRegister {
	public Certificate getCertificateBybase64(String key);
}
