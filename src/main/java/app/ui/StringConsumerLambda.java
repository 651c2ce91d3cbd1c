/*
 * When invoked, reads the id of the captured DayMoment, passes it to the captured one-argument
 * callback and returns Unit; the callback's own result is discarded.
 */
package app.ui;

import app.chat.DayMoment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringConsumerLambda implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final DayMoment moment;

    public StringConsumerLambda(Function1 function1, DayMoment dayMoment, int i) {
        this.variant = i;
        this.callback = function1;
        this.moment = dayMoment;
    }

    @Override
    public Object invoke() {
        // Both branches do the same thing, so the variant value has no effect on what happens.
        switch (this.variant) {
            case 0: {
                String id = this.moment.getId();
                this.callback.invoke(id);
                break;
            }
            default: {
                String id = this.moment.getId();
                this.callback.invoke(id);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
