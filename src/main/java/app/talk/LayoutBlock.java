/*
 * A Compose content lambda. Given a Composer and an Integer, it calls
 * LongSparseCleaner.LayoutBlockContent with every value captured at construction. flags and count
 * are not passed as they are: each first goes through RecomposeScopeImplKt.updateChangedFlags, and
 * flags has its lowest bit set before that call.
 */
package app.talk;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LayoutBlock implements Function2 {
    public final long anchor;
    public final float width;
    public final float height;
    public final String title;
    public final String subtitle;
    public final float padding;
    public final float spacing;
    public final SyncManager style;
    public final Function1 onClick;
    public final Function0 header;
    public final Function0 footer;
    public final int flags;
    public final int count;

    public LayoutBlock(float width, long anchor, float height, String title, String subtitle, float padding, float spacing, SyncManager style, Function1 onClick, Function0 header, Function0 footer, int flags, int count) {
        this.width = width;
        this.anchor = anchor;
        this.height = height;
        this.title = title;
        this.subtitle = subtitle;
        this.padding = padding;
        this.spacing = spacing;
        this.style = style;
        this.onClick = onClick;
        this.header = header;
        this.footer = footer;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException if the first argument is not a Composer. The Integer
        // argument is only checked for type and null, and is otherwise unused.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The low bit of flags is forced on before the updateChangedFlags call. count goes through updateChangedFlags
        // without that bit.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int changedCount = RecomposeScopeImplKt.updateChangedFlags(this.count);
        float width = this.width;
        long anchor = this.anchor;
        float height = this.height;
        String title = this.title;
        String subtitle = this.subtitle;
        float padding = this.padding;
        float spacing = this.spacing;
        SyncManager style = this.style;
        Function0 header = this.header;
        Function0 footer = this.footer;
        // onClick is read from the field directly, while the other values pass through locals
        // first. The order of arguments must match LayoutBlockContent's parameters.
        LongSparseCleaner.LayoutBlockContent(width, anchor, height, title, subtitle, padding, spacing, style, this.onClick, header, footer, composer, changedFlags, changedCount);
        return Unit.INSTANCE;
    }
}
