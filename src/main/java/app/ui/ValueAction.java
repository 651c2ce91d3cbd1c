/*
 * Defers handing a WorkMedia value to a one-argument handler until it is called with no arguments.
 * Both kind values do the same.
 */
package app.ui;

import app.work.WorkMedia;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueAction implements Function0 {
    public final int kind;
    public final Function1 handler;
    public final WorkMedia data;

    public ValueAction(Function1 handler, WorkMedia data, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The handler's return value is dropped. data is the object captured at
                // construction, so each call passes that same object.
                this.handler.invoke(this.data);
                break;
            default:
                this.handler.invoke(this.data);
                break;
        }
        return Unit.INSTANCE;
    }
}
