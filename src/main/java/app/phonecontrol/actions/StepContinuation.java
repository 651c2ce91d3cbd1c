/*
 * Holds the suspended state of ApprovalGate.runApproval: object values in L$0 to L$9, two ints, a
 * boolean, the resume result and the label. invokeSuspend records the result, sets the sign bit of
 * label, and re-enters runApproval with this object as its continuation.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.content.Context;

import app.model2.MonoApiClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function3;

public final class StepContinuation extends ContinuationImpl {
    /**
     * The lower bits hold the progress step, and the sign bit is set on each resumption, as in the
     * other continuations here.
     */
    public int label;
    public Context L$0;
    public MonoApiClient L$1;
    public MonoPhoneControlAccessibilityService L$2;
    public String L$3;
    public String L$4;
    public String L$5;
    public String L$6;
    public String L$7;
    public Function3 L$8;
    public String L$9;
    public int I$0;
    public int I$1;
    public boolean Z$0;
    public Object result;
    public final ApprovalGate this$0;

    public StepContinuation(ApprovalGate approvalGate, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = approvalGate;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runApproval(null, null, null, null, null, 0, null, null, null, false, null, this);
    }
}
