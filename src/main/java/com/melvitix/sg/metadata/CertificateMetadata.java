/*
 * Pairs a certificate with its id; both are set once in the constructor and only read afterwards,
 * since there are no setters.
 */
package com.melvitix.sg.metadata;

import java.security.cert.Certificate;

public class CertificateMetadata {
    private String certId;
    private Certificate certificate;

    public CertificateMetadata(String certId, Certificate certificate) {
        this.certId = certId;
        this.certificate = certificate;
    }

    public String getCertId() {
        return certId;
    }

    public Certificate getCertificate() {
        return certificate;
    }

}
