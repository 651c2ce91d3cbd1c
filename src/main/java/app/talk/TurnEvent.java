/*
 * An Event that wraps one AppEvent. Equality and the hash delegate to the wrapped event, so two
 * TurnEvents around equal AppEvents are equal.
 */
package app.talk;

import app.model2.AppEvent;

public final class TurnEvent extends Event {
    public final AppEvent event;

    public TurnEvent(AppEvent appEvent) {
        this.event = appEvent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Throws NullPointerException when this instance's event is null and the other object is a
        // TurnEvent.
        return (obj instanceof TurnEvent) && this.event.equals(((TurnEvent) obj).event);
    }

    @Override
    public final int hashCode() {
        return this.event.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as "Turn(...)" rather than the class name.
        return "Turn(event=" + this.event + ")";
    }
}
