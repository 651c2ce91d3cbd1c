/*
 * Row content that draws this.title as an ink-paper label in weight-500 text, with the call's
 * layout arguments chosen by kind. Kinds 0 and 1 are identical and cap width at 160, kind 2 passes
 * no modifier, and any other kind caps width at 180. Every branch follows the same skip check,
 * drawing only when shouldExecute allows and otherwise skipping to the group end.
 */
package app.files2;

import app.office.AgentLinkSheet;
import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.interop.ComposeLayout;

public final class InkIconContent implements Function3 {
    public final int kind;
    public final String title;

    public InkIconContent(String str, int i) {
        this.kind = i;
        this.title = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                RowScope sizedBoxSpacer = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                sizedBoxSpacer.getClass();
                // Runs unless the changed bits under mask 17 equal exactly 16, meaning no change
                // was reported and bit 0 is clear; bit 0 is also passed as the force flag.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    TextStyle.Companion.getClass();
                    TextStyle style = TextStyle.presets.withWeight(500);
                    Modifier modifier = ComposeLayout.widthIn(Modifier.Companion, Float.NaN, 160);
                    // The trailing two ints are bit masks for this call and must be updated
                    // together with any change to its argument list.
                    AgentLinkSheet.drawTextLabel(this.title, style, modifier, PaperType.Ink, null, 1, 2, 0, null, true, null, composer, 807079296, 1424);
                } else {
                    // Skipping keeps the label emitted by the last run.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Produces the same label as kind 0.
            case 1:
                RowScope sizedBoxSpacer2 = (RowScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                sizedBoxSpacer2.getClass();
                if (composer2.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    TextStyle.Companion.getClass();
                    TextStyle style2 = TextStyle.presets.withWeight(500);
                    Modifier modifier2 = ComposeLayout.widthIn(Modifier.Companion, Float.NaN, 160);
                    AgentLinkSheet.drawTextLabel(this.title, style2, modifier2, PaperType.Ink, null, 1, 2, 0, null, true, null, composer2, 807079296, 1424);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                RowScope sizedBoxSpacer3 = (RowScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = (Integer) obj3;
                sizedBoxSpacer3.getClass();
                if (composer3.shouldExecute((intValue3 & 17) != 16, intValue3 & 1)) {
                    TextStyle.Companion.getClass();
                    // Kind 2 has no width limit and passes zeros, nulls and false where the other
                    // branches pass 1, 2 and true.
                    AgentLinkSheet.drawTextLabel(this.title, TextStyle.presets.withWeight(500), null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer3, 3072, 2036);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                RowScope sizedBoxSpacer4 = (RowScope) obj;
                Composer composer4 = (Composer) obj2;
                int intValue4 = (Integer) obj3;
                sizedBoxSpacer4.getClass();
                if (composer4.shouldExecute((intValue4 & 17) != 16, intValue4 & 1)) {
                    TextStyle.Companion.getClass();
                    TextStyle style3 = TextStyle.presets.withWeight(500);
                    // Same as kind 0 but with a 180 width cap and 0 in place of 2.
                    Modifier modifier3 = ComposeLayout.widthIn(Modifier.Companion, Float.NaN, 180);
                    AgentLinkSheet.drawTextLabel(this.title, style3, modifier3, PaperType.Ink, null, 1, 0, 0, null, true, null, composer4, 805506432, 1488);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
