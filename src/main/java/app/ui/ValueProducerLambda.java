/*
 * Hands the id of the captured model Matter to a one-argument callback when invoked, returning
 * Unit and discarding the callback's result.
 */
package app.ui;

import app.model.Matter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueProducerLambda implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final Matter holder;

    public ValueProducerLambda(Function1 function1, Matter matter, int i) {
        this.variant = i;
        this.callback = function1;
        this.holder = matter;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            // Variant 0 passes the raw id string, while variants 1, 2 and any other value wrap it
            // in a new app.chat.Matter, a different type from the captured app.model.Matter, so
            // the callback must accept the type its variant sends.
            case 0: {
                String id = this.holder.getMatterId();
                this.callback.invoke(id);
                break;
            }
            case 1: {
                app.chat.Matter matterId = new app.chat.Matter(this.holder.getMatterId());
                this.callback.invoke(matterId);
                break;
            }
            case 2: {
                app.chat.Matter matterId = new app.chat.Matter(this.holder.getMatterId());
                this.callback.invoke(matterId);
                break;
            }
            default: {
                app.chat.Matter matterId = new app.chat.Matter(this.holder.getMatterId());
                this.callback.invoke(matterId);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
