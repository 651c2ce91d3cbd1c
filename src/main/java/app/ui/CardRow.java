/*
 * Replays a markdown table render. It stores the table, two text styles, four packed colours, a
 * font family and a label. When called with a Composer, it hands them unchanged to
 * `MarkdownRenderer.TableBlock`.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;

public final class CardRow implements Function2 {
    public final Table table;
    public final TextStyle cellStyle;
    public final TextStyle headerStyle;
    /**
     * This and the next three longs are colour values passed straight through. Their meaning is
     * fixed by `TableBlock`'s parameter order, so swapping constructor arguments silently swaps
     * colours.
     */
    public final long borderColor;
    public final long headerColor;
    public final long stripeColor;
    public final long linkColor;
    public final FontFamily font;
    public final String label;
    public final int changed;

    public CardRow(Table table, TextStyle textStyleHolder, TextStyle textStyleHolder2,
            long j, long j2, long j3, long j4, FontFamily typeface,
            String str, int i) {
        this.table = table;
        this.cellStyle = textStyleHolder;
        this.headerStyle = textStyleHolder2;
        this.borderColor = j;
        this.headerColor = j2;
        this.stripeColor = j3;
        this.linkColor = j4;
        this.font = typeface;
        this.label = str;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The caller's changed mask with its lowest bit set, so the restarted table call runs its
        // body.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MarkdownRenderer.TableBlock(this.table, this.cellStyle, this.headerStyle, this.borderColor, this.headerColor,
                this.stripeColor, this.linkColor, this.font, this.label, composer, changed);
        return Unit.INSTANCE;
    }
}
