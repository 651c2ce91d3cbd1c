/*
 * App event wrapping one TalkCard. equals and hashCode delegate entirely to the card, so two
 * events holding equal cards are equal, and toString shows the card inside
 * TalkCardEvent(card=...).
 */
package app.model2;

public final class TalkCardEvent extends AppEvent {

    public final TalkCard card;

    public TalkCardEvent(TalkCard talkCard) {
        this.card = talkCard;
    }

    public final TalkCard getCard() {
        return this.card;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TalkCardEvent)) {
            return false;
        }
        TalkCardEvent talkCardEvent = (TalkCardEvent) obj;
        if (!this.card.equals(talkCardEvent.card)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.card.hashCode();
    }

    public final String toString() {
        return "TalkCardEvent(card=" + this.card + ")";
    }
}
