/*
 * Stores id, result and label while FollowRepository.mergeAccounts is suspended.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedSave extends ContinuationImpl {
    public String id;
    public Object result;
    public int label;
    public final FollowRepository repository;

    public SuspendedSave(FollowRepository feedRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = feedRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit on label flags the resume before mergeAccounts runs again with this
        // frame as its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.mergeAccounts(null, this);
    }
}
