package app.actions2;

import ai.pellaro.mono.account.WholeStillBilled;
import com.google.android.gms.internal.auth.p0_2;

/**
 * Equality and hash depend only on billed. Both dereference it, so billed must not be null.
 */
public final class BilledDone extends p0_2 {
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
