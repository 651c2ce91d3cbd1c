package app.ui;

import app.base.Unit;
import app.chat.MatterId;
import app.func.ActionCallback;
import app.func.Function1;
import app.matter.Matter;

/**
 * Passes holder's matterId to callback when invoked. Variant 0 passes the raw String, while all
 * others wrap it in a new MatterId. The callback must accept the type its variant sends.
 */
public final class ValueProducerLambda implements ActionCallback {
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
            case 0: {
                String id = this.holder.matterId;
                this.callback.invoke(id);
                break;
            }
            case 1: {
                MatterId matterId = new MatterId(this.holder.matterId);
                this.callback.invoke(matterId);
                break;
            }
            case 2: {
                MatterId matterId = new MatterId(this.holder.matterId);
                this.callback.invoke(matterId);
                break;
            }
            default: {
                MatterId matterId = new MatterId(this.holder.matterId);
                this.callback.invoke(matterId);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
