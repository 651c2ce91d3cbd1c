/*
 * Holds a VaultRequestCard and three function arguments and replays them into
 * CardComposablesKt.VaultList whenever it is invoked with a Composer and an Integer, returning
 * Unit. Apart from the Composer, nothing the caller passes reaches that call. So every invocation
 * of one instance sends VaultList the same card, functions and changed value.
 */
package app.shop;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class ShopNavLambda implements Function2 {
    /**
     * Stored but has no effect on what invoke does.
     */
    public final int $variant;
    public final VaultRequestCard f$owner;
    public final Function5 f$state;
    public final Function3 f$trailing;
    public final Function2 f$widget;

    /**
     * The changed argument is not stored. Both cases pass the fixed value 9 through updateChangedFlags
     * instead.
     */
    public ShopNavLambda(VaultRequestCard card, Function3 trailing, Function5 state, Function2 widget, int changed, int variant) {
        this.$variant = variant;
        this.f$owner = card;
        this.f$trailing = trailing;
        this.f$state = state;
        this.f$widget = widget;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both cases are identical, and both always pass Modifier.Companion as the fifth argument.
        switch ($variant) {
            case 0: {
                // p1 must be a Composer. p2 is only type-checked by the following cast, so a
                // non-Integer throws ClassCastException, and its value is ignored.
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(9);
                CardComposablesKt.VaultList(f$owner, f$trailing, f$state, f$widget, Modifier.Companion, composer, changedVal);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(9);
                CardComposablesKt.VaultList(f$owner, f$trailing, f$state, f$widget, Modifier.Companion, composer, changedVal);
                return Unit.INSTANCE;
            }
        }
    }
}
