/*
 * Replays one AnswerViewsKt.ListRow call with the captured button variant, strings, two flags and
 * callback whenever invoked with a Composer. The captured change flags get the force bit ORed in
 * and pass through updateChangedFlags. The defaults mask is forwarded unchanged.
 */
package app.ui;

import app.paint.ButtonVariant;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionContentLambda implements Function2 {
    public final ButtonVariant $noBehindDpUnspecified;
    public final String $id;
    public final String $content;
    public final boolean $show;
    public final boolean $visible;
    public final Function0 $description;
    public final int $$changed;
    public final int $$default;

    public SectionContentLambda(ButtonVariant button, String id, String content, boolean show,
                                boolean visible, Function0 description, int changed, int defaults) {
        this.$noBehindDpUnspecified = button;
        this.$id = id;
        this.$content = content;
        this.$show = show;
        this.$visible = visible;
        this.$description = description;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only cast and null-checked, never read; the stored flags take
        // its place.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Setting the lowest bit before updateChangedFlags keeps ListRow from being treated as
        // skippable.
        int i = this.$$changed | 1;
        int i2 = this.$$default;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i);
        ButtonVariant button = this.$noBehindDpUnspecified;
        // Argument order mirrors the constructor, with the composer and both masks last.
        AnswerViewsKt.ListRow(button, this.$id, this.$content, this.$show, this.$visible, this.$description, composer, updateChangedFlags, i2);
        return Unit.INSTANCE;
    }
}
