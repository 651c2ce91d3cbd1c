/*
 * Function object that, when invoked with a Composer and an int, replays a call to
 * ShortcutHelper.renderItemContent using seventeen values captured unchanged in the constructor.
 * invoke forwards fifteen of them in their stored order, followed by the composer and two changed
 * masks derived from bits and bits2. The int argument is used only for its null check.
 */
package app.chat;

import app.explore.ShortcutHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function3;

public final class GroupContentLambda implements Function2
{

    public final Function2 content;
    public final Function2 header;
    public final Function1 onItem;
    public final Function0 onLongClick;
    public final SyncManager repository;
    public final Function0 action;
    public final Function0 onDismiss;
    public final float size;
    public final int bits;
    public final Function2 body;
    public final HapticTarget state;
    public final Function3 renderer;
    public final Function0 click;
    public final int bits2;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final String title;

    public GroupContentLambda(final HapticTarget state, final SyncManager repository, final float size, final String title, final Function2 header, final Function2 body, final Function0 click, final Function0 onLongClick, final Function1 onChange, final Function0 onDismiss, final Function1 onSelect, final Function1 onItem, final Function2 content, final Function3 renderer, final Function0 action, final int bits, final int bits2) {
        this.state = state;
        this.repository = repository;
        this.size = size;
        this.title = title;
        this.header = header;
        this.body = body;
        this.click = click;
        this.onLongClick = onLongClick;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onItem = onItem;
        this.content = content;
        this.renderer = renderer;
        this.action = action;
        this.bits = bits;
        this.bits2 = bits2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // o must be the Composer. o2 must be a non-null Integer, or the getClass call on the next
        // line throws; its value is otherwise unused.
        final Composer composer = (Composer)o;
        ((Integer)o2).getClass();
        // Only the first mask gets bit 0x1 before conversion; for example, bits 0x6 is passed to
        // updateChangedFlags as 0x7. bits2 is converted as is, and both results go to
        // renderItemContent in the order of bits and bits2.
        final int changed = RecomposeScopeImplKt.updateChangedFlags(this.bits | 0x1);
        final int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.bits2);
        ShortcutHelper.renderItemContent(this.state, this.repository, this.size, this.title, this.header, this.body, this.click, this.onLongClick, this.onChange, this.onDismiss, this.onSelect, this.onItem, this.content, this.renderer, this.action, composer, changed, changed2);
        return Unit.INSTANCE;
    }
}
