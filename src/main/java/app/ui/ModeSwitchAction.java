/*
 * Zero-argument callback that acts on the held CardSession according to $r8$classId: 0 calls
 * reset, 1 sets the display mode to "fullscreen", and any other id sets it to "inline", both times
 * with true. Returns Unit.
 */
package app.ui;

import app.card.CardSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ModeSwitchAction implements Function0 {
    public final int $r8$classId;
    public final CardSession f$0;

    public ModeSwitchAction(CardSession cardSession, int i) {
        this.$r8$classId = i;
        this.f$0 = cardSession;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.reset();
                break;
            case 1:
                this.f$0.setDisplayMode("fullscreen", true);
                break;
            default:
                this.f$0.setDisplayMode("inline", true);
                break;
        }
        return Unit.INSTANCE;
    }
}
