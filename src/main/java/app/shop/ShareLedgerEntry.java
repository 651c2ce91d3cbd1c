/*
 * Immutable value record for one ledger share, with equality over all six fields: id, date,
 * category, an amount in minor units held as a long, currency and status. equals and hashCode read
 * the same fields, so entries that are equal hash alike and can serve as keys in hash maps or
 * sets. The String fields are dereferenced directly, so an entry built with a null String throws
 * NullPointerException in equals or hashCode.
 */
package app.shop;

public final class ShareLedgerEntry {
    public static final Object Companion = new Object();
    public final String category;
    public final String currency;
    public final String date;
    public final String id;
    public final long shareMinor;
    public final String status;

    public ShareLedgerEntry(String id, String date, String category, long shareMinor, String currency, String status) {
        this.id = id;
        this.date = date;
        this.category = category;
        this.shareMinor = shareMinor;
        this.currency = currency;
        this.status = status;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ShareLedgerEntry) {
            ShareLedgerEntry e = (ShareLedgerEntry) other;
            return this.id.equals(e.id)
                    && this.date.equals(e.date)
                    && this.category.equals(e.category)
                    && this.shareMinor == e.shareMinor
                    && this.currency.equals(e.currency)
                    && this.status.equals(e.status);
        }
        return false;
    }

    public final int hashCode() {
        int hash = this.id.hashCode();
        hash = 31 * hash + this.date.hashCode();
        hash = 31 * hash + this.category.hashCode();
        long temp = this.shareMinor;
        // Folds the 64-bit amount into 32 bits by XORing its high and low halves; for example an
        // amount of 5 contributes 5, since 5 >>> 32 is 0.
        hash = 31 * hash + (int) (temp ^ (temp >>> 32));
        hash = 31 * hash + this.currency.hashCode();
        return (31 * hash) + this.status.hashCode();
    }

    public final String toString() {
        return "ShareLedgerEntry("
                + "id=" + this.id + ", "
                + "date=" + this.date + ", "
                + "category=" + this.category + ", "
                + "shareMinor=" + this.shareMinor + ", "
                + "currency=" + this.currency + ", "
                + "status=" + this.status
                + ")";
    }
}
