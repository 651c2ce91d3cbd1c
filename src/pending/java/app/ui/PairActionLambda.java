package app.ui;

import app.base.FunctionBase;
import app.base.Unit;
import app.compose.Composer;
import app.compose.ComposerKt;
import app.func.ActionCallback;
import app.func.ComposeRender;
import app.func.Function1;
import app.func.Function2;
import app.layoutkit.LayoutKt;
import app.layoutkit.LayoutSpec;
import app.modifier.Modifier2;
import app.style.TextStyleHolder;

// Restart lambda shared by two composables; variant selects which one is re-invoked.
public final class PairActionLambda implements Function2 {
    /**
     * Set only by the constructors: 0 for the editor row, 1 for the layout render.
     */
    public final int variant;
    public final String text;
    /**
     * style, target and content are loosely typed because each variant stores different types in
     * them. invoke casts them back by variant.
     */
    public final Object style;
    public final boolean enabled;
    public final Object target;
    public final ActionCallback action;
    public final FunctionBase content;
    public final int changed;

    public PairActionLambda(String str, TextStyleHolder textStyleHolder, boolean z, Function1 function1, ActionCallback actionCallback, ActionCallback actionCallback2, int i) {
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
                TextStyleHolder textStyleHolder = (TextStyleHolder) this.style;
                Function1 function1 = (Function1) this.target;
                ActionCallback actionCallback2 = (ActionCallback) this.content;
                // The restart passes the stored flags with bit 0 set. obj2 is ignored.
                AnswerViewsKt.renderEditorRow(this.text, textStyleHolder, this.enabled, function1, this.action, actionCallback2, (Composer) obj, ComposerKt.changedFlags(this.changed | 1));
                break;
            }
            default: {
                LayoutSpec layoutSpec = (LayoutSpec) this.style;
                Modifier2 modifier2 = (Modifier2) this.target;
                ComposeRender composeRender = (ComposeRender) this.content;
                LayoutKt.render(this.text, this.enabled, layoutSpec, modifier2, composeRender, this.action, (Composer) obj, ComposerKt.changedFlags(this.changed | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The fields hold the same things as in the first constructor's variant, but the parameters
     * come in a different order. enabled comes before the LayoutSpec, and the action comes after
     * content.
     */
    public PairActionLambda(String str, boolean z, LayoutSpec layoutSpec, Modifier2 modifier2, ComposeRender composeRender, ActionCallback actionCallback, int i) {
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
