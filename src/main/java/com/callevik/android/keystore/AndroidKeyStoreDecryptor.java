/*
 * Reverses PasswordEncryptor. The constructor opens and loads the Android key store once. decrypt
 * looks up the AES key by alias, sets up the shared AES/GCM transformation with the given IV and
 * returns the plaintext as UTF-8. Every failure reaches the caller as a checked exception.
 */
package com.callevik.android.keystore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts data that PasswordEncryptor encrypted with a key of the Android key store.
 */
public class AndroidKeyStoreDecryptor {

    /**
     * The GCM authentication tag length in bits; it must equal the length used when encrypting.
     */
    private static final int GCM_TAG_LENGTH_BITS = 128;

    private final KeyStore keyStore;

    public AndroidKeyStoreDecryptor() throws CertificateException, NoSuchAlgorithmException,
            KeyStoreException, IOException {
        keyStore = KeyStore.getInstance(PasswordEncryptor.ANDROID_KEY_STORE);
        // load(null) is required before entries can be read, because the Android key store takes
        // no stream or password.
        keyStore.load(null);
    }

    /**
     * The alias and IV must be the ones used when the data was encrypted.
     */
    public String decrypt(String alias, byte[] encryptedData, byte[] iv)
            throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException,
            NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException,
            BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
        // getEntry returns null for an unknown alias, and that case is reported here as
        // UnrecoverableEntryException.
        if (entry == null) {
            throw new UnrecoverableEntryException("No key stored under " + alias);
        }
        Cipher cipher = Cipher.getInstance(PasswordEncryptor.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, entry.getSecretKey(), new GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv));
        // A wrong IV or key, or altered data, fails the tag check, and doFinal throws
        // AEADBadTagException, which is a BadPaddingException.
        return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
    }
}
