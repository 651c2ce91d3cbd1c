/*
 * Wraps an app.model2.TalkCard as an Event; equality, hash code and text form all defer to the
 * wrapped card.
 */
package app.talk;

public final class TalkCard extends Event {
    public final app.model2.TalkCard card;

    public TalkCard(app.model2.TalkCard card) {
        this.card = card;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof TalkCard) && this.card.equals(((TalkCard) other).card);
        }
        return true;
    }

    public final int hashCode() {
        return this.card.hashCode();
    }

    public final String toString() {
        return "Card(card=" + this.card + ")";
    }
}
