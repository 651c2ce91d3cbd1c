/*
 * Value object for a pending deletion phase that records a try count and an offline flag; two
 * instances are equal only when both fields match.
 */
package app.actions2;

public final class PendingState extends DeletionPhase {
    public final int tries;
    public final boolean offline;

    public PendingState(int i, boolean z) {
        this.tries = i;
        this.offline = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PendingState) && this.tries == ((PendingState) obj).tries && this.offline == ((PendingState) obj).offline;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash: tries 2 and offline true give 2 * 31 + 1231 = 1293, since
        // Boolean.hashCode(true) is 1231.
        return Boolean.hashCode(this.offline) + (Integer.hashCode(this.tries) * 31);
    }

    @Override
    public final String toString() {
        return "Pending(tries=" + this.tries + ", offline=" + this.offline + ")";
    }
}
