/*
 * AppEvent wrapping a raw List of changes. Equality and hash come from the list, so events with
 * equal lists in the same order are equal.
 */
package app.model2;

import java.util.List;

public final class SelfChangedEvent extends AppEvent {
    public final List changes;

    public SelfChangedEvent(List changes) {
        super();
        // The list is stored as given, so later changes by the caller show through and alter the
        // hash.
        this.changes = changes;
    }

    public final List getChanges() {
        return this.changes;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SelfChangedEvent) || !this.changes.equals(((SelfChangedEvent) other).changes))
            return false;
        return true;
    }

    public int hashCode() {
        return this.changes.hashCode();
    }

    public String toString() {
        return "SelfChangedEvent(changes=" + this.changes + ")";
    }
}
