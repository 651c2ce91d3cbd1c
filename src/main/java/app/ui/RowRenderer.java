/*
 * Holds the arguments of AnswerViewsKt.MessageRow and, when invoked with a Composer, makes that
 * call again with them. The row's title, items, captions, flags, born value, timestamp, position
 * and three callbacks are fixed at construction; only the composer comes from the caller.
 */
package app.ui;

import app.chat.Born;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RowRenderer implements Function2 {
    public final Function1 onSelect;
    public final Function1 onAction;
    public final String subtitle;
    public final Born born;
    public final boolean highlighted;
    public final Function0 onClick;
    public final String caption;
    public final boolean selected;
    /**
     * May be null; it is forwarded to MessageRow as is.
     */
    public final Long timestamp;
    public final List items;
    public final int position;
    public final String title;
    public final boolean expanded;
    /**
     * The only flag word kept from construction; the constructor's changed argument is not stored.
     */
    public final int $$changed1;

    public RowRenderer(String title, List items, String subtitle, String caption, boolean expanded, boolean selected, Born born, boolean highlighted, Long timestamp, int position, Function1 onSelect, Function0 onClick, Function1 onAction, int changed, int changed1) {
        this.title = title;
        this.items = items;
        this.subtitle = subtitle;
        this.caption = caption;
        this.expanded = expanded;
        this.selected = selected;
        this.born = born;
        this.highlighted = highlighted;
        this.timestamp = timestamp;
        this.position = position;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.onAction = onAction;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // The first flag word is built from the constant 1 alone, so it never reflects the
        // original call's changed flags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        int flags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        // Arguments are positional and must stay in MessageRow's parameter order.
        AnswerViewsKt.MessageRow(this.title, this.items, this.subtitle, this.caption, this.expanded, this.selected, this.born, this.highlighted, this.timestamp, this.position, this.onSelect, this.onClick, this.onAction, composer, flags, flags1);
        return Unit.INSTANCE;
    }
}
