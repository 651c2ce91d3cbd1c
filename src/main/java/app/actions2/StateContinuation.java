/*
 * Holds the suspended state of AuthRepository.runProviderFlow, separate from the
 * WholeAccountDeletion version, with a flag, throwable, provider, attempt and long saved across
 * suspensions.
 */
package app.actions2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object CopyPasswords;
    public boolean savedFlag;
    public Throwable Offset;

    public int label;
    public final AuthRepository repository;

    public long savedLong;
    public AuthProvider threshold;
    public AuthAttempt updateInternal;

    public StateContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.repository = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.CopyPasswords = obj;
        // Flagging label as a resume lets runProviderFlow continue from its saved step when
        // re-entered with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.runProviderFlow(null, null, null, this);
    }
}
