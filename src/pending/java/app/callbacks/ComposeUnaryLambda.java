/*
 * Runs one of two one-argument callbacks chosen by the constructor: the Scheduler form runs a
 * session step, and the int-only form packs its int into a PackedIntSize.
 */
package app.callbacks;

import functions.Lambda1;
import session.ActiveSession;
import session.SessionRegistry;
import units.PackedIntSize;
import kotlin.Unit;

public final class ComposeUnaryLambda implements Lambda1 {
    public final int switchIndex;
    /**
     * Read only by the packing case; the session case ignores both this field and its argument.
     */
    public final int $actualLimit$inlined;

    public ComposeUnaryLambda(Scheduler scheduler, int i) {
        this.switchIndex = 0;
        this.$actualLimit$inlined = i;
    }

    public ComposeUnaryLambda(int i) {
        this.switchIndex = 1;
        this.$actualLimit$inlined = i;
    }

    @Override
    public final Object invoke(Object obj) {
        long floatToRawIntBits;
        switch (this.switchIndex) {
            case 0:
                ActiveSession previous = SessionRegistry.current();
                Lambda1 observer = previous != null ? previous.readObserver() : null;
                // Arguments evaluate left to right, so the current session is made non-observable
                // before restoreNonObservable receives that result. The saved observer passed with
                // it is null when no session is current.
                SessionRegistry.restoreNonObservable(previous, SessionRegistry.makeCurrentNonObservable(previous), observer);
                return Unit.INSTANCE;
            default:
                // The value goes into the low 32 bits, the high 32 bits stay zero.
                floatToRawIntBits = this.$actualLimit$inlined & 4294967295L | 0L << 32;
                // The mask stops sign extension: a limit of 10 packs as 10, while -1 packs as
                // 4294967295 rather than as a negative long.
                return new PackedIntSize(floatToRawIntBits);
        }
    }
}
