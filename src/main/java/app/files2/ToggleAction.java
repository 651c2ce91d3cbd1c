/*
 * Toggles one book's id in a shared selection list. If the id is present it is removed; if absent,
 * it is added unless removeOnly is set. Because the list is a SnapshotStateList, each change is
 * observable by snapshot readers. Both variants run the same steps.
 */
package app.files2;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
    public final int variant;

    public final BookFile item;
    public final SnapshotStateList selection;
    /**
     * When true, the action can only deselect. Example: with selection ["a"] and item "b", the
     * list stays ["a"].
     */
    public final boolean removeOnly;

    public ToggleAction(BookFile bookFile, SnapshotStateList ts, boolean z, int i) {
        this.variant = i;
        this.item = bookFile;
        this.selection = ts;
        this.removeOnly = z;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                String str = this.item.bookId;
                SnapshotStateList ts = this.selection;
                // Only the contains check decides the branch. Example: selection ["a", "b"] and
                // item "a" gives ["b"].
                if (ts.contains(str)) {
                    ts.remove(str);
                } else if (!this.removeOnly) {
                    ts.add(str);
                }
                return Unit.INSTANCE;
            default:
                String str2 = this.item.bookId;
                SnapshotStateList ts2 = this.selection;
                if (ts2.contains(str2)) {
                    ts2.remove(str2);
                } else if (!this.removeOnly) {
                    ts2.add(str2);
                }
                return Unit.INSTANCE;
        }
    }
}
