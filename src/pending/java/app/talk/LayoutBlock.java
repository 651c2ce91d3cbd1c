package app.talk;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;

/**
 * Re-invokes LayoutBlockContent with the captured arguments. The second argument is only checked
 * to be an Integer; its value is ignored.
 */
public final class LayoutBlock implements e9.p_2 {
    public final long anchor;
    public final float width;
    public final float height;
    public final String title;
    public final String subtitle;
    public final float padding;
    public final float spacing;
    public final SyncManager style;
    public final e9.l_2 onClick;
    public final e9.a_2 header;
    public final e9.a_2 footer;
    public final int flags;
    public final int count;

    public LayoutBlock(float width, long anchor, float height, String title, String subtitle, float padding, float spacing, SyncManager style, e9.l_2 onClick, e9.a_2 header, e9.a_2 footer, int flags, int count) {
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
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // The low bit of flags is forced on before the s1.q_2.I call. count goes through s1.q_2.I
        // without that bit.
        int changedFlags = s1.q_2.I(this.flags | 1);
        int changedCount = s1.q_2.I(this.count);
        float width = this.width;
        long anchor = this.anchor;
        float height = this.height;
        String title = this.title;
        String subtitle = this.subtitle;
        float padding = this.padding;
        float spacing = this.spacing;
        SyncManager style = this.style;
        e9.a_2 header = this.header;
        e9.a_2 footer = this.footer;
        // width comes before anchor here, matching both the constructor and LayoutBlockContent,
        // not the field order.
        LongSparseCleaner.LayoutBlockContent(width, anchor, height, title, subtitle, padding, spacing, style, this.onClick, header, footer, composer, changedFlags, changedCount);
        return q8.w_2.a;
    }
}
