/*
 * Wraps a text and a flag value as a composable lambda. classId 0 draws the text with
 * ContractPreviews.drawCaption, and any other id draws it with AnswerViewsKt.renderFaintText.
 */
package app.preview;

import app.ui.AnswerViewsKt;



import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContent implements Function2 {
    public final int classId;
    public final String $text;
    public final int $document;

    /**
     * Arguments come as text, flag value, then id, with the id last.
     */
    public TextContent(String str, int i, int i2) {
        this.classId = i2;
        this.$text = str;
        this.$document = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming int is not used. Instead the stored value with bit 0 set goes
                // through updateChangedFlags; for example, a stored 6 becomes 7 before that call.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$document | 1);
                ContractPreviews.drawCaption(this.$text, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$document | 1);
                AnswerViewsKt.renderFaintText(this.$text, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
