package app.chat;

import app.actions2.MonoApi;

/**
 * Continuation frame that re-enters MonoApi.getFollows with a null first argument when it is
 * resumed.
 */
public final class ContinuationCalled extends w8.c_2 {
    public Object input;
    public int state;
    public final MonoApi helper;

    public ContinuationCalled(MonoApi monoApi, w8.c_2 continuation) {
        super(continuation);
        this.helper = monoApi;
    }

    @Override
    public final Object m(Object result) {
        // The result is stored before re-entry so that it is available in input.
        input = result;
        // Flag the label so the suspend function resumes from its saved state.
        state |= Integer.MIN_VALUE;
        return helper.getFollows(null, this);
    }
}
