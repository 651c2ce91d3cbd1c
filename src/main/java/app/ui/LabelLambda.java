/*
 * Replays AnswerViewsKt.showCachedImage with two captured strings, a Modifier, a ContentScale and
 * an int. It passes the Composer from invoke plus two flag words: one refreshed through
 * updateChangedFlags and one kept as stored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelLambda implements Function2 {
    public final String items;
    public final String title;
    public final Modifier layoutModifier;
    public final ContentScale placement;
    public final int count;
    public final int changed;
    public final int defaults;

    /**
     * The three ints are stored as count, changed and defaults in that order. Of these, only
     * changed is rewritten when invoke runs.
     */
    public LabelLambda(String str, String str2, Modifier modifier, ContentScale placement, int i, int i2, int i3) {
        this.items = str;
        this.title = str2;
        this.layoutModifier = modifier;
        this.placement = placement;
        this.count = i;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer modifier = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed gets its low bit set before updateChangedFlags, while defaults is passed on unchanged. A
        // null second argument throws at getClass.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The Composer sits between count and the two flag words, matching showCachedImage's
        // parameter order.
        AnswerViewsKt.showCachedImage(this.items, this.title, this.layoutModifier, this.placement, this.count, modifier, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
