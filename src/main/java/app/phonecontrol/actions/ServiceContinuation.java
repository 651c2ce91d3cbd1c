/*
 * Saves the state of a suspended MonoPhoneControlAccessibilityService.dispatchStroke call.
 * invokeSuspend records the result, sets the sign bit of label and calls dispatchStroke again with
 * this object as its continuation.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Holds the suspended state of the service's stroke dispatch call
public final class ServiceContinuation extends ContinuationImpl {
    public Object answerSlot;
    public Object result;
    public int label;
    public final MonoPhoneControlAccessibilityService service;

    public ServiceContinuation(MonoPhoneControlAccessibilityService service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        ScreenUtils ledgerEntry = MonoPhoneControlAccessibilityService.Companion;
        // Passes null and 0 for the first two parameters; answerSlot, result and label are the
        // state this object carries between suspension and resume.
        return this.service.dispatchStroke(null, 0L, this);
    }
}
