/*
 * Re-runs WorkMediaSection with the captured work item, attachment list, index, media, enabled and
 * selected flags, language and four callbacks whenever Compose restarts the scope. No changed mask
 * is captured, so each replay starts from the force bit alone. The Integer argument must be
 * present but its value is ignored.
 */
package app.ui;

import app.paint.AppLanguage;
import app.work.WorkItem;
import app.work.WorkMedia;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {

    public final WorkItem item;
    public final List attachments;
    public final int index;
    public final WorkMedia media;
    public final boolean enabled;
    public final boolean selected;
    public final AppLanguage language;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final Function1 onRemove;
    public final Function1 onOpen;

    public ContentLambda(WorkItem item, List attachments, int index, WorkMedia media, boolean enabled, boolean selected, AppLanguage language, Function1 onSelect, Function0 onDismiss, Function1 onRemove, Function1 onOpen, int variant) {
        this.item = item;
        this.attachments = attachments;
        this.index = index;
        this.media = media;
        this.enabled = enabled;
        this.selected = selected;
        this.language = language;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onRemove = onRemove;
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke(Object composable, Object row) {
        Composer composer = (Composer) composable;
        ((Integer) row).intValue();
        // A mask of just 1 sets only the force bit, so every parameter slot reads as uncertain and
        // WorkMediaSection compares the arguments itself rather than trusting earlier stability
        // information.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Argument order follows the constructor, with the composer and flags appended last as
        // Compose expects.
        AnswerViewsKt.WorkMediaSection(this.item, this.attachments, this.index, this.media, this.enabled, this.selected, this.language, this.onSelect, this.onDismiss, this.onRemove, this.onOpen, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
