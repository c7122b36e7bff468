/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" for tests. It offers a KeyStore type
 * and an AES KeyGenerator, which share one static map from alias to secret key. A key is made by
 * initialising the KeyGenerator with a KeyGenParameterSpec and calling generateKey, which stores
 * the new key under the spec's alias. KeyStore lookups then read that same map. install() must run
 * before code asks for the provider, and uninstall() drops both the registration and every stored
 * key.
 */
package com.callevik.android;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Test stand-in for the device's key store (Robolectric has no "AndroidKeyStore" provider): a JCA provider of that
 * name whose KeyStore holds secret keys in memory, and whose AES KeyGenerator takes a KeyGenParameterSpec, makes the
 * key with the JDK's own AES generator and keeps it under the spec's alias. Ciphers are the JDK's.
 */
public class AndroidKeyStoreStandIn extends Provider {

    /**
     * The only state the generator and store share: JCA creates its own instances of both nested
     * classes, so keys pass between them through this static map, which lives until uninstall
     * clears it.
     */
    private static final Map<String, SecretKey> KEYS = new HashMap<>();

    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the device key store");
        // JCA builds these services by reflection from the class names, so the nested classes stay
        // public and static, with their implicit no-arg constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Installs the provider with an empty store, as on a fresh device. */
    public static void install() {
        // Removing first makes install repeatable: Security.addProvider does nothing when a
        // provider of the same name is already present, and the clear empties keys left by an
        // earlier test.
        uninstall();
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
    }

    public static class AesGenerator extends KeyGeneratorSpi {
        /**
         * Set only by the spec-taking engineInit, so engineGenerateKey needs that init first.
         */
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("the key store generates keys from a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("the key store generates keys from a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // A null spec also fails here, because instanceof is false for null.
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("not a KeyGenParameterSpec: " + params);
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // No provider is named here, so installed providers are tried in preference order;
                // addProvider appended this one last, so an earlier JDK provider answers.
                KeyGenerator aes = KeyGenerator.getInstance("AES");
                // A spec with no positive key size gets a 256-bit key, while one asking for 128
                // gets 128.
                aes.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                SecretKey key = aes.generateKey();
                // A second key under the same alias replaces the first, so the store afterwards
                // returns the newest.
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            // The protection parameter is ignored, and an unknown alias gives null rather than an
            // exception.
            return KEYS.containsKey(alias) ? new KeyStore.SecretKeyEntry(KEYS.get(alias)) : null;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only secret keys are accepted; any other Key type fails the cast with a
            // ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("no encoded keys in the key store");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates in this stand-in");
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are ever held, so every certificate and date lookup answers null.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored entry is a secret key, so containing the alias is enough to be a key
            // entry.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the device key store is not written to a stream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // the keys live in the device (here: KEYS); loading reads nothing
        }
    }
}
