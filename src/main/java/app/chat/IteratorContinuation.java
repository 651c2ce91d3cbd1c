/*
 * Continuation for a suspended FollowRepository.refreshRunning call. label, result and iterator
 * form the state kept across suspensions. invokeSuspend stores the resumed value and sets the top
 * bit of label to mark the call as a resumption, then re-enters refreshRunning with a null
 * argument and itself.
 */
package app.chat;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final FollowRepository followRepository;
    public Iterator iterator;

    public IteratorContinuation(final FollowRepository followRepository, final ContinuationImpl continuation) {
        super(continuation);
        this.followRepository = followRepository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.followRepository.refreshRunning(null, this);
    }
}
