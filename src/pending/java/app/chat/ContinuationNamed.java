package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The name and path fields keep values across suspension. Resuming re-enters
 * FeedRepository.stopFollowing.
 */
public final class ContinuationNamed extends ContinuationImpl {
    public String name;
    public String path;
    public Object input;
    public int state;
    public final FeedRepository helper;

    public ContinuationNamed(FeedRepository feedRepository, ContinuationImpl continuation) {
        super(continuation);
        this.helper = feedRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Flag the label so the suspend function resumes from its saved state.
        this.state |= Integer.MIN_VALUE;
        // stopFollowing is static, so the repository is passed explicitly along with this frame.
        return FeedRepository.stopFollowing(this.helper, null, this);
    }
}
