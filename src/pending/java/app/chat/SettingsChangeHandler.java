package app.chat;

import app.actions3.InboundCard;

/**
 * The mode picks the branch. The two-argument constructor fixes mode 3, which reaches the default
 * branch and expects an InboundCard.
 */
public final class SettingsChangeHandler implements e9.l_2 {
    public final int mode;
    public final e9.q_2 callback;
    public final SyncManager owner;

    public SettingsChangeHandler(SyncManager owner, e9.q_2 callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    public SettingsChangeHandler(e9.q_2 callback, SyncManager owner) {
        this.mode = 3;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.mode) {
            case 0:
                String it = (String) p;
                // Calling getClass() makes a null argument throw before any side effect runs.
                it.getClass();
                SyncManager syncManager = this.owner;
                LoadResult loadResult = SyncManager.Companion;
                // "mono" is selected before its river is retitled and the callback is notified.
                syncManager.selectBot("mono", null);
                this.owner.getRiver("mono").setTitle(it);
                this.callback.d("mono", null, null);
                return q8.w_2.a;
            case 1:
                String str = (String) p;
                str.getClass();
                this.owner.getClass();
                // Cases 1 and 2 behave the same: they bump the river revision for the given id,
                // then notify.
                this.owner.getRiver(str).incrementRevision();
                this.callback.d(str, null, null);
                return q8.w_2.a;
            case 2:
                String str2 = (String) p;
                str2.getClass();
                this.owner.getClass();
                this.owner.getRiver(str2).incrementRevision();
                this.callback.d(str2, null, null);
                return q8.w_2.a;
            default:
                InboundCard changed = (InboundCard) p;
                changed.getClass();
                this.callback.d(changed.bot, changed.runId, null);
                // The event is emitted only when runId is null. Its id is mergedInto when that is
                // set, otherwise originalId, for example "inbound:" followed by that id.
                if (changed.runId == null) {
                    SyncManager syncManager2 = this.owner;
                    String mergedInto = changed.mergedInto;
                    syncManager2.emitEvent("inbound:".concat(mergedInto == null ? changed.originalId : mergedInto));
                }
                return q8.w_2.a;
        }
    }
}
