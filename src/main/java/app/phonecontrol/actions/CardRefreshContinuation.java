/*
 * Holds the suspended state of ApprovalGate.askUser. L$0 to L$9 carry its object values, including
 * a coroutine Job in L$8, result takes the resume value, and label tracks progress. invokeSuspend
 * re-enters askUser with this object as its continuation.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.content.Context;

import app.model2.MonoApiClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardRefreshContinuation extends ContinuationImpl {
    public Context L$0;
    public MonoApiClient L$1;
    public MonoPhoneControlAccessibilityService L$2;
    public String L$3;
    public kotlinx.serialization.json.JsonObject L$4;
    public String L$5;
    public String L$6;
    public String L$7;
    public kotlinx.coroutines.Job L$8;
    public String L$9;
    public Object result;
    public int label;
    public final ApprovalGate this$0;

    public CardRefreshContinuation(ApprovalGate approvalGate, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = approvalGate;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Only the sign bit is set, so the progress count in the lower bits of label is kept for
        // askUser.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.askUser(null, null, null, null, null, null, null, null, this);
    }
}
