/*
 * Wraps a chat Choice as an AppEvent whose equality and hash come from the choice alone, so events
 * with equal choices compare equal.
 */
package app.model2;

import app.chat.Choice;

public final class ChoiceEvent extends AppEvent {
    public final Choice choice;

    public ChoiceEvent(Choice choice) {
        super();
        this.choice = choice;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // A null choice makes this and hashCode throw.
        if (!(other instanceof ChoiceEvent) || !this.choice.equals(((ChoiceEvent) other).choice))
            return false;
        return true;
    }

    public int hashCode() {
        return this.choice.hashCode();
    }

    public String toString() {
        return "ChoiceEvent(choice=" + this.choice + ")";
    }
}
