/*
 * Captures the arguments of a CardComposablesKt.PriceCard call so it can be re-invoked later with
 * a Composer and an Integer. The constructor stores the PriceAlertCard, a content lambda, a
 * Modifier and two ints. invoke sets the lowest bit of f$flags, runs it through
 * RecomposeScopeImplKt.updateChangedFlags and passes the other values straight on. All four
 * $variant branches make the identical call, so the variant value does not change what happens.
 */
package app.shop;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ShopContentLambda implements Function2 {
    public final int $variant;
    public final Function3 f$content;
    public final int f$extra;
    public final int f$flags;
    public final PriceAlertCard f$owner;
    public final Modifier f$theme;

    public ShopContentLambda(PriceAlertCard card, Function3 content, Modifier theme, int flags, int extra, int variant) {
        this.$variant = variant;
        this.f$owner = card;
        this.f$content = content;
        this.f$theme = theme;
        this.f$flags = flags;
        this.f$extra = extra;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any $variant, including negatives or values above 2, reaches the default branch, which
        // behaves the same as the others.
        switch ($variant) {
            case 0: {
                // p1 must be a Composer and p2 an Integer. The discarded intValue call below
                // throws ClassCastException for another type and NullPointerException for null.
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // Bit 1 of f$flags is always forced on before the value goes through updateChangedFlags.
                // f$extra is passed on unchanged.
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return Unit.INSTANCE;
            }
        }
    }
}
