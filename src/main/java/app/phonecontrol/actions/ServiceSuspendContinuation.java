package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps isScreenReady's locals across a suspension. Resuming re-enters isScreenReady with this
 * object, so it continues from the saved state.
 */
public final class ServiceSuspendContinuation extends ContinuationImpl {
    public int state;
    public Object value;
    public int index;
    public String text;
    public boolean failed;
    public long startTime;
    public long endTime;
    public final MonoPhoneControlAccessibilityService service;
    
    public ServiceSuspendContinuation(MonoPhoneControlAccessibilityService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Mark the state so the suspended call resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return this.service.isScreenReady(false, this);
    }
}
