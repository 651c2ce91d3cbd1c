package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The title and item fields keep values across suspension. Resuming re-enters
 * FollowRepository.refreshFollows with a null first argument.
 */
public final class ContinuationTitled extends ContinuationImpl {
    public String title;
    public FollowParserKt item;
    public Object input;
    public int state;
    public final FollowRepository helper;

    public ContinuationTitled(FollowRepository feedRepository, ContinuationImpl continuation) {
        super(continuation);
        this.helper = feedRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is stored before re-entry so that it is available in input.
        this.input = result;
        // Flag the label so the suspend function resumes from its saved state.
        this.state |= Integer.MIN_VALUE;
        return this.helper.refreshFollows(null, this);
    }
}
