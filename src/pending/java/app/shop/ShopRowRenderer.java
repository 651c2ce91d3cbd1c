package app.shop;

import composition.Composer;
import composition.ComposerKt;
import functions.SuspendFunction2;
import runtime.Unit;
import ui.Modifier2;

/**
 * Composable row that passes its stored times, step and style on to GroupChat.shopRow.
 */
public final class ShopRowRenderer implements SuspendFunction2 {
    public final long startTime;
    public final long endTime;
    public final long stepMillis;
    public final Modifier2 style;

    /**
     * The changed argument is not stored.
     */
    public ShopRowRenderer(long startTime, long endTime, long stepMillis, Modifier2 style, int changed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.stepMillis = stepMillis;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The flags come from a fixed value; changedArg is not used.
        int flags = ComposerKt.updateFlags(3073);
        GroupChat.shopRow(this.startTime, this.endTime, this.stepMillis, this.style, composer, flags);
        return Unit.INSTANCE;
    }
}
