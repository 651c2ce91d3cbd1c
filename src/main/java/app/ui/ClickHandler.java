/*
 * Clears one field of the captured message when invoked, picked by kind: 0 sets the status to
 * null, 1 sets the image to null, and any other value sets the annotation to null with an empty
 * string. It returns Unit.
 */
package app.ui;

import app.chat.MessageJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickHandler implements Function0 {
    public final int kind;
    public final MessageJson $msg;

    public ClickHandler(MessageJson messageJson, int kind) {
        this.kind = kind;
        this.$msg = messageJson;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$msg.setStatus(null);
                break;
            case 1:
                this.$msg.setImage(null);
                break;
            default:
                this.$msg.setAnnotation(null, "");
                break;
        }
        return Unit.INSTANCE;
    }
}
