package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The name and path fields keep values across suspension. Resuming re-enters
 * FollowRepository.stopFollowing.
 */
public final class ContinuationNamed extends ContinuationImpl {
    public String name;
    public String path;
    public Object input;
    public int state;
    public final FollowRepository helper;

    public ContinuationNamed(FollowRepository feedRepository, ContinuationImpl continuation) {
        super(continuation);
        this.helper = feedRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Flag the label so the suspend function resumes from its saved state.
        this.state |= Integer.MIN_VALUE;
        // The repository re-enters stopFollowing with this frame.
        return this.helper.stopFollowing(null, this);
    }
}
