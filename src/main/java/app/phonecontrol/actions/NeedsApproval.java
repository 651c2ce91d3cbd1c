/*
 * Pill state with value semantics over its single onOpenMono callback. equals, hashCode and
 * toString all derive from that field, so two instances match only when their callbacks are equal.
 */
package app.phonecontrol.actions;

import kotlin.jvm.functions.Function0;

public final class NeedsApproval implements PillState {
    public final Function0 onOpenMono;

    public NeedsApproval(Function0 onOpenMono) {
        this.onOpenMono = onOpenMono;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NeedsApproval) || !this.onOpenMono.equals(((NeedsApproval) other).onOpenMono)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.onOpenMono.hashCode();
    }

    @Override
    public final String toString() {
        return "NeedsApproval(onOpenMono=" + this.onOpenMono + ")";
    }
}
