/*
 * Passes one field of a captured Quote to a callback when invoked: its reference when mode is 0,
 * and its text for any other mode. The quote is read at call time, not at construction.
 */
package app.ui;

import app.chat.Quote;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EntryCallback implements Function0 {
    public final Quote quote;
    public final Function1 callback;
    public final int mode;

    public EntryCallback(Function1 callback, Quote quote, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.quote = quote;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.quote.getRef());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.quote.getText());
                return Unit.INSTANCE;
        }
    }
}
