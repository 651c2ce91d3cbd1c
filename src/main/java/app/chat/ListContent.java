/*
 * Captures every argument of one ShortcutHelper.drawItem call so the same item can be drawn again
 * later. When invoked with a Composer and an Integer, it recomputes the two flag words and replays
 * drawItem with the stored values and that Composer, then returns Unit. The Integer is only
 * checked for null; its value is never read. No field is changed after construction, so repeated
 * invokes always pass the same captured values.
 */
package app.chat;

import app.explore.ShortcutHelper;
import app.paint.PaperKind;
import app.actions2.SignedIn;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ListContent implements Function2 {

    public final ScreenKey key;

    public final String text;

    public final boolean selected;

    public final SyncManager repo;

    public final PaperKind kind;

    public final Function1 onSelect;

    public final SignedIn signedIn;

    public final Function1 onTap;

    public final Function0 onAction;

    public final float width;

    public final float height;

    public final boolean active;

    public final Function0 onLongPress;

    public final Function1 onClose;

    public final Function1 onRetry;

    public final Function3 renderItem;

    public final Function0 onDismiss;

    public final Function1 onShow;

    public final Function0 onHide;

    /**
     * Change flags from the original drawItem call; invoke ORs in bit 0 before passing them
     * through updateChangedFlags.
     */
    public final int flags;

    /**
     * Second flag word, passed through updateChangedFlags without the OR that is applied to flags.
     */
    public final int extraFlags;

    /**
     * Handed to drawItem unchanged as its final argument on every invoke.
     */
    public final int count;

    public ListContent(ScreenKey key, String text, boolean selected, SyncManager repo, PaperKind kind, Function1 onSelect, SignedIn signedIn, Function1 onTap, Function0 onAction, float width, float height, boolean active, Function0 onLongPress, Function1 onClose, Function1 onRetry, Function3 renderItem, Function0 onDismiss, Function1 onShow, Function0 onHide, int flags, int extraFlags, int count) {
        this.key = key;
        this.text = text;
        this.selected = selected;
        this.repo = repo;
        this.kind = kind;
        this.onSelect = onSelect;
        this.signedIn = signedIn;
        this.onTap = onTap;
        this.onAction = onAction;
        this.width = width;
        this.height = height;
        this.active = active;
        this.onLongPress = onLongPress;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.renderItem = renderItem;
        this.onDismiss = onDismiss;
        this.onShow = onShow;
        this.onHide = onHide;
        this.flags = flags;
        this.extraFlags = extraFlags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // With flags 4, for example, the value given to updateChangedFlags is 5, because bit 0 is
        // always set here.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int updatedExtraFlags = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags);
        // The Composer comes from the caller of invoke, not from construction, so each replay
        // draws into whichever composition is running at that moment.
        ShortcutHelper.drawItem(this.key, this.text, this.selected, this.repo, this.kind, this.onSelect, this.signedIn, this.onTap, this.onAction, this.width, this.height, this.active, this.onLongPress, this.onClose, this.onRetry, this.renderItem, this.onDismiss, this.onShow, this.onHide, composer, updatedFlags, updatedExtraFlags, this.count);
        return Unit.INSTANCE;
    }
}
