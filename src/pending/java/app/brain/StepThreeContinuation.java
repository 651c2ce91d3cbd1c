package app.brain;

import java.util.List;

/** Suspension state for SyncManager.performSync. */
public final class StepThreeContinuation extends w8.c_2 {
    public final SyncManager owner;
    public Object result;
    public int label;
    public List items;
    public String key;

    public StepThreeContinuation(SyncManager owner, u8.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        // items and key are fields that the re-entered performSync can read back along with
        // result.
        return owner.performSync(this);
    }
}
