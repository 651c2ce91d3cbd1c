/*
 * Click listener that records the tap time in the overlay controller, then runs the supplied
 * action.
 */
package app.phonecontrol.actions;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ClickAndInvokeListener implements View.OnClickListener {
    public final OverlayController controller;
    public final Function0 onTap;

    public ClickAndInvokeListener(OverlayController overlayController, Function0 function0) {
        this.controller = overlayController;
        this.onTap = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OverlayController overlayController = this.controller;
        Function0 action = this.onTap;
        // The time is stamped before onTap runs, so it is recorded even if the action throws.
        // uptimeMillis is the clock the touch listeners in this package also use for
        // lastActivityTime.
        overlayController.lastActivityTime = SystemClock.uptimeMillis();
        action.invoke();
    }
}
