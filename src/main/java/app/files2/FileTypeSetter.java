/*
 * Closes a menu and sets a report target for a book file when invoked. It writes to two shared
 * MutableState holders, first the menu state, then a new ReportTarget of kind "file" built from
 * the book's id, author and name. The mode changes only what the menu state is set to.
 */
package app.files2;

import app.agent.ReportTarget;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileTypeSetter implements Function0 {
    public final BookFile $book$inlined;
    public final MutableState $menuOpen$delegate$inlined;
    public final MutableState $shareTarget$delegate$inlined;
    public final int mode;

    public FileTypeSetter(BookFile bookFile, MutableState menuOpen, MutableState shareTarget, int mode) {
        this.mode = mode;
        this.$book$inlined = bookFile;
        this.$menuOpen$delegate$inlined = menuOpen;
        this.$shareTarget$delegate$inlined = shareTarget;
    }

    @Override
    public final Object invoke() {
        // Mode 0 stores Boolean.FALSE in the menu state, while every other mode stores null, so
        // readers of that state must handle both values.
        switch (this.mode) {
            case 0:
                BookFile bookFile;
                MutableState mutableState = this.$menuOpen$delegate$inlined;
                Boolean valueOf = Boolean.FALSE;
                mutableState.setValue(valueOf);
                MutableState mutableState2 = this.$shareTarget$delegate$inlined;
                bookFile = this.$book$inlined;
                // A new ReportTarget is created on each call, so every invoke writes a fresh
                // object into the share state, even for the same book.
                ReportTarget target = new ReportTarget("file", bookFile.bookId, bookFile.getAuthor(), bookFile.name);
                mutableState2.setValue(target);
                break;
            case 1:
                this.$menuOpen$delegate$inlined.setValue(null);
                MutableState mutableState3 = this.$shareTarget$delegate$inlined;
                BookFile bookFile2 = this.$book$inlined;
                ReportTarget reportTarget = new ReportTarget("file", bookFile2.bookId, bookFile2.getAuthor(), bookFile2.name);
                mutableState3.setValue(reportTarget);
                break;
            default:
                this.$menuOpen$delegate$inlined.setValue(null);
                MutableState mutableState4 = this.$shareTarget$delegate$inlined;
                BookFile bookFile3 = this.$book$inlined;
                ReportTarget reportTarget2 = new ReportTarget("file", bookFile3.bookId, bookFile3.getAuthor(), bookFile3.name);
                mutableState4.setValue(reportTarget2);
                break;
        }
        return Unit.INSTANCE;
    }
}
