/*
 * Hashes bytes with SHA-256 and renders the 32-byte digest as 64 lowercase hex characters, two per
 * byte.
 */
package app.model2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class Sha256Hex {
    public static String sha256Hex(byte[] data) throws NoSuchAlgorithmException {
        byte[] bytes = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int byte_ : bytes) {
            // Masking with 255 turns a negative byte such as -1 into 255, printed as "ff".
            builder.append(String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(byte_ & 255)}, 1)));
        }
        return builder.toString();
    }
}
