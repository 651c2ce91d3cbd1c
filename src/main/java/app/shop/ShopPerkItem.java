/*
 * Immutable value holding an id, a count and a needsYou flag, with equals, hashCode and toString
 * covering all three fields.
 */
package app.shop;

public final class ShopPerkItem {
    public static final Object Companion = new Object();
    public final int count;
    public final String id;
    public final boolean needsYou;

    public ShopPerkItem(String id, int count, boolean needsYou) {
        this.id = id;
        this.count = count;
        this.needsYou = needsYou;
    }

    public final boolean getNeedsYou() {
        return needsYou;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ShopPerkItem) {
            ShopPerkItem item = (ShopPerkItem) other;
            return this.id.equals(item.id) && this.count == item.count && this.needsYou == item.needsYou;
        }
        return false;
    }

    public final int hashCode() {
        int result = 31 * this.id.hashCode();
        int temp = this.count;
        // The hash is 31 * (31 * id.hashCode() + count), plus 1231 for true or 1237 for false. For
        // example, an id hash of 0, a count of 2 and needsYou true give 62 + 1231 = 1293.
        result = 31 * (result + temp);
        return result + (this.needsYou ? 1231 : 1237);
    }

    public final String toString() {
        return "ShopPerkItem(id=" + this.id + ", count=" + this.count + ", needsYou=" + this.needsYou + ")";
    }
}
