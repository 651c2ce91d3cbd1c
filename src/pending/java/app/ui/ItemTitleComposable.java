package app.ui;

/**
 * Renders the title of the item at a given index. Each item must be a q8.h_2 whose j field holds a
 * String.
 */
public final class ItemTitleComposable implements e9.r_2 {
    public final m9.i_2 items;

    public ItemTitleComposable(m9.i_2 items) {
        this.items = items;
    }

    @Override
    public final Object f(Object scopeObj, Object indexObj, Object composerObj, Object changedObj) {
        int flags;
        b1.c_2 scope = (b1.c_2) scopeObj;
        int index = ((Number) indexObj).intValue();
        int indexBit;
        s1.p_2 composer = (s1.p_2) composerObj;
        int changed = ((Number) changedObj).intValue();
        // Compose change flags: recompose only when the scope or index may have changed
        if ((changed & 6) == 0) {
            int scopeBit = composer.g(scope) ? 4 : 2;
            flags = changed | scopeBit;
        } else {
            flags = changed;
        }
        if ((changed & 48) == 0) {
            if (composer.e(index)) {
                indexBit = 32;
            } else {
                indexBit = 16;
            }
            flags |= indexBit;
        }
        // 147 is 1|2|16|128. The result equals 146 only when 2, 16 and 128 are set and the low bit
        // is clear.
        if (composer.T(flags & 1, (flags & 147) != 146)) {
            q8.h_2 item = (q8.h_2) this.items.get(index);
            // b0 is paired with q(false) after the label. Keep the two calls balanced.
            composer.b0(-430053130);
            AnswerViewsKt.showFaintLabel(0, null, (String) item.j, composer);
            composer.q(false);
        } else {
            composer.W();
        }
        return q8.w_2.a;
    }
}
