/*
 * Steps a page selection by one. invoke reads the current index from the shared MutableIntState,
 * offsets it, and hands it to AttachmentPicker.launchPageSelection together with every captured
 * value, including the same state holder.
 */
package app.files2;

import app.files3.AttachmentPicker;
import app.ui.ParsedMarkdownDoc;

import java.util.List;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Moves the page selection one step back (mode 0) or forward (any other mode) from listState.getIntValue().
 */
public final class PageChangeAction implements Function0 {
    public final MutableIntState $listState;
    public final ScrollState $content;
    public final String $id;
    public final List $it;
    public final boolean $modules;
    public final ParsedMarkdownDoc $pdfDoc;
    public final CoroutineScope $sheet;
    public final SnapshotStateMap $viewMentions;
    public final int mode;

    /**
     * The constructor takes mode first and the state holders near the end, in an order that
     * differs from the field order; callers must match it.
     */
    public PageChangeAction(int mode, SnapshotStateMap viewMentions, String id, List list, CoroutineScope coroutineScope, MutableIntState listState, ScrollState content, ParsedMarkdownDoc parsedMarkdownDoc, boolean modules) {
        this.mode = mode;
        this.$listState = listState;
        this.$it = list;
        this.$sheet = coroutineScope;
        this.$modules = modules;
        this.$viewMentions = viewMentions;
        this.$content = content;
        this.$pdfDoc = parsedMarkdownDoc;
        this.$id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The range is not limited here: an index of 0 is passed as -1 in this branch, and
                // an index of 3 becomes 2 here or 4 in the other branch.
                MutableIntState listState = this.$listState;
                AttachmentPicker.launchPageSelection(listState.getIntValue() - 1, this.$viewMentions, this.$id, this.$it, this.$sheet, listState, this.$content, this.$pdfDoc, this.$modules);
                break;
            default:
                listState = this.$listState;
                AttachmentPicker.launchPageSelection(listState.getIntValue() + 1, this.$viewMentions, this.$id, this.$it, this.$sheet, listState, this.$content, this.$pdfDoc, this.$modules);
                break;
        }
        return Unit.INSTANCE;
    }
}
