/*
 * Wraps a click callback so that it first plays haptic feedback on a view and then runs next. The
 * UiEvent's ordinal is mapped to a feedback constant that starts at 4. On API 30 and later some
 * ordinals get a different constant, with an older one used below that level. Nothing is performed
 * when either the event or the view is null, but next still runs. Both kind branches hold the same
 * mapping, so kind 0 and any other value behave alike.
 */
package app.agent;

import android.os.Build;
import android.view.View;
import app.paint.UiEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HapticClickAction implements Function0 {
    public final int kind;
    public final UiEvent feedbackType;
    public final View view;
    public final Function0 next;

    public HapticClickAction(UiEvent feedbackType, View view, Function0 next, int kind) {
        this.kind = kind;
        this.feedbackType = feedbackType;
        this.view = view;
        this.next = next;
    }

    // Picks a haptic feedback constant for the event; some constants need API 30 and fall back on older versions.
    @Override // Function0
    public final Object invoke() {
        View view;
        switch (this.kind) {
            case 0:
                UiEvent uiEvent = this.feedbackType;
                if (uiEvent != null && (view = this.view) != null) {
                    // The starting value 4 is kept for ordinals 0, 1, 5, 6 and 9, and also for 8
                    // and 10 when the API level is below 30.
                    int feedback = 4;
                    switch (uiEvent.ordinal()) {
                        case 0:
                        case 1:
                        case 5:
                        case 6:
                        case 9:
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 12:
                        case 13:
                            // For example ordinal 3 yields 16 on API 30 and 1 on API 29.
                            feedback = Build.VERSION.SDK_INT >= 30 ? 16 : 1;
                            break;
                        case 7:
                        case 11:
                            // Ordinals 7 and 11 yield 17 on API 30 or later, else 0.
                            feedback = Build.VERSION.SDK_INT >= 30 ? 17 : 0;
                            break;
                        case 8:
                        case 10:
                            if (Build.VERSION.SDK_INT >= 30) {
                                feedback = 12;
                            }
                            break;
                        default:
                            // Any ordinal above 13 throws here, before next.invoke runs, so the
                            // wrapped callback is skipped in that case.
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    view.performHapticFeedback(feedback);
                }
                // Runs whether or not feedback was performed, including when the event or the view
                // is null.
                this.next.invoke();
                return Unit.INSTANCE;
            default:
                // This branch repeats case 0 line for line, so a change to the mapping must be
                // made in both places to keep the kinds consistent.
                UiEvent fallbackEvent = this.feedbackType;
                if (fallbackEvent != null && (view = this.view) != null) {
                    int fallbackFeedback = 4;
                    switch (fallbackEvent.ordinal()) {
                        case 0:
                        case 1:
                        case 5:
                        case 6:
                        case 9:
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 12:
                        case 13:
                            fallbackFeedback = Build.VERSION.SDK_INT >= 30 ? 16 : 1;
                            break;
                        case 7:
                        case 11:
                            fallbackFeedback = Build.VERSION.SDK_INT >= 30 ? 17 : 0;
                            break;
                        case 8:
                        case 10:
                            if (Build.VERSION.SDK_INT >= 30) {
                                fallbackFeedback = 12;
                            }
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    view.performHapticFeedback(fallbackFeedback);
                }
                this.next.invoke();
                return Unit.INSTANCE;
        }
    }
}
