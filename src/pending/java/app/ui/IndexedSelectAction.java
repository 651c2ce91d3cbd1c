package app.ui;

import app.compose.MutableIntState;
import app.functions.ActionCallback;
import app.functions.Function1;
import app.lang.Unit;

/**
 * Click handler for one indexed entry. What it does depends on whether the entry is active.
 */
public final class IndexedSelectAction implements ActionCallback {
    public final boolean isActive;
    public final RhythmDay day;
    public final ActionCallback onReset;
    public final Function1 onSelectIndex;
    public final int index;
    public final MutableIntState selectedIndex;

    public IndexedSelectAction(boolean isActive, RhythmDay day, ActionCallback onReset, Function1 onSelectIndex, int index, MutableIntState selectedIndex) {
        this.isActive = isActive;
        this.day = day;
        this.onReset = onReset;
        this.onSelectIndex = onSelectIndex;
        this.index = index;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke() {
        // When active, day.back decides: zero calls onReset, and any other value is passed to
        // onSelectIndex. When inactive, only the local selection moves to this entry's index.
        if (this.isActive) {
            int i = this.day.back;
            if (i == 0) {
                this.onReset.invoke();
            } else {
                Integer valueOf = i;
                this.onSelectIndex.invoke(valueOf);
            }
        } else {
            this.selectedIndex.setIntValue(this.index);
        }
        return Unit.INSTANCE;
    }
}
