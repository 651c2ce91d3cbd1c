/*
 * Wraps a click callback. Each invoke first asks the view, when present, for haptic feedback
 * constant 4 and then runs the action, returning Unit. The view may be null, in which case only
 * the action runs.
 */
package app.paint;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HapticClickAction implements Function0 {
    /**
     * kind picks a switch branch in invoke, but every branch runs the same steps, so it does not
     * change behavior.
     */
    public final int kind;

    public final Function0 action;
    public final View view;

    public HapticClickAction(View view, Function0 action, int kind) {
        this.kind = kind;
        this.view = view;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 2:
                View view = this.view;
                if (view != null) {
                    view.performHapticFeedback(4);
                }
                // The action runs even when the view is null. An exception from it propagates, and
                // no Unit is returned.
                this.action.invoke();
                return unit;
            case 0:
                View view2 = this.view;
                if (view2 != null) {
                    view2.performHapticFeedback(4);
                }
                this.action.invoke();
                return unit;
            default:
                View view3 = this.view;
                if (view3 != null) {
                    view3.performHapticFeedback(4);
                }
                this.action.invoke();
                return unit;
        }
    }
}
