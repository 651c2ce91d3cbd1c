/*
 * Tap handler for an indexed item that behaves differently depending on whether the item is
 * already active.
 */
package app.ui;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedSelectAction implements Function0 {
    public final boolean isActive;
    public final RhythmDay day;
    public final Function0 onReset;
    public final Function1 onSelectIndex;
    public final int index;
    public final MutableIntState selectedIndex;

    public IndexedSelectAction(boolean isActive, RhythmDay day, Function0 onReset, Function1 onSelectIndex, int index, MutableIntState selectedIndex) {
        this.isActive = isActive;
        this.day = day;
        this.onReset = onReset;
        this.onSelectIndex = onSelectIndex;
        this.index = index;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke() {
        // Example: when active with day.back 3, onSelectIndex receives 3; with day.back 0, onReset
        // runs instead.
        if (this.isActive) {
            int i = this.day.back;
            if (i == 0) {
                this.onReset.invoke();
            } else {
                Integer valueOf = i;
                this.onSelectIndex.invoke(valueOf);
            }
        } else {
            // An inactive item only records its own index in the shared state and invokes neither
            // callback, so the next tap on it takes the active path once the UI marks it active.
            this.selectedIndex.setIntValue(this.index);
        }
        return Unit.INSTANCE;
    }
}
