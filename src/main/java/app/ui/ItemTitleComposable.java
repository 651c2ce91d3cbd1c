package app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Renders the title of the item at a given index. Each item must be a Pair whose j field holds a
 * String.
 */
public final class ItemTitleComposable implements Function4 {
    public final java.util.List items;

    public ItemTitleComposable(java.util.List items) {
        this.items = items;
    }

    @Override
    public final Object invoke(Object scopeObj, Object indexObj, Object composerObj, Object changedObj) {
        int flags;
        LazyItemScope scope = (LazyItemScope) scopeObj;
        int index = ((Number) indexObj).intValue();
        int indexBit;
        Composer composer = (Composer) composerObj;
        int changed = ((Number) changedObj).intValue();
        // Compose change flags: recompose only when the scope or index may have changed
        if ((changed & 6) == 0) {
            int scopeBit = composer.changed(scope) ? 4 : 2;
            flags = changed | scopeBit;
        } else {
            flags = changed;
        }
        if ((changed & 48) == 0) {
            if (composer.changed(index)) {
                indexBit = 32;
            } else {
                indexBit = 16;
            }
            flags |= indexBit;
        }
        // 147 is 1|2|16|128. The result equals 146 only when 2, 16 and 128 are set and the low bit
        // is clear.
        if (composer.shouldExecute((flags & 147) != 146, flags & 1)) {
            Pair item = (Pair) this.items.get(index);
            // b0 is paired with q(false) after the label. Keep the two calls balanced.
            composer.startReplaceGroup(-430053130);
            AnswerViewsKt.showFaintLabel(0, null, (String) item.getSecond(), composer);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
