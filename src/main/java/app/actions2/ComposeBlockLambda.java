/*
 * Stores every argument of one actionBlock call so the call can be replayed as a two-argument
 * function taking a Composer and an Integer. invoke unboxes the Integer without using it, re-runs
 * LongSparseCleaner.actionBlock with the saved values on the given Composer, and returns Unit.
 */
package app.actions2;

import app.files3.LongSparseCleaner;
import app.paint.ButtonVariant;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeBlockLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String caption;
    public final boolean checked;
    public final ButtonVariant variant;
    public final boolean enabled;
    public final boolean busy;
    public final boolean compact;
    public final Function0 onClick;
    /**
     * Changed-state bits from the original call; invoke ORs in 1 before passing them through
     * updateChangedFlags.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ComposeBlockLambda(String str, String str2, String str3, boolean z, ButtonVariant buttonVariant, boolean z2, boolean z3, boolean z4, Function0 function0, int i, int i2) {
        this.title = str;
        this.subtitle = str2;
        this.caption = str3;
        this.checked = z;
        this.variant = buttonVariant;
        this.enabled = z2;
        this.busy = z3;
        this.compact = z4;
        this.onClick = function0;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the low bit makes Compose treat this replay as forced, so the block runs again
        // even when its inputs look unchanged.
        LongSparseCleaner.actionBlock(this.title, this.subtitle, this.caption, this.checked, this.variant, this.enabled, this.busy, this.compact, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
