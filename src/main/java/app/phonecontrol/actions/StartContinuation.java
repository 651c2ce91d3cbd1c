/*
 * Holds the suspended state of the static ApprovalGate.submitJobResult, with a MonoApiClient and a
 * String in L$0 and L$1 plus result and label. invokeSuspend re-enters that method with this
 * object as its continuation. No ApprovalGate reference is needed because the method is static.
 */
package app.phonecontrol.actions;

import app.model2.MonoApiClient;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public MonoApiClient L$0;
    public String L$1;
    public Object result;
    public int label;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        ApprovalGate approvalGate = ApprovalGate.INSTANCE;
        return ApprovalGate.submitJobResult(null, null, null, null, null, this);
    }

    public StartContinuation(Continuation $completion) {
        super($completion);
    }
}
