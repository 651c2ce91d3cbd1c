/*
 * Draws the action sheet for one BookFile. The inputs are the file, a progress flag and the
 * Composer. It builds a subtitle plus title, message and button texts, then shows a confirmation
 * dialog whose actions are remembered across recompositions. When the flag is true it also shows a
 * progress indicator. Nearly every text and action depends on bookFile.isTrashed(). A trashed file
 * gets restore wording and a days-left label. Any other file gets move-to-Recently-Deleted wording
 * and a secondary Archive or Restore button.
 */
package app.files2;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.ranges.RangesKt;
import app.dispatch.ComposeHelpers;
import app.files.FileRepository;
import app.paint.AppLanguage;
import app.paint.Localizer;
import app.util.UiUtils;
import app.widget.holder.StringKeyFactory;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function4;
import progress.ProgressIndicators;
import ui.SheetContent;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class TrashedFileActions implements Function4 {
    public final AppLanguage $language;
    public final CoroutineScope $scope;
    public final FileRepository $state;
    public final long $now;
    public final Function1 $onAction;

    public TrashedFileActions(AppLanguage appLanguage, CoroutineScope coroutineScope, FileRepository fileRepository, long j10, Function1 function1) {
        this.$language = appLanguage;
        this.$scope = coroutineScope;
        this.$state = fileRepository;
        this.$now = j10;
        this.$onAction = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        final BookFile bookFile = (BookFile) obj;
        boolean showProgress = (Boolean) obj2;
        Composer composer = (Composer) obj3;
        String kindLabel = FileTypes.kindLabel(bookFile.kind, bookFile.extension, this.$language);
        Number number = bookFile.trashedMs;
        Integer daysLeft;
        if (number != null) {
            long elapsed = this.$now - number.longValue();
            // Takes 30 minus the whole days elapsed, where 86400000 ms is one day, and clamps the
            // result to 1..30. A negative elapsed time counts as 0. Example: trashed 2.5 days ago
            // gives 30 − 2 = 28. After 40 days, −10 is clamped to 1.
            daysLeft = RangesKt.coerceIn(30 - (int) ((elapsed < 0L ? 0L : elapsed) / 86400000L), 1, 30);
        } else {
            daysLeft = null;
        }
        // Only files with origin "made" and current above 1 get a version label.
        String versionLabel = (bookFile.origin.equals("made") && bookFile.current > 1) ? StringKeyFactory.slotKey(bookFile.current, "v") : null;
        // A trashed file with a known timestamp shows the days left in place of its day.
        final String dayLabel = (bookFile.isTrashed() && daysLeft != null) ? Localizer.INSTANCE.translate("%lld days left", new Object[]{daysLeft}, this.$language) : bookFile.day;
        String pinnedLabel = bookFile.pinned ? Localizer.INSTANCE.translateWithDecorations("Pinned", this.$language) : null;
        // Null parts are dropped before joining with " · ", so missing labels leave no empty
        // separators. A limit of −1 means the text is never truncated.
        String subtitle = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{kindLabel, versionLabel, dayLabel, pinnedLabel}), " \u00b7 ", "", "", -1, "...", null);
        String secondaryLabel = "Restore";
        String confirmLabel = bookFile.isTrashed() ? "Restore" : "Delete";
        String title = bookFile.isTrashed() ? "Restore file?" : "Move to Recently Deleted?";
        final String message = bookFile.isTrashed() ? ComposeHelpers.concatThree("Returns \u201c", bookFile.name, "\u201d to Files.") : "You can recover it for 30 days.";
        // The secondary label is "Archive" for a file that is not archived and "Restore" for one
        // that is. It has no effect when the file is trashed, because then no secondary action
        // exists.
        if (!bookFile.archived) {
            secondaryLabel = "Archive";
        }
        boolean isTrashed = bookFile.isTrashed();
        final CoroutineScope coroutineScope = this.$scope;
        final FileRepository fileRepository = this.$state;
        // The Empty marker means the remembered slot has never been filled on this composition.
        Object emptyMarker = Composer.Companion.getEmpty();
        Function0 secondaryAction;
        if (!isTrashed) {
            // Each branch opens its own replace group, so the slot positions stay consistent
            // whichever branch runs.
            composer.startReplaceGroup(-645682165);
            // The action is rebuilt only when the scope, repository or file changes. Otherwise the
            // same instance is reused.
            boolean changed = composer.changed(coroutineScope) | composer.changed(fileRepository) | composer.changed(bookFile);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == emptyMarker) {
                remembered = new FileSheetAction(coroutineScope, fileRepository, bookFile);
                composer.updateRememberedValue(remembered);
            }
            secondaryAction = (Function0) remembered;
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-645572487);
            composer.endReplaceGroup();
            secondaryAction = null;
        }
        boolean changed = composer.changed(coroutineScope) | composer.changed(bookFile) | composer.changed(fileRepository);
        Object confirmAction = composer.rememberedValue();
        if (changed || confirmAction == emptyMarker) {
            // The argument order here is scope, file, repository, which differs from the secondary
            // action.
            confirmAction = new FileSheetAction(coroutineScope, bookFile, fileRepository);
            composer.updateRememberedValue(confirmAction);
        }
        UiUtils.DeleteConfirmDialog(null, confirmLabel, title, message, secondaryLabel, secondaryAction, true, true, false, null, null, (Function0) confirmAction,
                ComposableLambdaKt.rememberComposableLambda(1360147109, true, new SheetContent(this.$onAction, bookFile, subtitle, 7), composer, 54), composer, 113246208, 3601);
        // Each branch opens a different group, and both are closed by the single endReplaceGroup
        // that follows.
        if (showProgress) {
            composer.startReplaceGroup(-20749573);
            ProgressIndicators.Indicator(null, composer, 0, 1);
        } else {
            composer.startReplaceGroup(-659163755);
        }
        composer.endReplaceGroup();
        return Unit.INSTANCE;
    }
}
