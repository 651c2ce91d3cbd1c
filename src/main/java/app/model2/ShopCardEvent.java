/*
 * AppEvent wrapping a shop ListingState. Two events are equal when their listings are equal, and
 * the hash is the listing's hash.
 */
package app.model2;

import app.shop.ListingState;

public final class ShopCardEvent extends AppEvent {
    public final ListingState card;

    public ShopCardEvent(ListingState card) {
        super();
        this.card = card;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // A null card throws here and in hashCode.
        if (!(other instanceof ShopCardEvent) || !this.card.equals(((ShopCardEvent) other).card))
            return false;
        return true;
    }

    public int hashCode() {
        return this.card.hashCode();
    }

    public String toString() {
        return "ShopCardEvent(card=" + this.card + ")";
    }
}
