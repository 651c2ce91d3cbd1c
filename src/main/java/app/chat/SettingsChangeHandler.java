/*
 * Reacts to a single changed value for a SyncManager according to a mode, then reports the
 * affected bot to a three-argument callback. Modes 0 to 2 take a string; every other mode,
 * including the 3 set by the two-argument constructor, takes an InboundCard. The owner is updated
 * before the callback runs, so the callback observes the new state.
 */
package app.chat;

import app.actions3.InboundCard;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SettingsChangeHandler implements Function1 {
    public final int mode;
    public final Function3 callback;
    public final SyncManager owner;

    public SettingsChangeHandler(SyncManager owner, Function3 callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Fixes the mode at 3, which has no case of its own and so runs the default InboundCard
     * branch.
     */
    public SettingsChangeHandler(Function3 callback, SyncManager owner) {
        this.mode = 3;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.mode) {
            case 0:
                String it = (String) p;
                it.getClass();
                SyncManager syncManager = this.owner;
                SyncManager.Companion loadResult = SyncManager.Companion;
                // The bot is selected before its river's title is set to the incoming string, and
                // the callback then always names "mono" with null for the other two arguments.
                syncManager.selectBot("mono", null);
                this.owner.getRiver("mono").setTitle(it);
                this.callback.invoke("mono", null, null);
                return Unit.INSTANCE;
            case 1:
                String str = (String) p;
                str.getClass();
                this.owner.getClass();
                // Modes 1 and 2 do the same thing: bump the named river's revision, then notify
                // the callback with that id.
                this.owner.getRiver(str).incrementRevision();
                this.callback.invoke(str, null, null);
                return Unit.INSTANCE;
            case 2:
                String str2 = (String) p;
                str2.getClass();
                this.owner.getClass();
                this.owner.getRiver(str2).incrementRevision();
                this.callback.invoke(str2, null, null);
                return Unit.INSTANCE;
            default:
                InboundCard changed = (InboundCard) p;
                changed.getClass();
                this.callback.invoke(changed.getBot(), changed.getRunId(), null);
                // Only cards without a run id emit an event; the id is mergedInto when present,
                // else originalId, so mergedInto null and originalId "x7" emit "inbound:x7".
                if (changed.getRunId() == null) {
                    SyncManager syncManager2 = this.owner;
                    String mergedInto = changed.getMergedInto();
                    syncManager2.emitEvent("inbound:".concat(mergedInto == null ? changed.getOriginalId() : mergedInto));
                }
                return Unit.INSTANCE;
        }
    }
}
