/*
 * A keyed holder of four integer values that serves them as intrinsic sizes, kept in snapshot
 * state along with a visibility flag. applyLayout refreshes both states from the given scope for
 * this key. The intrinsic methods and toString read whatever values were stored last, starting
 * from m4.b_2.e, with visible starting as true. Identity rests on the key alone: equals and
 * hashCode ignore the label and the stored values.
 */
package layout;

import app.actions2.CommonUtils;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.layout.MeasureScope;

public final class LayoutAlignment implements WindowInsetsSource {

    public final int key;
    public final String label;
    public final s1.d1_2 valueState = SnapshotStateKt.mutableStateOf(m4.b_2.e, SnapshotStateKt.structuralEqualityPolicy());
    public final s1.d1_2 visible = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());

    @Override
    public final int minIntrinsicWidth(MeasureScope scope) {
        // Each intrinsic method ignores its arguments and returns one field of the current values:
        // b for minimum width, a for minimum height, d for maximum height and c_3 for maximum
        // width.
        return this.currentValues().b;
    }

    @Override
    public final int minIntrinsicHeight(MeasureScope scope, b4.m_2 direction) {
        return this.currentValues().a;
    }

    @Override
    public final int maxIntrinsicHeight(Density density) {
        return this.currentValues().d;
    }

    @Override
    public final int maxIntrinsicWidth(MeasureScope scope, b4.m_2 direction) {
        return this.currentValues().c_3;
    }

    public LayoutAlignment(int key, String name) {

        this.key = key;
        this.label = name;

    }

    public final m4.b_2 currentValues() {
        return (m4.b_2) this.valueState.getValue();
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (this == other) {
            result = true;
        } else if (other instanceof LayoutAlignment) {
            LayoutAlignment layoutAlignment = (LayoutAlignment) other;
            if (this.key == layoutAlignment.key) {
                result = true;
            }
        }
        return result;
    }

    public final void setVisible(boolean value) {
        this.visible.setValue(value);
    }

    public final void applyLayout(r4.s0_2 scope, int flags) {
        int key = this.key;
        // Flags 0 refreshes unconditionally; otherwise the key acts as a bit mask, so key 4 is
        // refreshed by flags 6 (6 & 4 = 4) but skipped for flags 3.
        if (flags == 0
                || (flags & key) != 0
        ) {
            m4.b_2 gradient = scope.a.g(key);
            this.valueState.setValue(gradient);

            boolean drawDashes = scope.a.q(key);
            this.setVisible(drawDashes);
        }
    }

    @Override
    public int hashCode() {
        return this.key;
    }

    @Override
    public String toString() {
        String retVal = CommonUtils.appendAndBuild(new StringBuilder().append(this.label).append('(').append(this.currentValues().a).append(", ").append(this.currentValues().b).append(", ").append(this.currentValues().c_3).append(", "), this.currentValues().d, ')');
        return retVal;
    }
}
