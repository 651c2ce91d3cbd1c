/*
 * Runnable posted for an OverlayController that either hides the overlay or shows its view again,
 * chosen by $r8$classId.
 */
package app.phonecontrol.actions;

import android.view.View;

public final class DelayedViewRunnable implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ OverlayController f$0;

    public /* synthetic */ DelayedViewRunnable(OverlayController overlayController, int i) {
        this.$r8$classId = i;
        this.f$0 = overlayController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.$r8$classId;
        OverlayController overlayController = this.f$0;
        // Ids 0 and 1 both call hide(). Any other id takes the re-show path.
        switch (i) {
            case 0:
                overlayController.hide();
                return;
            case 1:
                overlayController.hide();
                return;
            default:
                // Make the overlay visible again only while it is still meant to be shown.
                if (overlayController.visible) {
                    View overlayView = overlayController.overlayView;
                    // A null overlayView makes this branch do nothing, even while visible is true.
                    if (overlayView != null) {
                        overlayView.setVisibility(View.VISIBLE);
                    }
                }
                return;
        }
    }
}
