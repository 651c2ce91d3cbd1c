/*
 * Captures the arguments of AnswerViewsKt.TitledCard and, when called with a Composer, makes that
 * call again with them. The card can then be redrawn with the same title, subtitle, size, click
 * handler, trailing slot and content.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelDrawer implements Function2 {
    public final String title;
    public final String subtitle;
    public final float width;
    public final float height;
    public final boolean enabled;
    public final Function0 onClick;
    public final String label;
    public final Function2 trailing;
    public final ComposableLambda content;
    /**
     * Change flags from the original call; invoke ORs in bit 0 before updateChangedFlags.
     */
    public final int changed;
    /**
     * Passed through to TitledCard unchanged.
     */
    public final int defaults;

    public LabelDrawer(String title, String subtitle, float width, float height, boolean enabled, Function0 onClick, String label, Function2 trailing, ComposableLambda content, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.trailing = trailing;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // The Integer argument is only unboxed, so a null throws, and its value is ignored; the
        // flags come from the stored field instead.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AnswerViewsKt.TitledCard(this.title, this.subtitle, this.width, this.height, this.enabled, this.onClick, this.label, this.trailing, this.content, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
