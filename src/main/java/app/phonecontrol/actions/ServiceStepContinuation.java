/*
 * Holds the suspended state of the service's captureScreenshot$app_release call. A flag, an
 * OverlayController and an int sit in Z$0, L$0 and I$0, plus result and label. invokeSuspend
 * re-enters that method on the stored service, passing false first and this object as the
 * continuation.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceStepContinuation extends ContinuationImpl {
    public boolean Z$0;
    public OverlayController L$0;
    public int I$0;
    public Object result;
    public int label;
    public final MonoPhoneControlAccessibilityService this$0;

    public ServiceStepContinuation(MonoPhoneControlAccessibilityService this$0, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        ScreenUtils companion = MonoPhoneControlAccessibilityService.Companion;
        return this.this$0.captureScreenshot$app_release(false, this);
    }
}
