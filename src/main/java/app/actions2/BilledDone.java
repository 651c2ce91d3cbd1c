/*
 * Deletion phase that carries a WholeStillBilled value. Its equality, its hash and its
 * Done(billed=...) text are all taken from that one field.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeStillBilled;

public final class BilledDone extends DeletionPhase {
    public final WholeStillBilled billed;

    public BilledDone(WholeStillBilled wholeStillBilled) {
        this.billed = wholeStillBilled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BilledDone)) {
            return false;
        }
        // Two BilledDone phases are equal exactly when their billed values are equal, which keeps
        // equals consistent with hashCode.
        return this.billed.equals(((BilledDone) obj).billed);
    }

    @Override
    public final int hashCode() {
        return this.billed.hashCode();
    }

    @Override
    public final String toString() {
        return "Done(billed=" + this.billed + ")";
    }
}
