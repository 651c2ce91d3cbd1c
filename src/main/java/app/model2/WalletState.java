/*
 * Singleton chat state whose toString is "Wallet". Equality is by type, so any two WalletState
 * objects are equal, and the hash is a fixed constant.
 */
package app.model2;

public final class WalletState extends ChatState {
    public static final WalletState instance = new WalletState();

    public boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof WalletState;
        }
        return true;
    }

    public int hashCode() {
        return -708776228;
    }

    public String toString() {
        return "Wallet";
    }
}
