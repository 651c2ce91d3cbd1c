/*
 * Runs one of two drawer composables again with stored arguments when invoked with a Composer. The
 * two constructors differ only in parameter order, and that order fixes the target: the
 * String-first form selects AllDaysPageKt.sharedItemSheet and the boolean-first form selects
 * BrainPagesKt.showDrawTaskSection. Both targets receive the same values in the same order, with
 * bit 0 ORed into the stored flags.
 */
package app.ui;

import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StyledDrawer implements Function2 {
    /**
     * Set only by the constructors: 1 for the String-first form and 0 for the boolean-first form.
     * invoke treats any value other than 0 like 1.
     */
    public final int mode;
    public final String text;
    public final float width;
    public final float height;
    public final boolean enabled;
    public final SyncManager syncManager;
    public final boolean expanded;
    public final Function0 onClick;
    public final Function1 onChange;
    public final int changed;

    public StyledDrawer(String text, float width, float height, boolean enabled, SyncManager syncManager, boolean expanded, Function0 onClick, Function1 onChange, int changed) {
        this.mode = 1;
        this.text = text;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.syncManager = syncManager;
        this.expanded = expanded;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int swap;
        int currentMode = this.mode;
        Composer composer = (Composer) composerObj;
        Integer num = (Integer) changedObj;
        switch (currentMode) {
            case 0:
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Size, sync manager and callbacks come first, then text, enabled and expanded,
                // which matches neither constructor's order, so match each value by name when
                // editing.
                BrainPagesKt.showDrawTaskSection(this.width, this.height, this.syncManager, this.onClick, this.onChange, this.text, this.enabled, this.expanded, composer, swap);
                break;
            default:
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AllDaysPageKt.sharedItemSheet(this.width, this.height, this.syncManager, this.onClick, this.onChange, this.text, this.enabled, this.expanded, composer, swap);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Java picks the overload from the static argument types, so swapping the first two arguments
     * selects the other composable.
     */
    public StyledDrawer(boolean enabled, String text, float width, float height, boolean expanded, SyncManager syncManager, Function0 onClick, Function1 onChange, int changed) {
        this.mode = 0;
        this.enabled = enabled;
        this.text = text;
        this.width = width;
        this.height = height;
        this.expanded = expanded;
        this.syncManager = syncManager;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changed = changed;
    }
}
