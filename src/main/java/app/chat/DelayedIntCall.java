/*
 * Zero-argument function that, when invoked, passes its stored int, boxed as an Integer, to the
 * stored one-argument callback and returns Unit. Every branch of the switch does the same thing,
 * so id does not change the outcome. Because callback and value are fixed at construction, each
 * invocation repeats the identical call.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DelayedIntCall implements Function0
{
    public final int id;
    public final Function1 callback;
    public final int value;

    public DelayedIntCall(final Function1 callback, final int value, final int id) {
        this.id = id;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0: {
                final Integer n = value;
                callback.invoke(n);
                break;
            }
            case 1: {
                final Integer n = value;
                callback.invoke(n);
                break;
            }
            case 2: {
                final Integer n = value;
                callback.invoke(n);
                break;
            }
            case 3: {
                final Integer n = value;
                callback.invoke(n);
                break;
            }
            case 4: {
                final Integer n = value;
                callback.invoke(n);
                break;
            }
            case 5: {
                final Integer n = value;
                callback.invoke(n);
                break;
            }
            default: {
                final Integer n = value;
                callback.invoke(n);
                break;
            }
        }
        // Function0 needs an Object result, so Unit is returned and the callback's own return
        // value is discarded.
        return Unit.INSTANCE;
    }
}
