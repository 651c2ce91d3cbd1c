/*
 * Stores the eight arguments of one LongSparseCleaner.renderFileCard call and replays that call
 * each time invoke receives a Composer, so the same file card can be emitted again without
 * rebuilding its inputs. The constructor only assigns fields. invoke derives fresh changed flags
 * from the stored changedFlags on every call, hands defaultFlags over as stored, and returns
 * Unit.INSTANCE.
 */
package app.agent;

import app.files3.LongSparseCleaner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileCardWrapper implements Function2 {
    public final String subtitle;
    public final Function0 onClick;
    /**
     * Kept as given, since invoke never writes it back, so repeated calls all start from the same
     * value.
     */
    public final int changedFlags;
    public final int defaultFlags;
    public final FileKind kind;
    public final String path;
    public final String title;
    public final Modifier modifier;

    public FileCardWrapper(String title, String path, FileKind kind, String subtitle, Modifier modifier, Function0 onClick, int changedFlags, int defaultFlags) {
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.kind = kind;
        this.path = path;
        this.title = title;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 1 is always set on changedFlags before updateChangedFlags. defaultFlags is passed unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags((this.changedFlags | 1));
        LongSparseCleaner.renderFileCard(this.title, this.path, this.kind, this.subtitle, this.modifier, this.onClick, ((Composer) composer), flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
