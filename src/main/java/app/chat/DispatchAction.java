/*
 * Zero-argument action that wraps the stored callback in a ConstantCallback and passes it, with
 * the stored HapticTarget, to the dispatch function. The ConstantCallback's code depends on
 * variant, and the action always returns Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchAction implements Function0 {
    public final int variant;
    public final Function2 dispatch;
    public final HapticTarget state;
    public final Function2 callback;

    public DispatchAction(Function2 dispatch, HapticTarget state, Function2 callback, int i) {
        this.variant = i;
        this.dispatch = dispatch;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Variant maps to a code: 0 gives 9, 1 gives 18 and 2 gives 1. Any other value, such as 7
        // or -1, gives 23.
        switch (this.variant) {
            case 0: {
                this.dispatch.invoke(this.state, new ConstantCallback(9, this.callback));
                break;
            }
            case 1: {
                this.dispatch.invoke(this.state, new ConstantCallback(18, this.callback));
                break;
            }
            case 2: {
                this.dispatch.invoke(this.state, new ConstantCallback(1, this.callback));
                break;
            }
            default: {
                this.dispatch.invoke(this.state, new ConstantCallback(23, this.callback));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
