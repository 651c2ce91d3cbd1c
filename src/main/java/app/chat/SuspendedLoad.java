/*
 * Keeps FollowRepository.setPaused state across suspensions: the id, the ScheduledFollow entry and
 * the paused flag, plus result and label.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedLoad extends ContinuationImpl {
    public String id;
    public ScheduledFollow entry;
    public boolean paused;
    public Object result;
    public int label;
    public final FollowRepository repository;

    public SuspendedLoad(FollowRepository feedRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = feedRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells setPaused, on re-entry, that this frame is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.repository.setPaused(null, false, this);
    }
}
