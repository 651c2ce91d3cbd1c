/*
 * Holds one pull reply: a list of changes plus the more and wipe flags, printed, compared and
 * hashed by value. The list is stored as passed, not copied, so a caller that changes the list
 * afterwards also changes this object's equality and hash.
 */
package app.brain;

import java.util.List;

/**
 * Value holder. equals and hashCode call changes directly, alongside more and wipe.
 */
public final class BrainPullResponse {
    public final List<BrainChange> changes;
    public final boolean more;
    public final boolean wipe;
    public BrainPullResponse(List<BrainChange> changes, boolean more, boolean wipe) {
        this.changes = changes;
        this.more = more;
        this.wipe = wipe;
    }
    @Override public final String toString() { return new StringBuilder("BrainPullResponse(changes=").append(this.changes).append(", more=").append(this.more).append(", wipe=").append(this.wipe).append(")").toString(); }
    @Override public final boolean equals(Object o) { if (this != o) { if (o instanceof BrainPullResponse) { BrainPullResponse b = (BrainPullResponse) o; if (this.changes.equals(b.changes) && this.more == b.more && this.wipe == b.wipe) return true; } return false; } return true; }
    /**
     * With an empty list (hash 1), more false and wipe true: (1*31 + 1237)*31 + 1231 = 40539.
     */
    @Override public final int hashCode() { int result = this.changes.hashCode() * 31; result = (result + Boolean.hashCode(this.more)) * 31; result += Boolean.hashCode(this.wipe); return result; }
}
