/*
 * Keeps the locals of a suspended MonoPhoneControlAccessibilityService.captureScreen call between
 * suspension and resume: numbers, flags, screen metrics, texts, a bitmap and a long. On resume,
 * invokeSuspend stores the incoming result and calls captureScreen again with this object, which
 * carries the saved state back into the call.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Holds the suspended state of the service's screen capture call
public final class CaptureContinuation extends ContinuationImpl {
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
    public ScreenMetrics metrics;
    public String firstText;
    public String secondText;
    public String thirdText;
    public Bitmap bitmap;
    public long savedLong;
    public Object result;
    public int label;
    public final MonoPhoneControlAccessibilityService service;

    public CaptureContinuation(MonoPhoneControlAccessibilityService service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves its lower bits unchanged before captureScreen is
        // entered again.
        this.label |= Integer.MIN_VALUE;
        return this.service.captureScreen(0, false, this);
    }
}
