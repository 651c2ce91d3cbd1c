/*
 * Calls one of four composables with the stored modifier, chosen by the variant fixed at
 * construction: 0 calls LongSparseCleaner.renderPlaceholder, 1 AgentLinkSheet.drawFaintContainer,
 * 2 AnswerViewsKt.PaperSurface, and any other value BoxKt.Box. Each invoke passes on the Composer
 * it receives and returns Unit.INSTANCE.
 */
package app.agent;

import app.files3.LongSparseCleaner;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VariantDispatcher implements Function2 {
    public final Modifier modifier;
    /**
     * Set once in the constructor, so every invoke on one instance takes the same branch.
     */
    public final int variant;

    public VariantDispatcher(Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int flags;
        // Variant 0 passes 7 to updateChangedFlags and the other variants pass 1. Any variant other than 0,
        // 1 or 2 falls through to BoxKt.Box.
        switch (this.variant) {
            case 0:
                // The 7 here differs from the 1 used by the other branches, so it stays tied to
                // renderPlaceholder if the branches are reordered.
                flags = RecomposeScopeImplKt.updateChangedFlags(7);
                LongSparseCleaner.renderPlaceholder(this.modifier, ((Composer) composer), flags);
                break;
            case 1:
                flags = RecomposeScopeImplKt.updateChangedFlags(1);
                AgentLinkSheet.drawFaintContainer(this.modifier, ((Composer) composer), flags);
                break;
            case 2:
                flags = RecomposeScopeImplKt.updateChangedFlags(1);
                AnswerViewsKt.PaperSurface(this.modifier, ((Composer) composer), flags);
                break;
            default:
                flags = RecomposeScopeImplKt.updateChangedFlags(1);
                BoxKt.Box(this.modifier, ((Composer) composer), flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
