/*
 * Frame for SyncManager.handleEffects that holds the key set, several iterators, a collected list,
 * the current ShopCardEvent2 and an index. Keeping them here lets iteration continue at the same
 * position after a suspension.
 */
package app.chat;

import app.model2.ShopCardEvent2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class SuspendedSync extends ContinuationImpl {
    public Set keys;
    public Object current;
    public Iterator keyIterator;
    public Iterator entryIterator;
    public Iterator valueIterator;
    public ArrayList collected;
    public Iterator collectedIterator;
    public Iterator eventIterator;
    public ShopCardEvent2 event;
    public int index;
    public Object result;
    public int label;
    public final SyncManager syncManager;

    public SuspendedSync(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption before handleEffects is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.syncManager.handleEffects(null, this);
    }
}
