/*
 * One Function2 class serves three unrelated lambdas, chosen by mode: mode 0 is a composable body
 * that shows a payment explanation for an OwnCard, mode 1 aligns with a horizontal Alignment, and
 * every other mode aligns with a vertical one. The target field holds whatever object the chosen
 * branch casts it to, so a target that does not fit its mode fails with ClassCastException on
 * invoke.
 */
package wallet;

import app.office.AgentLinkSheet;
import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaymentLambda implements Function2 {

    public final int mode;
    public final Object target;

    public PaymentLambda(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Object target = this.target;

        switch (this.mode) {
            case 0:
                OwnCard card = (OwnCard) target;
                Composer composer = (Composer) arg1;
                int changed = (Integer) arg2;
                // The label is drawn only when shouldExecute agrees; with changed = 2 the first
                // argument is false, so the composer may skip straight to the group end.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    String body = card.hasToken() ? "Each payment gets a one-time card number, so the shop never sees your real one."
                            : "Each payment needs your tap and security code";
                    TextStyle.Companion.getClass();
                    PaperType color = PaperType.Ink2;
                    AgentLinkSheet.drawTextLabel(body, TextStyle.A, null, color, null, 0, 0, 0x6, null, false, null, composer, 3120, 1908);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Alignment.Horizontal alignment = (Alignment.Horizontal) target;
                // Gives the offset of a zero-size item inside the space in arg1, for example 50
                // for centered alignment in a space of 100.
                return Integer.valueOf(alignment.align(
                        0,
                        (Integer) arg1,
                        (androidx.compose.ui.unit.LayoutDirection) arg2));
            default:
                Alignment.Vertical verticalAlignment = (Alignment.Vertical) target;
                return Integer.valueOf(verticalAlignment.align(
                        0,
                        (Integer) arg1));
        }
    }
}
