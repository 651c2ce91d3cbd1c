/*
 * Tab switch handler that moves to one of three named tabs and resets the shared selection, flag
 * and item states so the new tab starts from nothing.
 */
package app.ui;

import java.util.Set;
import kotlin.collections.SetsKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TabResetAction implements Function0 {
    public final int variant;
    /**
     * Holds the current tab name as a string key.
     */
    public final MutableState tabState;
    public final MutableState selectionState;
    public final MutableState flagState;
    public final MutableState itemsState;

    public TabResetAction(MutableState tabState, MutableState selectionState, MutableState flagState, MutableState itemsState, int variant) {
        this.variant = variant;
        this.tabState = tabState;
        this.selectionState = selectionState;
        this.flagState = flagState;
        this.itemsState = itemsState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 selects "me", 1 selects "tastes" and any other value selects "rhythms". The
        // three resets that follow are identical in every branch.
        switch (this.variant) {
            case 0: {
                this.tabState.setValue("me");
                // The tab key is set first, so anything observing these states sees the new tab,
                // then the cleared selection, a false flag and an empty item set.
                this.selectionState.setValue(null);
                Boolean value = Boolean.FALSE;
                this.flagState.setValue(value);
                // A fresh empty set replaces any earlier selection of items in the items state.
                Set value2 = SetsKt.emptySet();
                this.itemsState.setValue(value2);
                return Unit.INSTANCE;
            }
            case 1: {
                this.tabState.setValue("tastes");
                this.selectionState.setValue(null);
                Boolean value3 = Boolean.FALSE;
                this.flagState.setValue(value3);
                Set value4 = SetsKt.emptySet();
                this.itemsState.setValue(value4);
                return Unit.INSTANCE;
            }
            default: {
                this.tabState.setValue("rhythms");
                this.selectionState.setValue(null);
                Boolean value5 = Boolean.FALSE;
                this.flagState.setValue(value5);
                Set value6 = SetsKt.emptySet();
                this.itemsState.setValue(value6);
                return Unit.INSTANCE;
            }
        }
    }
}
