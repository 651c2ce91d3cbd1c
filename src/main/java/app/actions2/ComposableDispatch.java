/*
 * Restart lambda that re-invokes one of two composables with the same two booleans and target it
 * was built with.
 */
package app.actions2;

import app.call.ui.AppUtilsKt;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * variant 0 draws the sign-in button, and any other value draws the status dot. SINGLE_TAP must be
 * an Function0 for 0 and a Modifier otherwise, or the cast throws ClassCastException.
 */
public final class ComposableDispatch implements Function2 {
    /**
     * Held as Object because its type depends on variant.
     */
    public final Object SINGLE_TAP;
    /**
     * Passed unchanged as the first boolean of whichever composable runs; TAP_NONE is passed as
     * the second.
     */
    public final boolean TAP_DOUBLE;
    public final boolean TAP_NONE;

    public final int variant;

    public ComposableDispatch(boolean z, boolean z2, Object obj, int i, int i2) {
        this.variant = i2;
        this.TAP_DOUBLE = z;
        this.TAP_NONE = z2;
        this.SINGLE_TAP = obj;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the composer is used; the second Function2 argument is ignored because the flags
        // are rebuilt below.
        Composer c = (Composer) obj;
        switch (this.variant) {
            case 0: {
                // Flags of 1 carry only the force bit, so the callee recomposes instead of
                // skipping.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AppUtilsKt.AppleSignInButton(
                        this.TAP_DOUBLE,
                        this.TAP_NONE,
                        (Function0) this.SINGLE_TAP,
                        c,
                        changed
                );
                break;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // Same boolean order as the button branch; only the composable and the cast
                // differ.
                AnswerViewsKt.renderStatusDot(
                        this.TAP_DOUBLE,
                        this.TAP_NONE,
                        (Modifier) this.SINGLE_TAP,
                        c,
                        changed
                );
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
