/*
 * No-argument callback that hands an attachment to an action. Kinds 0 and 1 pass the attachment's
 * file id, and any other kind passes the attachment object itself. The stored action must accept
 * whichever type its kind sends.
 */
package app.agent;

import app.chat.DraftAttachment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallback implements Function0 {
    public final int kind;
    public final Function1 action;
    public final DraftAttachment attachment;

    public StringCallback(Function1 function1, DraftAttachment draftAttachment, int i) {
        this.kind = i;
        this.action = function1;
        this.attachment = draftAttachment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kinds 0 and 1 have identical bodies. Both read the id at call time, not at
            // construction.
            case 0:
                String id = this.attachment.getFileId();
                this.action.invoke(id);
                break;
            case 1:
                String id2 = this.attachment.getFileId();
                this.action.invoke(id2);
                break;
            default:
                this.action.invoke(this.attachment);
                break;
        }
        return Unit.INSTANCE;
    }
}
