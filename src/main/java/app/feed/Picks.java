/*
 * Titled feed section holding a list of cards. Equality requires both the title and the card list
 * to match, and the hash is 31 times the title hash plus the cards hash.
 */
package app.feed;

import java.util.ArrayList;

public final class Picks implements Section {
    public final ArrayList cards;
    public final String title;

    public Picks(String str, ArrayList arrayList) {
        this.title = str;
        this.cards = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Picks)) {
                return false;
            }
            Picks picks = (Picks) obj;
            // Both fields must be non-null, because equals and hashCode call methods on them.
            if (!this.title.equals(picks.title) || !this.cards.equals(picks.cards)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return this.cards.hashCode() + (this.title.hashCode() * 31);
    }

    public final String toString() {
        return "Picks(title=" + this.title + ", cards=" + this.cards + ")";
    }
}
