/*
 * Holds an expression node, a text style, a packed long, an alpha and two masks. When called with
 * a Composer, it re-renders that node through `AnswerViewsKt.renderNode`.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

public final class ButtonHost implements Function2 {
    public final Expr content;
    public final TextStyle modifier;
    public final long padding;
    public final float alpha;
    public final int flags;
    public final int changed;

    public ButtonHost(Expr expr, TextStyle textStyleHolder, long j, float f, int i, int i2) {
        this.content = expr;
        this.modifier = textStyleHolder;
        this.padding = j;
        this.alpha = f;
        this.flags = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // `flags` with the lowest bit forced is the changed mask. The second mask, stored as
        // `changed`, is passed through untouched as the last argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        AnswerViewsKt.renderNode(this.content, this.modifier, this.padding, this.alpha, composer, changed, this.changed);
        return Unit.INSTANCE;
    }
}
