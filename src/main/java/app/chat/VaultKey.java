/*
 * Keys a screen by a single id string. equals, hashCode and toString depend only on id, and a null
 * id makes equals and hashCode throw.
 */
package app.chat;

public final class VaultKey implements ScreenKey {

    public final String id;

    public VaultKey(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof VaultKey) && this.id.equals(((VaultKey) obj).id);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public final String toString() {
        return "VaultKey(id=" + this.id + ")";
    }
}
