/*
 * Copies the current instructions text into valueState and sets flagState to true. The text is
 * read when invoke runs, not at construction, and every caseId behaves the same.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.chat.Instructions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MarkSelectedAction implements Function0 {
    public final int caseId;
    public final Instructions source;
    public final MutableState valueState;
    public final MutableState flagState;

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                this.valueState.setValue(this.source.getText());
                this.flagState.setValue(Boolean.TRUE);
                break;
            default:
                this.valueState.setValue(this.source.getText());
                this.flagState.setValue(Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }

    public MarkSelectedAction(Instructions instructions, MutableState mutableState, MutableState mutableState2, int i) {
        this.caseId = i;
        this.source = instructions;
        this.valueState = mutableState;
        this.flagState = mutableState2;
    }
}
