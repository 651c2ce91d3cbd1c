package app.assist;

import com.google.android.gms.internal.auth.p0_2;

import core.Unit;

import functions.Function2;

import runtime.Composer;
import runtime.ComposerKt;

/**
 * Composable wrapper that forwards delayMillis to p0_2.g with fixed change flags built from 1.
 */
public final class DelayedContentCall implements Function2 {
    public final long delayMillis;

    public DelayedContentCall(long delayMillis, int changed) {
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object p, Object p1) {
        Composer composer = (Composer) p;
        int changedFlags = ComposerKt.updateChangedFlags(1);
        p0_2.g(delayMillis, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
