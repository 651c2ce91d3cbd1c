/*
 * Resets a form to the instruction text: valueState gets the text, clearedState and errorState
 * become null, and flagState becomes false. Every caseId runs the same four writes.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.chat.Instructions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFormAction implements Function0 {
    public final int caseId;
    public final Instructions source;
    public final MutableState valueState;
    public final MutableState clearedState;
    public final MutableState errorState;
    public final MutableState flagState;

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // The text is re-read from source on each call, so the reset uses the latest
                // instructions rather than those at construction.
                this.valueState.setValue(this.source.getText());
                this.clearedState.setValue(null);
                this.errorState.setValue(null);
                this.flagState.setValue(Boolean.FALSE);
                break;
            default:
                this.valueState.setValue(this.source.getText());
                this.clearedState.setValue(null);
                this.errorState.setValue(null);
                this.flagState.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }

    public ResetFormAction(Instructions instructions, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.caseId = i;
        this.source = instructions;
        this.valueState = mutableState;
        this.clearedState = mutableState2;
        this.errorState = mutableState3;
        this.flagState = mutableState4;
    }
}
