/*
 * Carries the suspended state of WholeAccountDeletion.startDeletion between resumptions: iterator,
 * reason and ticket keep values across suspension points, and invokeSuspend stores the resumed
 * value in result, sets the sign bit of label and re-enters startDeletion with this object.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import ai.pellaro.mono.account.WholeDeletionTicket;
import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountDeletionContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public int label;
    public String reason;
    public WholeDeletionTicket ticket;
    public final WholeAccountDeletion accountService;

    public AccountDeletionContinuation(WholeAccountDeletion accountService,
                                       ContinuationImpl continuation) {
        super(continuation);
        this.accountService = accountService;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.accountService.startDeletion(this);
    }
}
