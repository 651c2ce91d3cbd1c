/*
 * Routes a single string to one of three SyncManager operations chosen by mode. Mode 0 forwards it
 * to the owner's active session handler, mode 1 returns the bot display name, and any other mode
 * selects that bot.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringHandler implements Function1 {
    public final int mode;
    public final SyncManager owner;

    public StringHandler(SyncManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.mode) {
            case 0:
                String key = (String) p;
                key.getClass();
                // The handler is read at call time, so a key arriving while activeSession is null
                // is dropped without error.
                Function1 it = this.owner.activeSession;
                if (it != null) {
                    it.invoke(key);
                }
                return Unit.INSTANCE;
            case 1:
                String id = (String) p;
                id.getClass();
                // The only mode whose return value is not Unit.
                return SyncManager.currentBotDisplayName(this.owner, id);
            default:
                String id2 = (String) p;
                id2.getClass();
                SyncManager syncManager = this.owner;
                SyncManager.Companion loadResult = SyncManager.Companion;
                // Every mode other than 0 and 1 lands here, passing null as the second argument to
                // selectBot.
                syncManager.selectBot(id2, null);
                return Unit.INSTANCE;
        }
    }
}
