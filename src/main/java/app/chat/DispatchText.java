/*
 * One-argument action that takes a String and wraps it, with the callback, in a LabelAction. It
 * passes that LabelAction and the stored HapticTarget to dispatch.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchText implements Function1 {
    public final int variant;
    public final Function2 dispatch;
    public final HapticTarget state;
    public final Function2 callback;

    public DispatchText(Function2 dispatch, HapticTarget state, Function2 callback, int i) {
        this.variant = i;
        this.dispatch = dispatch;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            // The getClass call on the cast argument throws NullPointerException for null, and the
            // cast throws for a non-String, both before dispatch runs.
            case 0: {
                ((String) obj).getClass();
                this.dispatch.invoke(this.state, new LabelAction(this.callback, (String) obj, 0));
                break;
            }
            // Variant 0 builds a LabelAction of kind 0; any other variant builds kind 1.
            default: {
                ((String) obj).getClass();
                this.dispatch.invoke(this.state, new LabelAction(this.callback, (String) obj, 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
