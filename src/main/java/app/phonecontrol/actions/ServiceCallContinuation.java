package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps takeScreenshotWithRetry's locals, including phase, attempt and count, across a suspension.
 */
public final class ServiceCallContinuation extends ContinuationImpl {
    public int phase;
    public Object input;
    public int attempt;
    public int count;
    public final MonoPhoneControlAccessibilityService service;
    
    public ServiceCallContinuation(MonoPhoneControlAccessibilityService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Mark the phase so the suspended call resumes instead of starting over
        this.phase |= Integer.MIN_VALUE;
        MonoPhoneControlAccessibilityService service = this.service;
        ScreenUtils companion = MonoPhoneControlAccessibilityService.Companion;
        // Resumption goes through this object, so the retry progress comes from its saved fields
        // rather than from a fresh call.
        return service.takeScreenshotWithRetry(0, this);
    }
}
