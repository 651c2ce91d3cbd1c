/*
 * ScreenKey whose identity is only its id string, so equal ids give equal keys and hash codes. A
 * null id throws in equals and hashCode.
 */
package app.chat;

public final class ShopHome implements ScreenKey {
    public final String id;

    public ShopHome(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ShopHome)) return false;
        ShopHome other = (ShopHome) obj;
        return this.id.equals(other.id);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public final String toString() {
        // The text labels the field shopId, e.g. ShopHome(shopId=42).
        return "ShopHome(shopId=" + this.id + ")";
    }
}
