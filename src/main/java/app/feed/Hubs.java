/*
 * Feed section wrapping a list of chips. Equality, hash and text form all delegate to that list,
 * so two Hubs with equal chips compare equal.
 */
package app.feed;

import java.util.ArrayList;

public final class Hubs implements Section {
    public final ArrayList chips;

    public Hubs(ArrayList arrayList) {
        this.chips = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Hubs) && this.chips.equals(((Hubs) obj).chips);
        }
        return true;
    }

    public final int hashCode() {
        return this.chips.hashCode();
    }

    public final String toString() {
        return "Hubs(chips=" + this.chips + ")";
    }
}
