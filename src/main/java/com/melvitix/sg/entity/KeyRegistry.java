/*
 * Loads private keys and their certificates from keystore files described in the repository and
 * serves them by id. Spring calls setSeed with the configured hex seed during injection, before
 * init runs, and it is handed to KeyMetadata. init then opens each keystore through
 * KeyProviderImpl and stores a key entry and a certificate entry under the same id. update and
 * delete change both maps under the write lock, while getKey and getCertificate read under the
 * read lock and throw when the id is absent.
 */
package com.melvitix.sg.entity;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.codec.Hex;
import com.melvitix.sg.log.Log;
import com.melvitix.sg.metadata.KeyMetadata;
import com.melvitix.sg.repository.KeyRepository;
import com.melvitix.sg.security.CertificateEntry;
import com.melvitix.sg.security.KeyEntry;
import com.melvitix.sg.security.KeyProvider;
import com.melvitix.sg.security.impl.KeyProviderImpl;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class KeyRegistry implements Refreshable {

    /**
     * Both maps are keyed by the same metadata id, and init, update and delete change them
     * together under the write lock.
     */
    private final Map<String, KeyEntry> keys = new ConcurrentHashMap<>();
    private final Map<String, CertificateEntry> certificates = new ConcurrentHashMap<>();
    /**
     * The write lock makes the paired changes to keys and certificates exclusive of readers, so a
     * lookup waits until a load or removal has finished.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @Autowired
    private KeyRepository repository;

    @Log
    private Logger logger;

    /**
     * The hex-coded seed of the AES key that decrypts the stored keystore passwords.
     */
    @Value("${gateway.key.seed}")
    public void setSeed(String seed) {
        // Hex.toByte decodes the string into raw bytes. They are passed through a static method,
        // so they are shared by every KeyMetadata rather than set per instance.
        KeyMetadata.setKey(Hex.toByte(seed));
    }

    @PostConstruct
    private void init() throws IOException, SQLException  {
        // Held for the whole load, keystore reads included, so lookups block until it finishes.
        lock.writeLock().lock();
        try {
            List<KeyMetadata> list = repository.getKeys();
            if(list == null) {
                return;
            }
            for(KeyMetadata metadata : list) {
                // Opens the keystore file with its password and type; the alias and key password
                // then pick the entry.
                KeyProvider keyProvider = new KeyProviderImpl(metadata.getFile(), metadata.getFilePwd(), metadata.getType());
                keys.put(metadata.getId(), new KeyEntry(keyProvider.getKey(metadata.getAlias(), metadata.getKeyPwd()), metadata.getCode()));
                certificates.put(metadata.getId(), new CertificateEntry(keyProvider.getCertificate(metadata.getAlias()), metadata.getCode()));
            }
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Returns the private key entry registered under the given id.
     * @param keyId key id
     * @return the key entry
     */
    public KeyEntry getKey(String keyId) {
        lock.readLock().lock();
        try {
            // Unknown ids throw NoSuchElementException rather than returning null, so callers need
            // no null check.
            KeyEntry key = keys.get(keyId);
            if (key == null) {
                throw new NoSuchElementException("the specified key does not exist");
            }
            return key;
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public CertificateEntry getCertificate(String certId) {
        lock.readLock().lock();
        try {
            CertificateEntry certificate = certificates.get(certId);
            if(certificate == null) {
                throw new NoSuchElementException("the specified certificate does not exist");
            }
            return certificate;
        }
        finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void delete(String id) {
        lock.writeLock().lock();
        try {
            keys.remove(id);
            certificates.remove(id);
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void update(String id) throws IOException, SQLException {
        lock.writeLock().lock();
        try {
            // The repository lookup and keystore read happen inside the write lock, so every key
            // and certificate lookup waits for them.
            KeyMetadata metadata = repository.getKeyById(id);
            // A missing row leaves the existing key and certificate in place.
            if(metadata == null) {
                return;
            }
            KeyProvider keyProvider = new KeyProviderImpl(metadata.getFile(), metadata.getFilePwd(), metadata.getType());
            // Keyed by metadata.getId(), not by the id argument; both entries carry the key's
            // code.
            keys.put(metadata.getId(), new KeyEntry(keyProvider.getKey(metadata.getAlias(), metadata.getKeyPwd()), metadata.getCode()));
            certificates.put(metadata.getId(), new CertificateEntry(keyProvider.getCertificate(metadata.getAlias()), metadata.getCode()));
        }
        finally {
            lock.writeLock().unlock();
        }
    }
}
