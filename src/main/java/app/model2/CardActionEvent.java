/*
 * Wraps a CardAction as an AppEvent, readable through the public field or getAction. Equality and
 * hash follow the action alone.
 */
package app.model2;

import app.card.CardAction;

public final class CardActionEvent extends AppEvent {
    public final CardAction action;

    public CardActionEvent(CardAction action) {
        super();
        this.action = action;
    }

    public final CardAction getAction() {
        return this.action;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null, so equals(null) returns false rather than
        // throwing.
        if (!(other instanceof CardActionEvent) || !this.action.equals(((CardActionEvent) other).action))
            return false;
        return true;
    }

    public int hashCode() {
        return this.action.hashCode();
    }

    public String toString() {
        return "CardActionEvent(action=" + this.action + ")";
    }
}
