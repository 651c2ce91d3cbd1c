/*
 * Replays one of two composable calls from saved arguments when invoked with a Composer and an
 * Integer, which is unboxed and ignored. Variant 0 re-runs countLabel, and any other variant
 * re-runs CardContainer.
 */
package app.actions2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.files3.LongSparseCleaner;
import app.shop.CardComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * What first and second hold depends on the variant. Variant 0 casts them to String and Integer;
 * any other variant casts them to Modifier and ComposableLambdaImpl.
 */
public final class DeferredComposable implements Function2 {
    public final int variant;
    public final Object first;
    public final Object second;
    /**
     * Its meaning depends on the variant. In variant 0 it is a plain argument to countLabel;
     * otherwise it is the changed bits that receive the force bit.
     */
    public final int firstFlags;
    public final int secondFlags;

    public DeferredComposable(Object obj, Object obj2, int i, int i2, int i3) {
        this.variant = i3;
        this.first = obj;
        this.second = obj2;
        this.firstFlags = i;
        this.secondFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                LongSparseCleaner.countLabel((String) this.first, (Integer) this.second, this.firstFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.secondFlags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // Here firstFlags is the changed value, ORed with 1 to force the re-run, and
                // secondFlags is passed through unchanged as the last argument.
                CardComposablesKt.CardContainer((Modifier) this.first, (Function2) (ComposableLambdaImpl) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.firstFlags | 1), this.secondFlags);
                return Unit.INSTANCE;
        }
    }
}
