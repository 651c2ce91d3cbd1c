package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame that re-enters ChoiceApi.fetchOpenChoices when it is resumed.
 */
public final class ContinuationHelper extends ContinuationImpl {
    public Object input;
    public int state;
    public final ChoiceApi helper;

    public ContinuationHelper(ChoiceApi choiceApi, ContinuationImpl continuation) {
        super(continuation);
        this.helper = choiceApi;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is stored before re-entry so that it is available in input.
        input = result;
        // Flag the label so the suspend function resumes from its saved state.
        state |= Integer.MIN_VALUE;
        return helper.fetchOpenChoices(this);
    }
}
