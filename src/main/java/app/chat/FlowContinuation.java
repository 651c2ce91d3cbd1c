/*
 * Continuation for a suspended FollowRepository.fetchFollow call, with label, result and
 * savedString as the state kept between suspensions. invokeSuspend stores the resumed value and
 * sets the top bit of label, the flag Kotlin suspend functions check to recognise a resumed
 * continuation. It then re-enters fetchFollow with a null argument and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public String savedString;
    public final FollowRepository followRepository;

    public FlowContinuation(final FollowRepository followRepository, final ContinuationImpl continuation) {
        super(continuation);
        this.followRepository = followRepository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.followRepository.fetchFollow(null, this);
    }
}
