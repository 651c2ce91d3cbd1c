/*
 * Handles a tap on one option of a Choice group. After a debounce check against the shared clock
 * state, it triggers haptic feedback. A multi-choice group then has the option's index toggled in
 * the selectedIds set. A single-choice group instead submits a Picked answer through
 * AnswerViewsKt.launchRequest. scope, selectionCount, pendingRefresh, multiSelect and item are
 * only passed on to launchRequest.
 */
package app.ui;

import android.view.View;
import app.chat.Choice;
import kotlin.collections.SetsKt;
import app.chat.Option;
import app.chat.ChoiceAnswer.Picked;
import app.chat.SyncManager;

import java.util.Set;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class SelectionToggleAction implements Function0 {
    public final int index;
    public final boolean suppressed;
    public final View anchorView;
    public final Choice group;
    public final MutableLongState clock;
    public final MutableState selectedIds;
    public final CoroutineScope scope;
    public final MutableState selectionCount;
    public final MutableState pendingRefresh;
    public final boolean multiSelect;
    public final SyncManager item;

    public SelectionToggleAction(int index, boolean suppressed, View anchorView, Choice group, MutableLongState clock, MutableState selectedIds, CoroutineScope scope, MutableState selectionCount, MutableState pendingRefresh, boolean multiSelect, SyncManager item) {
        this.index = index;
        this.suppressed = suppressed;
        this.anchorView = anchorView;
        this.group = group;
        this.clock = clock;
        this.selectedIds = selectedIds;
        this.scope = scope;
        this.selectionCount = selectionCount;
        this.pendingRefresh = pendingRefresh;
        this.multiSelect = multiSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        boolean suppressed = this.suppressed;
        // Ignore taps that arrive within 500 ms of the last recorded time
        if (!suppressed && System.currentTimeMillis() - this.clock.getLongValue() > 500L) {
            View anchorView = this.anchorView;
            // With no view, only the feedback is skipped, and the selection logic still runs.
            if (anchorView != null) {
                anchorView.performHapticFeedback(4);
            }
            Choice group = this.group;
            int index = this.index;
            if (group.getMulti()) {
                MutableState selectedIds = this.selectedIds;
                // A new set is built rather than the current one changed, so the state receives a
                // new object. For example, {1, 3} with index 3 becomes {1}, and with index 2
                // becomes {1, 2, 3}.
                selectedIds.setValue(((Set) selectedIds.getValue()).contains(Integer.valueOf(index))
                        ? SetsKt.minus((Set) selectedIds.getValue(), Integer.valueOf(index))
                        : SetsKt.plus((Set) selectedIds.getValue(), Integer.valueOf(index)));
            } else {
                // getOrNull turns an index out of range into a no-op instead of throwing.
                Option option = CollectionsKt.getOrNull(group.getOptions(), index);
                if (option != null) {
                    // The answer lists only this one index, and the option's label is passed with
                    // it. suppressed is always false here, as the outer check requires.
                    Picked picked = new Picked(CollectionsKt.listOf(index));
                    AnswerViewsKt.launchRequest(suppressed, this.scope, this.selectionCount, this.pendingRefresh, this.multiSelect, this.item, group, index, picked, option.getLabel());
                }
            }
        }
        return Unit.INSTANCE;
    }
}
