/*
 * Zero-argument callback that runs the held action only when the flag f$2 is true, and returns
 * Unit either way. f$1 picks a switch branch, but both branches do the same thing, so every value
 * behaves alike.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final Function0 f$0;
    public final int f$1;
    public final boolean f$2;

    public ConditionalAction(boolean z, Function0 actionCallback, int i) {
        this.f$1 = i;
        this.f$2 = z;
        this.f$0 = actionCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.f$1) {
            case 0:
                if (this.f$2) {
                    this.f$0.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (this.f$2) {
                    this.f$0.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
