/*
 * Captures every argument of AttachmentPicker.showOutlineSheet at construction so the same call
 * can be repeated later with only a Composer supplied. The Integer passed to invoke is unboxed and
 * otherwise ignored, and each call passes the stored values unchanged.
 */
package app.files2;

import app.files3.AttachmentPicker;
import app.paint.AppLanguage;
import app.ui.OutlineHeading;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RenderContentLambda implements Function2 {
    public final List items;
    public final int count;
    public final OutlineHeading theme;
    public final String title;
    public final String subtitle;
    public final float size;
    public final Function1 onClick;
    public final Function0 onStart;
    public final Function0 onEnd;
    public final Function1 header;
    public final Function1 footer;
    /**
     * Fixed at construction, so every invoke passes the same base mask.
     */
    public final int flags;
    public final boolean enabled;
    public final AppLanguage colors;

    /**
     * Parameter order differs from field order: enabled precedes size and colors, and the two
     * Function0 callbacks sit between onClick and header; invoke restores showOutlineSheet's
     * order.
     */
    public RenderContentLambda(List list, int i, OutlineHeading outlineHeading, String str, String str2, boolean z, float f, AppLanguage appLanguage, Function1 function1, Function0 actionCallback, Function0 actionCallback2, Function1 function12, Function1 function13, int i2) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on in flags before the value goes through updateChangedFlags as the last argument.
        AttachmentPicker.showOutlineSheet(this.items, this.count, this.theme, this.title, this.subtitle, this.enabled, this.size, this.colors, this.onClick, this.onStart, this.onEnd, this.header, this.footer, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
