package app.files2;

import app.files3.AttachmentPicker;
import app.paint.AppLanguage;
import app.ui.OutlineHeading;

import java.util.List;

/**
 * Re-invokes AttachmentPicker.showOutlineSheet with the captured arguments when the composer calls
 * it again.
 */
public final class RenderContentLambda implements e9.p_2 {
    public final List items;
    public final int count;
    public final OutlineHeading theme;
    public final String title;
    public final String subtitle;
    public final float size;
    public final e9.l_2 onClick;
    public final e9.a_2 onStart;
    public final e9.a_2 onEnd;
    public final e9.l_2 header;
    public final e9.l_2 footer;
    public final int flags;
    public final boolean enabled;
    public final AppLanguage colors;

    /**
     * The parameter order matches the showOutlineSheet argument order, not the order the fields
     * are declared in.
     */
    public RenderContentLambda(List list, int i, OutlineHeading outlineHeading, String str, String str2, boolean z, float f, AppLanguage appLanguage, e9.l_2 function1, e9.a_2 actionCallback, e9.a_2 actionCallback2, e9.l_2 function12, e9.l_2 function13, int i2) {
        this.items = list;
        this.count = i;
        this.theme = outlineHeading;
        this.title = str;
        this.subtitle = str2;
        this.enabled = z;
        this.size = f;
        this.colors = appLanguage;
        this.onClick = function1;
        this.onStart = actionCallback;
        this.onEnd = actionCallback2;
        this.header = function12;
        this.footer = function13;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on in flags before the value goes through s1.q_2.I as the last argument.
        AttachmentPicker.showOutlineSheet(this.items, this.count, this.theme, this.title, this.subtitle, this.enabled, this.size, this.colors, this.onClick, this.onStart, this.onEnd, this.header, this.footer, composer, s1.q_2.I(this.flags | 1));
        return q8.w_2.a;
    }
}
