/*
 * Captures the full argument set for one of two card composables and replays it when called with a
 * Composer. `kind` decides the target. Both targets receive the same ten values in the same order.
 */
package app.ui;

import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ButtonRow implements Function2 {
    /**
     * 0 selects `BrainPagesKt.showCategoryList`, and any other value selects
     * `OriginalPageKt.ToolCallCard`.
     */
    public final int kind;
    public final String label;
    public final String hint;
    public final float width;
    public final float height;
    public final boolean enabled;
    public final SyncManager store;
    public final Function0 onClick;
    public final Function1 onSelect;
    /**
     * Raw changed mask from the original call site. On each invoke, the lowest bit is ORed in
     * before `updateChangedFlags`, so replays are not skipped.
     */
    public final int flags;

    /**
     * The constructor's parameter order differs from the field order: `kind` comes last here but
     * is assigned first. Callers must pass it as the tenth argument.
     */
    public ButtonRow(String str, String query, float width, float height, boolean enabled,
                     SyncManager syncManager, Function0 onClick,
                     Function1 onSelect, int i, int kind) {
        this.kind = kind;
        this.label = str;
        this.hint = query;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.store = syncManager;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer) obj2).getClass();
                BrainPagesKt.showCategoryList(
                        this.label,
                        this.hint,
                        this.width,
                        this.height,
                        this.enabled,
                        this.store,
                        this.onClick,
                        this.onSelect,
                        (Composer) obj,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                ((Integer) obj2).getClass();
                OriginalPageKt.ToolCallCard(
                        this.label,
                        this.hint,
                        this.width,
                        this.height,
                        this.enabled,
                        this.store,
                        this.onClick,
                        this.onSelect,
                        (Composer) obj,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
