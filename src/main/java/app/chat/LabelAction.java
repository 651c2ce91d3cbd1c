/*
 * Zero-argument action: each invocation builds a Page around a SelfPage of the captured label and
 * passes it with Boolean.FALSE to the callback, the same value ActionInvoker kinds 5 and 11 build
 * from a String.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelAction implements Function0 {
    public final int kind;
    public final Function2 callback;
    public final String label;

    /**
     * Parameter order (callback, label, kind) differs from the field order, so callers must pass
     * kind last.
     */
    public LabelAction(Function2 callback, String label, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.label = label;
    }

    @Override
    public final Object invoke() {
        Page page;
        Page page3;
        switch (kind) {
            case 0:
                page = new Page(new SelfPage(this.label));
                Boolean bool = Boolean.FALSE;
                callback.invoke(page, bool);
                return Unit.INSTANCE;
            default:
                page3 = new Page(new SelfPage(this.label));
                Boolean bool2 = Boolean.FALSE;
                callback.invoke(page3, bool2);
                return Unit.INSTANCE;
        }
    }
}
