package app.chat;

import app.explore.ShortcutHelper;
import app.paint.PaperKind;
import app.actions2.SignedIn;

/**
 * Holds every argument of ShortcutHelper.drawItem so that the item can be drawn again with the
 * same values, including the three flag words.
 */
public final class ListContent implements e9.p_2 {

    public final ScreenKey key;

    public final String text;

    public final boolean selected;

    public final ChatRepository repo;

    public final PaperKind kind;

    public final e9.l_2 onSelect;

    public final SignedIn signedIn;

    public final e9.l_2 onTap;

    public final e9.a_2 onAction;

    public final float width;

    public final float height;

    public final boolean active;

    public final e9.a_2 onLongPress;

    public final e9.l_2 onClose;

    public final e9.l_2 onRetry;

    public final e9.q_2 renderItem;

    public final e9.a_2 onDismiss;

    public final e9.l_2 onShow;

    public final e9.a_2 onHide;

    public final int flags;

    public final int extraFlags;

    public final int count;

    public ListContent(ScreenKey key, String text, boolean selected, ChatRepository repo, PaperKind kind, e9.l_2 onSelect, SignedIn signedIn, e9.l_2 onTap, e9.a_2 onAction, float width, float height, boolean active, e9.a_2 onLongPress, e9.l_2 onClose, e9.l_2 onRetry, e9.q_2 renderItem, e9.a_2 onDismiss, e9.l_2 onShow, e9.a_2 onHide, int flags, int extraFlags, int count) {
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
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // Bit 1 is forced on in flags before conversion. extraFlags is converted unchanged, and
        // count is passed raw.
        int updatedFlags = s1.q_2.I(this.flags | 1);
        int updatedExtraFlags = s1.q_2.I(this.extraFlags);
        ShortcutHelper.drawItem(this.key, this.text, this.selected, this.repo, this.kind, this.onSelect, this.signedIn, this.onTap, this.onAction, this.width, this.height, this.active, this.onLongPress, this.onClose, this.onRetry, this.renderItem, this.onDismiss, this.onShow, this.onHide, composer, updatedFlags, updatedExtraFlags, this.count);
        return q8.w_2.a;
    }
}
