/*
 * ShareRequest carrying a list of indices. Equality and hash come from the list, so Picked([1, 2])
 * equals another Picked([1, 2]) but not Picked([2, 1]).
 */
package app.chat;

import java.util.List;

public final class Picked implements ShareRequest {
    public final List indices;

    public Picked(List indices) {
        this.indices = indices;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Picked)) return false;
        Picked other = (Picked) obj;
        // A null indices list throws NullPointerException here and in hashCode.
        return this.indices.equals(other.indices);
    }

    @Override
    public final int hashCode() {
        return this.indices.hashCode();
    }

    @Override
    public final String toString() {
        return "Picked(indices=" + this.indices + ")";
    }
}
