/*
 * Captures the arguments of a CardComposablesKt.CountdownCard call and repeats that call when
 * invoked with a Composer and a changed mask, returning Unit. The variant chosen at construction
 * selects a switch branch, but every branch, including the default, makes the same call with the
 * same fields.
 */
package app.shop;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenLambda implements Function2 {

    public final int variant;

    public final ShopConfirmCard url;

    public final KindPack title;

    public final Function3 description;

    public final Modifier image;

    public final int index;

    public final int icon;

    /**
     * The constructor takes variant last, although it is the first field assigned. The assignment
     * order has no effect.
     */
    public ScreenLambda(ShopConfirmCard url, KindPack title, Function3 description, Modifier image, int index, int icon, int variant) {
        this.variant = variant;
        this.url = url;
        this.title = title;
        this.description = description;
        this.image = image;
        this.index = index;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any variant value, including negative or unlisted ones, reaches a branch that calls
        // CountdownCard in the same way. So variant does not change what is rendered here.
        switch (this.variant) {
            case 0: {
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                // The changed argument is unboxed but ignored. index with its low bit set feeds
                // updateChangedFlags, so an index of 2 becomes 3.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                // icon is passed after the composer and the flags in this call, not next to the
                // other captured values.
                CardComposablesKt.CountdownCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
            case 1: {
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                CardComposablesKt.CountdownCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
            case 2: {
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                CardComposablesKt.CountdownCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
            default: {
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                CardComposablesKt.CountdownCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
