/*
 * Holds the suspended state of SyncManager.refreshEach. On resume, invokeSuspend stores the
 * result, flags label and calls refreshEach again with this object.
 */
package app.chat;


import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public final SyncManager owner;
    public Iterator iterator;
    public int index;
    public Set keys;
    public int label;
    public List items;
    public String key;
    public Object value;

    public ProcessContinuation(SyncManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit of label marks this call as a resumption rather than a first entry.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshEach(this);
    }
}
