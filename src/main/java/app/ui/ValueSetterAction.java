/*
 * Writes into a MutableState according to the variant. Variant 0 stores the line. Variant 1 stores
 * the line only when it has no emergency, inbound or talk card. Other variants store the line's
 * text.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import app.chat.RiverLine;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ValueSetterAction implements Function0 {
    public final int variant;
    public final RiverLine src;
    public final MutableState setter;

    public ValueSetterAction(final RiverLine src, final MutableState setter, final int i) {
        this.variant = i;
        this.src = src;
        this.setter = setter;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                final List listOfThreeEmojis = AttachmentUtils.labelList;
                this.setter.setValue(this.src);
                return Unit.INSTANCE;
            case 1:
                // If any one of the three is non-null, invoke returns without touching the state.
                if (this.src.getEmergency() != null || this.src.getInbound() != null || this.src.getTalkCard() != null) {
                    return Unit.INSTANCE;
                }

                final List listOfThreeEmojis2 = AttachmentUtils.labelList;
                this.setter.setValue(this.src);
                return Unit.INSTANCE;
            default:
                // The default branch stores a String, not the RiverLine, so the state holds
                // different types depending on which variant wrote it.
                final String text = this.src.getText();
                final List listOfThreeEmojis3 = AttachmentUtils.labelList;
                this.setter.setValue(text);
                return Unit.INSTANCE;
        }
    }
}
