/*
 * Immutable pairing of a certificate with its sn string; both fields are final, set once in the
 * constructor and only read afterwards.
 */
package com.melvitix.sg.security;

import java.security.cert.Certificate;

public class CertificateEntry {
	private final Certificate certificate;
	private final String sn;

	public CertificateEntry(Certificate certificate,String sn) {
		super();
		this.certificate = certificate;
		this.sn=sn;
	}

	public Certificate getCertificate() {
		return certificate;
	}
	public String getSn(){
		return sn;
	}

}
