/*
 * Zero-argument callback that calls a captured two-argument function and returns Unit. Mode 1
 * passes "host" as the first argument, mode 0 passes "ledger", and any other mode passes null. The
 * second argument is always null.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionCallback implements Function0 {

    public final int hidePaper;

    public final Function2 index;

    public ActionCallback(int i, Function2 function2) {
        this.hidePaper = i;
        this.index = function2;
    }

    @Override
    public final Object invoke() {
        // The mode is fixed at construction, so each instance always sends the same first
        // argument.
        switch (this.hidePaper) {
            case 1:
                Unit unit = Unit.INSTANCE;
                this.index.invoke("host", null);
                return unit;
            case 0:
                Unit unit2 = Unit.INSTANCE;
                this.index.invoke("ledger", null);
                return unit2;
            default:
                this.index.invoke(null, null);
                return Unit.INSTANCE;
        }
    }
}
