/*
 * App event holding a list of pages, a list of receipts and an int count, compared field by field.
 */
package app.model2;

import java.util.List;

public final class Written extends AppEvent {
    public final List pages;
    public final List receipts;
    /**
     * The constructor does not check count against the size of either list.
     */
    public final int count;

    public Written(List pages, List receipts, int count) {
        this.pages = pages;
        this.receipts = receipts;
        this.count = count;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Written) && this.pages.equals(((Written) obj).pages) && this.receipts.equals(((Written) obj).receipts) && this.count == ((Written) obj).count;
        }
        return true;
    }

    public int hashCode() {
        int result = this.pages.hashCode() * 31;
        // Computes (pages*31 + receipts)*31 + count, which agrees with equals over the same three
        // fields.
        int withReceipts = (result + this.receipts.hashCode()) * 31;
        return Integer.hashCode(this.count) + withReceipts;
    }

    public String toString() {
        return new StringBuilder("Written(pages=").append(this.pages).append(", receipts=").append(this.receipts)
                .append(", count=").append(this.count).append(")").toString();
    }
}
