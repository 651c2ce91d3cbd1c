package app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import app.chat.HandNote;
import app.chat.SyncManager;
import kotlin.jvm.functions.Function4;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;

/**
 * Renders one handoff card per list index, keeping the changed flags so unchanged rows can be
 * skipped.
 */
public final class ItemContent implements Function4 {
    public final List f$0;
    public final SyncManager f$1;
    public final Function1 f$2;

    public ItemContent(List listCursor, SyncManager syncManager, Function1 function1) {
        this.f$0 = listCursor;
        this.f$1 = syncManager;
        this.f$2 = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int i;
        LazyItemScope bounds = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        // Fold the changed state of the scope and the index into the flags
        if ((intValue2 & 6) == 0) {
            if (composer.changed(bounds)) {
                i = 4;
            } else {
                i = 2;
            }
            // Any bits already in the incoming flags are kept, and the new change bit is added.
            i = i | intValue2;
        } else {
            i = intValue2;
        }
        // The index is only checked when the caller has not already reported its state.
        if ((intValue2 & 48) == 0) {
            if (composer.changed(intValue)) {
                i |= 32;
            } else {
                i |= 16;
            }
        }
        // When execution is declined, skipToGroupEnd keeps the previously composed output for this
        // row.
        if (composer.shouldExecute((i & 147) != 146, i & 1)) {
            // The index must be within the range of f$0; bounds only takes part in change
            // tracking.
            HandNote handoff = (HandNote) this.f$0.get(intValue);
            SyncManager chatState = this.f$1;
            composer.startReplaceableGroup(-1114899363);
            Function1<HandNote, Unit> onClick = this.f$2;
            AnswerViewsKt.handoffCard(handoff, chatState, onClick, null, composer, 0);
            // This must pair with startReplaceableGroup above, or the group structure breaks.
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
