/*
 * Immutable snapshot of market data: category names, a list of DraftRef entries, a list of
 * ForYouItem items and a separate count. Equality and hashing cover all four.
 */
package app.connection;

public final class Market {
    /**
     * The list fields are stored as Object and read through casting getters. They are final and
     * set only from List parameters, so the casts always hold.
     */
    public final java.lang.Object categories;
    public final int count;
    public final java.lang.Object entries;
    public final java.lang.Object forYou;

    public Market(java.util.List<String> categories, java.util.List<DraftRef> entries, java.util.List<ForYouItem> forYou, int count) {
        this.categories = categories;
        this.entries = entries;
        this.forYou = forYou;
        // count is stored as given and is not derived from the size of entries here.
        this.count = count;
    }

    public final java.util.List getCategories() {
        return (java.util.List) this.categories;
    }

    public final java.util.List getEntries() {
        return (java.util.List) this.entries;
    }

    public final java.util.List getForYou() {
        return (java.util.List) this.forYou;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.connection.Market)) {
            return false;
        }
        app.connection.Market market = (app.connection.Market) other;
        return this.categories.equals(market.categories) && this.entries.equals(market.entries) && this.forYou.equals(market.forYou) && this.count == market.count;
    }

    @Override
    public final int hashCode() {
        // Folds the hashes of categories, entries, forYou and count with multiplier 31, and int
        // overflow wraps.
        return (((((this.categories.hashCode() * 31) + this.entries.hashCode()) * 31) + this.forYou.hashCode()) * 31) + java.lang.Integer.hashCode(this.count);
    }

    @Override
    public final java.lang.String toString() {
        return "Market(categories=" + this.categories + ", entries=" + this.entries + ", forYou=" + this.forYou + ", count=" + this.count + ")";
    }
}
