/*
 * Holds the suspended state of ApprovalGate.handleStop. The service, two strings, a cancellable
 * continuation and a Job sit in L$0 to L$4, while result and label record the resume value and
 * progress. invokeSuspend re-enters handleStop with this object as its continuation.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ControllerContinuation extends ContinuationImpl {
    public MonoPhoneControlAccessibilityService L$0;
    public String L$1;
    public String L$2;
    public CancellableContinuationImpl L$3;
    public kotlinx.coroutines.Job L$4;
    public Object result;
    public int label;
    public final ApprovalGate this$0;

    public ControllerContinuation(ApprovalGate approvalGate, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = approvalGate;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleStop(null, null, null, null, null, 0, null, null, null, false, null, this);
    }
}
