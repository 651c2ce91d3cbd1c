/*
 * Carries one BotCard as an AppEvent. Equality and hash depend only on the card, so events with
 * equal cards are interchangeable as keys.
 */
package app.model2;

public final class BotCardEvent extends AppEvent {
    public final BotCard card;

    public BotCardEvent(BotCard card) {
        super();
        this.card = card;
    }

    public final BotCard getCard() {
        return this.card;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // A null card would throw here and in hashCode.
        if (!(other instanceof BotCardEvent) || !this.card.equals(((BotCardEvent) other).card))
            return false;
        return true;
    }

    public int hashCode() {
        return this.card.hashCode();
    }

    public String toString() {
        return "BotCardEvent(card=" + this.card + ")";
    }
}
