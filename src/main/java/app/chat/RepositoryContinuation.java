/*
 * Continuation for a suspended MonoApi.getFollow call, with label, result and savedString as its
 * saved state. invokeSuspend stores the resumed value and sets the top bit of label so the call is
 * seen as a resumption. It then re-enters getFollow with a null argument and itself.
 */
package app.chat;

import app.actions2.MonoApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public String savedString;
    public final MonoApi api;

    public RepositoryContinuation(final MonoApi monoApi, final ContinuationImpl continuation) {
        super(continuation);
        this.api = monoApi;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.api.getFollow(null, this);
    }
}
