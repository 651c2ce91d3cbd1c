/*
 * Zero-argument action on a dictation session: variants 0 and 1 cancel it, and any other value,
 * such as 2, finishes it. It returns Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchTask implements Function0 {
    /**
     * Only 0 and 1 select cancel; every other value, negatives included, reaches the finish
     * branch.
     */
    public final int variant;
    public final DictationSession session;

    public DispatchTask(DictationSession dictationSession, int i) {
        this.variant = i;
        this.session = dictationSession;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                this.session.cancel();
                break;
            }
            case 1: {
                this.session.cancel();
                break;
            }
            default: {
                this.session.finish();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
