/*
 * Wraps one AppCard as an AppEvent with value equality, so two events carrying equal cards compare
 * equal and hash alike.
 */
package app.model2;

import app.card.AppCard;

public final class AppCardEvent extends AppEvent {
    public final AppCard card;

    public AppCardEvent(AppCard card) {
        super();
        this.card = card;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // Reads card without a null check, so a null card makes equals and hashCode throw.
        if (!(other instanceof AppCardEvent) || !this.card.equals(((AppCardEvent) other).card))
            return false;
        return true;
    }

    public int hashCode() {
        return this.card.hashCode();
    }

    public String toString() {
        return "AppCardEvent(card=" + this.card + ")";
    }
}
