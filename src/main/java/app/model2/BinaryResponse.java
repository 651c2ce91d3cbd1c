/*
 * Pairs a byte array with its header map. Equality and hashing use the array's contents, not its
 * identity.
 */
package app.model2;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Response bytes together with their headers.
 */
public final class BinaryResponse {
    public final byte[] bytes;
    public final LinkedHashMap headers;

    public BinaryResponse(byte[] bArr, LinkedHashMap linkedHashMap) {
        this.bytes = bArr;
        this.headers = linkedHashMap;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Arrays.equals compares element by element, so two responses with separate arrays
            // holding the same bytes and equal headers are equal.
            return (obj instanceof BinaryResponse) && Arrays.equals(this.bytes, ((BinaryResponse) obj).bytes) && this.headers.equals(((BinaryResponse) obj).headers);
        }
        return true;
    }

    public int hashCode() {
        // Matches equals: Arrays.hashCode hashes the contents, times 31, plus the headers' hash.
        return this.headers.hashCode() + (Arrays.hashCode(this.bytes) * 31);
    }

    public String toString() {
        return "BinaryResponse(bytes=" + Arrays.toString(this.bytes) + ", headers=" + this.headers + ")";
    }
}
