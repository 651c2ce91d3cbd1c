/*
 * Holds the suspended state of WholeAccountDeletion.runProviderFlow: the provider, attempt, JSON
 * payload, load result, strings and a long kept between suspensions.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import kotlinx.serialization.json.JsonObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation2 extends ContinuationImpl {
    public Object COPY_TRANSCRIPT;
    public JsonObject COPY_TXT;
    public AuthProvider DEBUG;
    public AuthAttempt TOAST_MESSAGE;
    public long savedLong;
    public final WholeAccountDeletion accountDeletion;

    public int label;

    public LoadResult signInMethod;
    public String threshold;
    public String toastMessage;

    public RefreshContinuation2(WholeAccountDeletion accountDeletion, Continuation continuation) {
        super(continuation);
        this.accountDeletion = accountDeletion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value lands in COPY_TRANSCRIPT, and the sign bit flags label as a resume
        // before runProviderFlow is re-entered with this continuation.
        this.COPY_TRANSCRIPT = obj;
        this.label |= Integer.MIN_VALUE;
        return this.accountDeletion.runProviderFlow(null, null, this);
    }
}
