/*
 * Feed section wrapping a list of cards. Two instances are equal when their card lists are equal,
 * and the hash and text form come from that list alone.
 */
package app.feed;

import java.util.ArrayList;

public final class Following implements Section {
    public final ArrayList cards;

    public Following(ArrayList arrayList) {
        this.cards = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Following) && this.cards.equals(((Following) obj).cards);
        }
        return true;
    }

    public final int hashCode() {
        return this.cards.hashCode();
    }

    public final String toString() {
        return "Following(cards=" + this.cards + ")";
    }
}
