package app.chat;

import app.actions2.MonoApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame that re-enters MonoApi.getFollows with a null first argument when it is
 * resumed.
 */
public final class ContinuationCalled extends ContinuationImpl {
    public Object input;
    public int state;
    public final MonoApi helper;

    public ContinuationCalled(MonoApi monoApi, ContinuationImpl continuation) {
        super(continuation);
        this.helper = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is stored before re-entry so that it is available in input.
        input = result;
        // Flag the label so the suspend function resumes from its saved state.
        state |= Integer.MIN_VALUE;
        return helper.getFollows(null, this);
    }
}
