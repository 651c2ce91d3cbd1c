/*
 * Handles a tap on one of two "own reach" notices. It persists that the notice was seen, clears
 * its unseen flag in `store`, and reports which notice it was to `onDone`. `kind` 0 handles the
 * number, and any other value handles the mail.
 */
package app.ui;

import app.chat.MailSeen;
import app.chat.MonoReachNumber;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReachAction implements Function0 {
    public final int kind;
    public final SyncManager store;
    public final Function1 onDone;

    public ReachAction(SyncManager syncManager, Function1 function1, int kind) {

        this.kind = kind;
        this.store = syncManager;
        this.onDone = function1;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;

        Unit unit = Unit.INSTANCE;
        SyncManager store = this.store;
        Function1 function1 = this.onDone;
        switch (kind) {
            case 0:
                // The preference write is queued through `apply()`. The state flag is cleared
                // right after, so the UI updates before the write reaches storage. `onDone` runs
                // last, after both flags are set.
                store.getPrefs().edit().putBoolean("mono.ownReach.numberSeen", true).apply();
                store.getOwnReachNumberUnseen().setValue(Boolean.FALSE);
                function1.invoke(MonoReachNumber.INSTANCE);
                break;
            default:
                // Mirrors case 0 with the mail key, the mail unseen state and the `MailSeen`
                // marker.
                store.getPrefs().edit().putBoolean("mono.ownReach.mailSeen", true).apply();
                store.getOwnReachMailUnseen().setValue(Boolean.FALSE);
                function1.invoke(MailSeen.INSTANCE);
                break;
        }

        return unit;
    }
}
