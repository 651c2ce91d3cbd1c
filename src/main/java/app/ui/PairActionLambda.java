/*
 * Restarts one of two composables with the arguments captured at construction, passing the
 * Composer it receives as its first argument. The fields have loose types so that both argument
 * shapes fit the same slots, and each constructor fixes the variant that tells invoke how to cast
 * them back. The second invoke argument is ignored.
 */
package app.ui;

import kotlin.Function;
import app.layoutkit.LayoutKt;
import app.layoutkit.LayoutSpec;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Restart lambda shared by two composables; variant selects which one is re-invoked.
public final class PairActionLambda implements Function2 {
    public final int variant;
    public final String text;
    public final Object style;
    public final boolean enabled;
    public final Object target;
    public final Function0 action;
    public final Function content;
    public final int changed;

    /**
     * Variant 0 stores a TextStyle in style, a Function1 in target and a Function0 in content,
     * matching the argument order of renderEditorRow.
     */
    public PairActionLambda(String str, TextStyle textStyleHolder, boolean z, Function1 function1, Function0 actionCallback, Function0 actionCallback2, int i) {
        this.variant = 0;
        this.text = str;
        this.style = textStyleHolder;
        this.enabled = z;
        this.target = function1;
        this.action = actionCallback;
        this.content = actionCallback2;
        this.changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                TextStyle textStyleHolder = (TextStyle) this.style;
                Function1 function1 = (Function1) this.target;
                Function0 actionCallback2 = (Function0) this.content;
                // Bit 0 is ORed into the saved changed flags before updateChangedFlags, so every
                // restart passes the same adjusted value; for example, a saved 6 becomes 7.
                AnswerViewsKt.renderEditorRow(this.text, textStyleHolder, this.enabled, function1, this.action, actionCallback2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            }
            default: {
                LayoutSpec layoutSpec = (LayoutSpec) this.style;
                Modifier modifier2 = (Modifier) this.target;
                Function3 composeRender = (Function3) this.content;
                LayoutKt.render(this.text, this.enabled, layoutSpec, modifier2, composeRender, this.action, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 1 stores a LayoutSpec in style, a Modifier in target and a Function3 in content; if
     * a value does not match these types, the ClassCastException appears only when invoke runs.
     */
    public PairActionLambda(String str, boolean z, LayoutSpec layoutSpec, Modifier modifier2, Function3 composeRender, Function0 actionCallback, int i) {
        this.variant = 1;
        this.text = str;
        this.enabled = z;
        this.style = layoutSpec;
        this.target = modifier2;
        this.content = composeRender;
        this.action = actionCallback;
        this.changed = i;
    }
}
