package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Reports an accessibility gesture's outcome to a single waiting callback. It passes true when the
 * gesture completes and false when it is cancelled.
 */
public final class GestureResultCallback extends AccessibilityService.GestureResultCallback {
    public final MonoPhoneControlAccessibilityService service;
    public final CancellableContinuationImpl callback;
    
    public GestureResultCallback(MonoPhoneControlAccessibilityService service, CancellableContinuationImpl callback) {
        this.service = service;
        this.callback = callback;
    }
    
    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        // Clear the pending callback only while it still belongs to this gesture
        while (true) {
            AtomicReference pendingCallback = this.service.pendingCallback;
            Object cont = this.callback;
            if (pendingCallback.compareAndSet(cont, null)) {
                break;
            }
            // A failed swap where the slot now holds a different value means a newer gesture owns
            // it, so that value is left in place. Only when the same value is still there does the
            // loop retry.
            if (pendingCallback.get() != cont) {
                break;
            }
        }
        
        Boolean input = true;
        this.callback.resumeWith(input);
    }
    
    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        // A cancel is treated as the user touching the screen only if the service is enabled, no
        // stop is requested and the user has not paused. This check runs before the slot is
        // cleared and false is passed on.
        MonoPhoneControlAccessibilityService service = this.service;
        boolean enabled = service.serviceEnabled.get();
        if (enabled) {
            boolean stopRequested = service.stopRequested.get();
            if (!stopRequested) {
                boolean userPaused = service.userPaused.get();
                if (!userPaused) {
                    boolean startListening = false;
                    service.interruptOnUserTouch(startListening);
                }
            }
        }
        
        // Clear the pending callback only while it still belongs to this gesture
        while (true) {
            AtomicReference pendingCallback = service.pendingCallback;
            Object cont = this.callback;
            if (pendingCallback.compareAndSet(cont, null)) {
                break;
            }
            if (pendingCallback.get() != cont) {
                break;
            }
        }
        
        Boolean input = false;
        this.callback.resumeWith(input);
    }
}
