/*
 * Holds a stored key file with its alias and the two passwords needed to open it, decrypting both
 * passwords at construction. A class-wide seed set through setKey feeds a 256-bit AES key that is
 * derived again in each constructor call. That key decrypts the hex-encoded filePwd and keyPwd
 * into char arrays. Identity rests on id alone.
 */
package com.melvitix.sg.metadata;

import com.melvitix.sg.codec.Hex;
import com.melvitix.sg.security.Encryptor;
import com.melvitix.sg.security.impl.AESEncryptor;
import com.google.common.base.Objects;

import java.security.Key;

public class KeyMetadata {
    /**
     * Seed of the AES key, from the setting gateway.key.seed (see KeyRegistry.setSeed).
     */
    private static byte[] KEY;
    /**
     * Shared by all instances; it both derives the secret key and decrypts the passwords.
     */
    private static final Encryptor ENCRYPTOR = new AESEncryptor();

    private final String id;
    private final String code;
    /**
     * Stored as passed, so the caller's array and the one getFile returns are the same object.
     */
    private byte[] file;
    private final char[] filePwd;
    private final char[] keyPwd;
    private final String type;
    private final String alias;

    public KeyMetadata(String id, String code, String type, byte[] file, String filePwd, String alias, String keyPwd) throws Exception {
        // Reads the static seed at this moment, so setKey has to run before instances are built if
        // they are to use that seed; a later setKey leaves existing objects unchanged.
        Key secretKey = ENCRYPTOR.generateKey("AES", 256, KEY);
        this.id = id;
        this.code = code;
        this.type = type;
        this.file = file;
        // Hex text is decoded to bytes, decrypted, then read as UTF-8; a failure in any of these
        // steps propagates out of the constructor.
        this.filePwd = new String(ENCRYPTOR.decrypt("AES", Hex.toByte(filePwd), secretKey), "utf-8").toCharArray();
        this.alias = alias;
        this.keyPwd = new String(ENCRYPTOR.decrypt("AES", Hex.toByte(keyPwd), secretKey), "utf-8").toCharArray();
    }

    public static void setKey(byte[] key) {
        KEY = key;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }


    public byte[] getFile() {
        return file;
    }

    public char[] getFilePwd() {
        return filePwd;
    }

    public char[] getKeyPwd() {
        return keyPwd;
    }

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyMetadata)) {
            return false;
        }

        KeyMetadata that = (KeyMetadata) o;

        // Only id is compared, so two records with the same id but different files or aliases are
        // equal.
        return Objects.equal(this.id, that.getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        // Leaves out the file and both passwords.
        return "KeyMetadata{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }

}
