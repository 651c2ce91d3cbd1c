/*
 * Keeps the device's Ed25519 private key seed encrypted in a KeyVault under a fixed alias, with a
 * copy cached in memory. ensureKey always writes a fresh random seed, overwriting any stored one.
 * loadDeviceKey returns the cached or stored seed and can create one when none exists. Both
 * methods do their storage work under the same lock. Both check the result by decrypting again and
 * requiring exactly 32 bytes. Failures surface as ApiError with a code naming the cause.
 */
package app.model2;

import app.call.ui.AppUtilsKt;
import com.google.crypto.tink.subtle.Ed25519Sign;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

public final class DeviceKeyStore {
    public static final Sha256Hex Companion = new Sha256Hex();
    public final KeyVault keyStore;
    /**
     * Volatile, so the unlocked read in loadDeviceKey sees a key that another thread published
     * under the lock.
     */
    public volatile byte[] cachedKey;
    public final String keyAlias;
    public final Object lock = new Object();

    public DeviceKeyStore(KeyVault keyStore) {
        super();
        this.keyStore = keyStore;
        this.keyAlias = "ai.pellaro.mono.device.ed25519";
    }

    public final void ensureKey() throws ApiError, GeneralSecurityException {
        Object object;
        synchronized (this.lock) {
            // fresh 32-byte Ed25519 seed
            byte[] bodyBytes = new byte[32];
            new SecureRandom().nextBytes(bodyBytes);
            try {
                this.keyStore.encryptAndStore(this.keyAlias, bodyBytes);
                object = this.keyStore.decrypt(this.keyAlias);
            } catch (Throwable e) {
                // Any throwable from storing or decrypting is turned into a failure value, then
                // reported as DEVICE_KEY_UNAVAILABLE.
                object = ResultKt.createFailure(e);
            }
            Throwable exception = object instanceof Result.Failure ? ((Result.Failure) object).exception : null;
            if (exception != null) {
                throw new ApiError("DEVICE_KEY_UNAVAILABLE", 0, 0, null, null, null);
            }
            byte[] privateKey = (byte[]) object;
            if (privateKey != null) {
                if (privateKey.length == 32) {
                    // Caches a copy, so later changes to the decrypted array do not reach the
                    // cache.
                    this.cachedKey = Arrays.copyOf(privateKey, privateKey.length);
                    byte[] publicKey = Ed25519Sign.KeyPair.newKeyPairFromSeed(privateKey).getPublicKey();
                    AppUtilsKt.base64UrlEncode(publicKey);
                    return;
                }
            }
            throw new ApiError("DEVICE_KEY_INVALID", 0, 0, null, null, null);
        }
    }

    /** Whether a device key is stored: the device has registered one. */
    public final boolean isRegistered() {
        // Checks presence only. A cached key returns true at once; otherwise only the alias in the
        // vault's prefs is tested, with no decryption and no length check.
        return this.cachedKey != null || this.keyStore.prefs.contains(this.keyAlias);
    }

    public final byte[] loadDeviceKey(boolean createIfMissing) throws ApiError {
        byte[] privateKey;
        Object object;
        byte[] cached = this.cachedKey;
        if (cached != null) {
            return cached;
        }
        synchronized (this.lock) {
            // Re-read under the lock, because another thread may have filled the cache between the
            // unlocked check and taking the lock.
            byte[] lockedCached = this.cachedKey;
            if (lockedCached != null) {
                return lockedCached;
            }
            try {
                object = this.keyStore.decrypt(this.keyAlias);
            } catch (Throwable e) {
                object = ResultKt.createFailure(e);
            }
            Throwable exception = object instanceof Result.Failure ? ((Result.Failure) object).exception : null;
            if (exception != null) {
                throw new ApiError("DEVICE_KEY_UNAVAILABLE", 0, 0, null, null, null);
            }
            // With createIfMissing false, an absent key is not generated and falls through to
            // DEVICE_KEY_MISSING.
            if (object == null && createIfMissing) {
                byte[] bodyBytes = new byte[32];
                new SecureRandom().nextBytes(bodyBytes);
                Object storeOutcome;
                try {
                    this.keyStore.encryptAndStore(this.keyAlias, bodyBytes);
                    object = this.keyStore.decrypt(this.keyAlias);
                    storeOutcome = Unit.INSTANCE;
                } catch (Throwable e) {
                    storeOutcome = ResultKt.createFailure(e);
                }
                if (storeOutcome instanceof Result.Failure) {
                    throw new ApiError("DEVICE_KEY_UNAVAILABLE", 0, 0, null, null, null);
                }
            }
            privateKey = (byte[]) object;
            if (privateKey == null) {
                throw new ApiError("DEVICE_KEY_MISSING", 0, 0, null, null, null);
            } else if (privateKey.length != 32) {
                throw new ApiError("DEVICE_KEY_INVALID", 0, 0, null, null, null);
            } else {
                this.cachedKey = Arrays.copyOf(privateKey, privateKey.length);
                // Returns the decrypted array while the cache holds a copy. The fast path at the
                // top returns the cached array itself.
                return privateKey;
            }
        }
    }
}
