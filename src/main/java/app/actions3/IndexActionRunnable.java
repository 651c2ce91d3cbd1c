package app.actions3;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Selects item {@code index}: puts it in {@code selected} (a tab row's tap). */
public final class IndexActionRunnable implements Function0 {
    public final int index;
    public final MutableIntState selected;
    public final int kind;

    public IndexActionRunnable(int index, MutableIntState selected, int kind) {
        this.index = index;
        this.selected = selected;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.selected.setIntValue(this.index);
        return Unit.INSTANCE;
    }
}
