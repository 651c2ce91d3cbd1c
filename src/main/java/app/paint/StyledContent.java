/*
 * Stores every argument of an indicator call and, when invoked with a Composer and an Integer,
 * replays them into AttachmentPicker.drawIndicator with refreshed change flags. The Integer
 * argument is only null-checked through getClass, and defaultFlags is passed through unchanged.
 */
package app.paint;

import app.files3.AttachmentPicker;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Color;

public final class StyledContent implements Function2 {
    public final ButtonVariant kind;
    public final Modifier tint;
    public final float scale;
    public final PaperType surface;
    public final Color shape;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;

    public StyledContent(ButtonVariant buttonVariant, Modifier modifier, float scale, PaperType paperType, Color shape, boolean enabled, int changedFlags, int defaultFlags) {
        this.kind = buttonVariant;
        this.tint = modifier;
        this.scale = scale;
        this.surface = paperType;
        this.shape = shape;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Setting the low bit before updateChangedFlags makes the call run instead of being
        // skipped, following Compose's change-flag convention.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Arguments are passed in the order they were captured, followed by the composer and both
        // flag values.
        AttachmentPicker.drawIndicator(this.kind, this.tint, this.scale, this.surface, this.shape, this.enabled, composer, updatedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
