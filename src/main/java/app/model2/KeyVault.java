/*
 * Stores byte arrays in a private SharedPreferences file, encrypted with an AES-256 GCM key held
 * in the Android Keystore. encryptAndStore and decrypt each take the shared lock and get or create
 * the key through getOrCreateKey. They then write or read a Base64 string of IV plus ciphertext
 * under the caller's name. Any failure, checked or not, leaves through rethrowUnchecked unchanged.
 */
package app.model2;

import android.content.Context;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class KeyVault {

    public final String keyAlias = "ai.pellaro.mono.vault.aes256";

    public final SharedPreferences prefs;

    /**
     * Held by both encryptAndStore and decrypt, so their key lookup or creation and their
     * preferences access never interleave.
     */
    public final Object lock = new Object();

    public KeyVault(Context monoApp) {
        this.prefs = monoApp.getApplicationContext().getSharedPreferences("ai.pellaro.mono.vault", 0);
    }

    public final byte[] decrypt(String key) {
        try {
            synchronized (this.lock) {
                String stored = this.prefs.getString(key, null);
                if (stored != null) {
                    byte[] payload = Base64.decode(stored, 2);
                    // A payload no longer than the IV holds no ciphertext, so null is returned
                    // instead of attempting decryption.
                    if (payload.length <= 12) {
                        return null;
                    }
                    // The stored payload is the 12-byte GCM IV followed by the ciphertext
                    byte[] iv = java.util.Arrays.copyOfRange(payload, 0, 12);
                    byte[] ciphertext = java.util.Arrays.copyOfRange(payload, 12, payload.length);
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE. The 128-bit tag is checked in doFinal, which
                    // throws if the ciphertext or IV was altered.
                    cipher.init(2, getOrCreateKey(), new GCMParameterSpec(128, iv));
                    return cipher.doFinal(ciphertext);
                }
            }
            return null;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public final SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        String alias = this.keyAlias;
        Key key = keyStore.getKey(alias, null);
        SecretKey secretKey = null;
        // An alias that holds something other than a secret key falls through to generation under
        // the same alias.
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
        }
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 allows both encryption and decryption, and the GCM and NoPadding settings must
        // match the transformation used by both ciphers.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
        spec.getClass();
        keyGenerator.init(spec);
        SecretKey generated = keyGenerator.generateKey();
        generated.getClass();
        return generated;
    }

    public final void encryptAndStore(String key, byte[] bytes) {
        try {
            synchronized (this.lock) {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // No IV is supplied, so the cipher generates a fresh one on every call. decrypt
                // reads back the first 12 bytes, so it relies on that IV being 12 bytes long.
                cipher.init(1, getOrCreateKey());
                byte[] iv = cipher.getIV();
                byte[] ciphertext = cipher.doFinal(bytes);
                // For example, 5 plaintext bytes give 12 IV bytes plus 21 bytes of ciphertext and
                // 16-byte tag, 33 bytes in all, stored as 44 Base64 characters.
                byte[] payload = new byte[(iv.length + ciphertext.length)];
                System.arraycopy(iv, 0, payload, 0, iv.length);
                System.arraycopy(ciphertext, 0, payload, iv.length, ciphertext.length);
                String encoded = Base64.encodeToString(payload, 2);
                // commit writes synchronously and reports failure, which is turned into an
                // IllegalStateException.
                if (!this.prefs.edit().putString(key, encoded).commit()) {
                    throw new IllegalStateException("Failed to persist vault key ".concat(key).toString());
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
