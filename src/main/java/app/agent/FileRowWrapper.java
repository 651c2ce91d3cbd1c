/*
 * Captures every argument of one LongSparseCleaner.renderFileRow call, including three callbacks
 * and two flag words, and re-issues that call whenever invoke is given a Composer. Nothing is
 * computed at construction. Each invoke recomputes the changed flags from the stored changedFlags,
 * leaves defaultFlags as stored and returns Unit.INSTANCE, so repeated calls emit the same row
 * from the same captured values.
 */
package app.agent;

import app.files3.LongSparseCleaner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileRowWrapper implements Function2 {
    public final String label;
    public final String description;
    public final Modifier modifier;
    public final String value;
    public final String hint;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final int changedFlags;
    public final int defaultFlags;

    public FileRowWrapper(String label, String description, Modifier modifier, String value, String hint, Function0 onClick, Function0 onLongClick, Function0 onDismiss, int changedFlags, int defaultFlags) {
        this.label = label;
        this.description = description;
        this.modifier = modifier;
        this.value = value;
        this.hint = hint;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 1 is always set on changedFlags before it goes through updateChangedFlags. defaultFlags is
        // passed through unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags((this.changedFlags | 1));
        // Arguments go out in the constructor's own order, so adding a parameter means keeping
        // both lists aligned by position.
        LongSparseCleaner.renderFileRow(this.label, this.description, this.modifier, this.value, this.hint, this.onClick, this.onLongClick, this.onDismiss, ((Composer) composer), flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
