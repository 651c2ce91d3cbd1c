/*
 * Captures the seven arguments of one AnswerViewsKt.MessageCard call plus its change flags, and
 * replays that call each time it is invoked with a Composer. The Integer argument of invoke is
 * only cast and null-checked, then ignored. The captured flags are used instead, with the lowest
 * bit set before they pass through updateChangedFlags.
 */
package app.ui;

import app.chat.SyncManager;
import app.actions3.InboundCard;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableRowLambda implements Function2 {
    public final InboundCard $layoutState;
    public final SyncManager $theme;
    public final Function1 $content;
    public final Function1 $footer;
    public final Function1 $header;
    public final Function1 $trailing;
    public final Modifier $modifier;
    /**
     * Change flags from the original call. invoke ORs in 1 so that the replayed MessageCard is
     * treated as forced rather than skippable.
     */
    public final int $$changed;

    public ComposableRowLambda(InboundCard templateRenderer, SyncManager chatConnection, Function1 properties,
                               Function1 modifierStringArea, Function1 modifierPadding, Function1 modifierBottomLine,
                               Modifier modifier, int changed) {
        this.$layoutState = templateRenderer;
        this.$theme = chatConnection;
        this.$content = properties;
        this.$footer = modifierStringArea;
        this.$header = modifierPadding;
        this.$trailing = modifierBottomLine;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        InboundCard templateRenderer = this.$layoutState;
        SyncManager chatConnection = this.$theme;
        Function1 properties = this.$content;
        Function1 modifierStringArea = this.$footer;
        Function1 modifierPadding = this.$header;
        Function1 modifierBottomLine = this.$trailing;
        Modifier modifier = this.$modifier;
        // Arguments go in constructor order, so $layoutState fills MessageCard's first slot and
        // $modifier its seventh. A reordered constructor call would feed the wrong values.
        AnswerViewsKt.MessageCard(templateRenderer, chatConnection, properties, modifierStringArea, modifierPadding, modifierBottomLine, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
