/*
 * Exercises the security helpers with fixed inputs: AES keys built from a seed, an upper-case hex
 * SHA-256 digest, a signature verifier checked against the JDK Signature class, and key providers
 * over the test.jks and test.p12 files. The jks store opens with storepass and its entry gw with
 * keypass, and the p12 store with p12pass.
 */
package com.melvitix.sg.security;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvitix.sg.security.impl.AESEncryptor;
import com.melvitix.sg.security.impl.KeyProviderImpl;
import com.melvitix.sg.security.impl.MessageDigestImpl;
import com.melvitix.sg.security.impl.SignatureVerifier;

import java.security.InvalidParameterException;
import java.security.Key;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

public class SecurityTest {
    /**
     * Expected digest of abc, in the upper-case hex form that Hex produces.
     */
    private static final String SHA256_OF_ABC = "BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD";

    /**
     * Reads the classpath file as bytes and builds a provider from the bytes, the store password
     * and a store type text such as jks or p12.
     */
    private static KeyProviderImpl keystore(String name, String password, String type) throws Exception {
        byte[] file = StreamUtils.copyToByteArray(new ClassPathResource(name).getInputStream());
        return new KeyProviderImpl(file, password.toCharArray(), type);
    }

    @Test
    public void aesKeysFollowTheirSeedAndDecryptOnlyTheirOwnText() {
        AESEncryptor aes = new AESEncryptor();
        Key key = aes.generateKey("AES", 256, "seed".getBytes());
        // Equal seeds must give byte-for-byte equal keys.
        assertArrayEquals(key.getEncoded(), aes.generateKey("AES", 256, "seed".getBytes()).getEncoded());
        byte[] secret = aes.encrypt("AES", "plain text".getBytes(), key);
        assertEquals("plain text", new String(aes.decrypt("AES", secret, key)));
        Key other = aes.generateKey("AES", 256, "other".getBytes());
        // A key from another seed must raise DecryptionException rather than return altered bytes.
        assertThatThrownBy(() -> aes.decrypt("AES", secret, other)).isInstanceOf(DecryptionException.class);
    }

    @Test
    public void digestsAreHexSha256() throws Exception {
        MessageDigestImpl digest = new MessageDigestImpl();
        assertEquals(SHA256_OF_ABC, digest.digest("abc"));
        assertTrue(digest.verify("abc", SHA256_OF_ABC));
        assertFalse(digest.verify("abd", SHA256_OF_ABC));
    }

    @Test
    public void signaturesHoldOnlyForTheSignedData() throws Exception {
        KeyProviderImpl jks = keystore("test.jks", "storepass", "jks");
        // The signature is made with the JDK's own Signature class and the private key of gw, so
        // the verifier is checked against an independent signer.
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(jks.getKey("gw", "keypass".toCharArray()));
        signer.update("data".getBytes());
        byte[] signature = signer.sign();
        PublicKey publicKey = jks.getCertificate("gw").getPublicKey();
        SignatureVerifier verifier = new SignatureVerifier();
        assertTrue(verifier.verify("SHA256withRSA", "data".getBytes(), signature, publicKey));
        // Changing one letter of the data must make the check return false, while an unknown
        // algorithm name raises ValidationException instead.
        assertFalse(verifier.verify("SHA256withRSA", "dato".getBytes(), signature, publicKey));
        assertThatThrownBy(() -> verifier.verify("NONE", "data".getBytes(), signature, publicKey))
                .isInstanceOf(ValidationException.class);
    }

    @Test
    public void keystoresGiveTheKeyAndCertificateOfTheirOnlyAlias() throws Exception {
        KeyProviderImpl p12 = keystore("test.p12", "p12pass", "p12");
        // With a null alias the p12 store still yields its key, whereas the jks store refuses a
        // null alias in the last test.
        assertEquals("RSA", p12.getKey(null, "p12pass".toCharArray()).getAlgorithm());
        assertEquals("CN=gw", ((X509Certificate) p12.getCertificate("gw")).getSubjectDN().getName());
    }

    @Test
    public void keystoreRequestsThatCannotBeMetAreRefused() throws Exception {
        // An unsupported store type is refused when the provider is built, an unknown alias raises
        // NoSuchElementException, and a null alias on the jks store raises
        // InvalidParameterException.
        assertThatThrownBy(() -> keystore("test.jks", "storepass", "pem")).isInstanceOf(IllegalArgumentException.class);
        KeyProviderImpl jks = keystore("test.jks", "storepass", "jks");
        assertThatThrownBy(() -> jks.getKey("none", "keypass".toCharArray())).isInstanceOf(NoSuchElementException.class);
        assertThatThrownBy(() -> jks.getCertificate("none")).isInstanceOf(NoSuchElementException.class);
        assertThatThrownBy(() -> jks.getKey(null, "keypass".toCharArray())).isInstanceOf(InvalidParameterException.class);
    }
}
