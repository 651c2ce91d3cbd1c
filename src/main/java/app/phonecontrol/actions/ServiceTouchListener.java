/*
 * Touch listener with two modes chosen by $r8$classId. Id 0 stamps the overlay controller's
 * lastActivityTime on each ACTION_DOWN. Any other id watches the accessibility service's
 * ACTION_OUTSIDE (4) and ACTION_DOWN (0) touches while the service is enabled, not paused and
 * showing an active pill state. It schedules a stop task when a touch looks like the user's rather
 * than a gesture the service just dispatched. Both modes return false, so the event keeps
 * propagating.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class ServiceTouchListener implements View.OnTouchListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ ServiceTouchListener(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        int i = this.$r8$classId;
        Object obj = this.f$0;
        switch (i) {
            case 0: {
                OverlayController this$0 = (OverlayController) obj;
                // 0 is ACTION_DOWN. Returning false leaves the event for the view to handle.
                if (event.getActionMasked() == 0) {
                    this$0.lastActivityTime = SystemClock.uptimeMillis();
                }
                return false;
            }
            default: {
                MonoPhoneControlAccessibilityService this$02 = (MonoPhoneControlAccessibilityService) obj;
                ScreenUtils companion = MonoPhoneControlAccessibilityService.Companion;
                // Outside touches or presses while running may mean the user took over.
                if ((event.getActionMasked() == 4 || event.getActionMasked() == 0) && this$02.serviceEnabled.get() && !this$02.userPaused.get()) {
                    OverlayController overlayController = this$02.controller;
                    PillState pillState = overlayController != null ? overlayController.activeItem : null;
                    // A null controller or null activeItem passes this test, so touches are still
                    // checked when no pill state is set.
                    if (!(pillState instanceof IdleState) && !(pillState instanceof PendingAction) && !(pillState instanceof NeedsApproval)) {
                        long now = SystemClock.uptimeMillis();
                        int deviceId = event.getDeviceId();
                        boolean gestureJustDispatched = this$02.gesturePending.get();
                        boolean gestureWindowArmed = now <= this$02.gestureDeadline;
                        long gestureAge = now - this$02.lastGestureTime;
                        // A negative age, when lastGestureTime lies ahead of now, is clamped to
                        // zero.
                        if (gestureAge < 0L) {
                            gestureAge = 0L;
                        }
                        ScreenUtils companion2 = MonoPhoneControlAccessibilityService.Companion;
                        // Example: deviceId 0, gesture pending, no timeout, dispatched 120 ms ago.
                        // None of the three stop tests holds, so the else branch sets
                        // gestureTimedOut, and the next such touch stops the task because timeout
                        // is then true.
                        boolean timeout = this$02.gestureTimedOut.get();
                        // A real device id, or a touch that cannot come from our own dispatched gesture, stops the task.
                        if (deviceId > 0 || !gestureJustDispatched && !gestureWindowArmed || gestureJustDispatched && (timeout || gestureAge > 300L)) {
                            // Any earlier stop task is removed first, so a burst of touches leaves
                            // a single stop task running 30 ms after the last one.
                            ServiceTask serviceTask = this$02.pendingStopTask;
                            if (serviceTask != null) {
                                this$02.mainHandler.removeCallbacks(serviceTask);
                            }
                            // Kept in pendingStopTask so the next qualifying touch can cancel it.
                            ServiceTask stopTask = this$02.pendingStopTask = new ServiceTask(this$02, 2);
                            this$02.mainHandler.postDelayed(stopTask, 30L);
                        } else if (gestureJustDispatched && deviceId <= 0) {
                            // The first ambiguous touch during a pending gesture only arms the
                            // timeout. It does not stop anything yet.
                            this$02.gestureTimedOut.set(true);
                        }
                    }
                }
                return false;
            }
        }
    }
}
