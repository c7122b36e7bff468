package com.callevik.android.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.types.UserSession;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Encrypts the login password with an AES key kept in the Android key store and saves the cipher
 * text and its IV (both Base64) in the session, where fingerprint login reads them back through
 * AndroidKeyStoreDecryptor.
 */
public final class PasswordEncryptor {

    static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /** Alias under which the password key is kept; fingerprint login decrypts with the same one. */
    public static final String KEY_ALIAS = "UserPasswordInfo";

    private static final String TAG = "PasswordEncryptor";

    private PasswordEncryptor() {
    }

    /**
     * Needs API 23 (the callers check it). On a key store or cipher failure the saved values are
     * left as they were, so fingerprint login just fails to decrypt later.
     */
    public static void storePassword(String password) {
        try {
            String[] ivAndPassword = encrypt(password);
            UserSession session = ApplicationFile.getInstance().getSessionManager();
            session.setEncryptedIv(ivAndPassword[0]);
            session.setEncryptedPassword(ivAndPassword[1]);
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "storePassword() failed: " + e.getMessage(), e);
        }
    }

    /**
     * Encrypts with the password key and saves nothing: returns the IV and the cipher text, both
     * Base64, for a caller that keeps them itself (storePassword keeps them for fingerprint
     * login). Needs API 23, as storePassword.
     */
    public static String[] encrypt(String password) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(KEY_ALIAS));
        byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        return new String[]{Base64.encodeToString(cipher.getIV(), Base64.DEFAULT), Base64.encodeToString(encrypted, Base64.DEFAULT)};
    }

    private static SecretKey getOrCreateKey(String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }
}
