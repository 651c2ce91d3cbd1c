/*
 * Compose recomposition lambda that calls ShopCards.kindCard again with the captured section,
 * pack, callbacks and modifier. All three branches of the switch do the same thing, so the stored
 * mode does not change the result. The integer passed as the constructor's seventh argument is not
 * stored, and the second invoke argument is ignored.
 */
package app.shop;

import kotlin.jvm.functions.Function5;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ShopContent implements Function2 {

    public final int onScanOrder;

    public final KindSection index;

    public final KindPack label;

    public final Function5 onQuickLogWorkout;

    public final Function5 onReload;

    public final Function2 onSelectContact;

    public final Modifier modifier;

    public ShopContent(KindSection kindSection, KindPack kindPack, Function5 photoUploader, Function5 photoUploader2, Function2 function2, Modifier modifier, int i, int i2) {
        this.onScanOrder = i2;
        this.index = kindSection;
        this.label = kindPack;
        this.onQuickLogWorkout = photoUploader;
        this.onReload = photoUploader2;
        this.onSelectContact = function2;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        switch (this.onScanOrder) {
            case 0: {
                Composer composer2 = (Composer) composer;
                // updateChangedFlags is given 1, the low bit Compose uses to force a
                // recomposition, so the card is recomposed instead of being skipped as unchanged.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ShopCards.kindCard(this.index, this.label, this.onQuickLogWorkout, this.onReload, this.onSelectContact, this.modifier, composer2, flags);
                break;
            }
            case 1: {
                Composer composer2 = (Composer) composer;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ShopCards.kindCard(this.index, this.label, this.onQuickLogWorkout, this.onReload, this.onSelectContact, this.modifier, composer2, flags);
                break;
            }
            default: {
                Composer composer2 = (Composer) composer;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ShopCards.kindCard(this.index, this.label, this.onQuickLogWorkout, this.onReload, this.onSelectContact, this.modifier, composer2, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
