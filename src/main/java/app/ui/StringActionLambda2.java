/*
 * Wraps a string callback and a Topic in a no-argument action that, when run, hands one of the
 * topic's strings to the callback.
 */
package app.ui;

import app.chat.Topic;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringActionLambda2 implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Topic item;

    public StringActionLambda2(Function1 function1, Topic topic, int i) {
        this.kind = i;
        this.callback = function1;
        this.item = topic;
    }

    @Override
    public final Object invoke() {
        // kind 0 sends getFirst() and any other kind sends getId(). The topic is read when invoke
        // runs, not at construction.
        switch (this.kind) {
            case 0:
                String str = this.item.getFirst();
                this.callback.invoke(str);
                return Unit.INSTANCE;
            default:
                String str2 = this.item.getId();
                this.callback.invoke(str2);
                return Unit.INSTANCE;
        }
    }
}
