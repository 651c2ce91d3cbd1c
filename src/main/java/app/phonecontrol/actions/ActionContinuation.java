/*
 * Holds the suspended state of ApprovalGate.executeAction between resumptions. The L$, I$ and J$
 * fields carry its object, int and long values, result receives the value it is resumed with, and
 * label tracks its progress. Each resumption re-enters executeAction with this object as its
 * continuation.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.content.Context;

import app.model2.MonoApiClient;


import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ActionContinuation extends ContinuationImpl {
    public Context L$0;
    public MonoApiClient L$1;
    public String L$2;
    public kotlinx.serialization.json.JsonObject L$3;
    public Function3 L$4;
    public Function0 L$5;
    public MonoPhoneControlAccessibilityService L$6;
    public String L$7;
    public String L$8;
    public String L$9;
    public String L$10;
    public String L$11;
    public String L$12;
    public String L$13;
    public String L$14;
    public kotlinx.serialization.json.JsonObject L$15;
    public SafetyTier L$16;
    public String L$17;
    public Object L$18;
    public ApprovalGate L$19;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public long J$0;
    public Object result;
    public int label;
    /**
     * The ApprovalGate instance whose executeAction this object resumes, fixed at construction.
     */
    public final ApprovalGate this$0;

    public ActionContinuation(ApprovalGate approvalGate, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = approvalGate;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the step number in the lower bits
        // of label survives for executeAction to read.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.executeAction(null, null, null, null, null, null, null, this);
    }
}
