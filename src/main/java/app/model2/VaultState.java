/*
 * Singleton chat state whose toString is "Vault". Equality is by type, so any two VaultState
 * objects are equal, and the hash is a fixed constant.
 */
package app.model2;

public final class VaultState extends ChatState {
    public static final VaultState instance = new VaultState();

    public boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof VaultState;
        }
        return true;
    }

    public int hashCode() {
        return 1084600047;
    }

    public String toString() {
        return "Vault";
    }
}
