/*
 * Holds every argument of one AttachmentPicker.circleButton call so that the call can be made
 * again later as a Kotlin Function2. Compose passes in a Composer and an Integer. invoke adjusts
 * the stored change flags through RecomposeScopeImplKt.updateChangedFlags and calls circleButton
 * with the same model, label, callback, modifier, sizes, style and enabled flag. The instance has
 * no mutable state, so each invoke repeats the same call.
 */
package app.paint;

import app.files3.AttachmentPicker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ContentLambda implements Function2 {
    /**
     * These are the change flags from the original call; they are never written after
     * construction.
     */
    public final int changedFlags;
    public final int defaultFlags;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function0 onClick;
    public final float padding;
    public final String label;
    public final ButtonVariant model;
    public final float spacing;
    public final PaperType style;

    /**
     * The constructor only stores references and does no checks, so a null here reaches
     * circleButton unchanged.
     */
    public ContentLambda(ButtonVariant model, String label, Function0 onClick, Modifier modifier, float padding, float spacing, PaperType style, boolean enabled, int changedFlags, int defaultFlags) {
        this.model = model;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.padding = padding;
        this.spacing = spacing;
        this.style = style;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only null-checked by getClass, and its value plays no part in
        // the call.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit is always set before the call to updateChangedFlags, so changedFlags 6 becomes 7.
        // defaultFlags is passed on unchanged.
        int i = changedFlags | 1;
        int delta = RecomposeScopeImplKt.updateChangedFlags(i);
        AttachmentPicker.circleButton(this.model, this.label, this.onClick, this.modifier, this.padding, this.spacing, this.style, this.enabled, composer, delta, this.defaultFlags);
        // Unit is returned to satisfy the Function2 contract; anything circleButton throws
        // propagates instead.
        return Unit.INSTANCE;
    }
}
