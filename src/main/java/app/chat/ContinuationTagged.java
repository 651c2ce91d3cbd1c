/*
 * Saved frame for the suspending ChoiceApi.pickChoice call. text and input survive suspension, and
 * invokeSuspend stores the result, sets the resume flag and re-enters pickChoice with null
 * arguments.
 */
package app.chat;

import app.model2.ApiError;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationTagged extends ContinuationImpl {
    public String text;
    public Object input;
    public int state;
    public final ChoiceApi helper;

    public ContinuationTagged(ChoiceApi choiceApi, ContinuationImpl continuation) {
        super(continuation);
        this.helper = choiceApi;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        input = result;
        // Flag the label so the suspend function resumes from its saved state.
        state |= Integer.MIN_VALUE;
        return helper.pickChoice(null, null, this);
    }
}
