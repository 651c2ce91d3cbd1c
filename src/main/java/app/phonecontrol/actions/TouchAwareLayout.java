/*
 * LinearLayout that stamps the overlay controller's lastActivityTime on down, move and up touches,
 * then dispatches every event normally.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public final class TouchAwareLayout extends LinearLayout {
    public final OverlayController controller;

    public TouchAwareLayout(OverlayController overlayController, MonoPhoneControlAccessibilityService context) {
        // The accessibility service serves as this view's Context.
        super(context);
        this.controller = overlayController;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Integer valueOf = ev != null ? Integer.valueOf(ev.getActionMasked()) : null;
        // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP. Other actions and a null
        // event skip the stamp, but still go to super.dispatchTouchEvent.
        if ((valueOf == null || valueOf.intValue() != 0) && ((valueOf == null || valueOf.intValue() != 2) && (valueOf == null || valueOf.intValue() != 1))) {
            return super.dispatchTouchEvent(ev);
        }
        this.controller.lastActivityTime = SystemClock.uptimeMillis();
        return super.dispatchTouchEvent(ev);
    }
}
