package app.ui;

import app.chat.Quote;

public final class EntryCallback implements e9.a_2 {
    public final Quote quote;
    public final e9.l_2 callback;
    public final int mode;

    public EntryCallback(e9.l_2 callback, Quote quote, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.quote = quote;
    }

    @Override
    public final Object invoke() {
        // Mode 0 passes quote.ref to the callback. Every other mode passes quote.text. The quote
        // must be non-null.
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.quote.ref);
                return q8.w_2.a;
            default:
                this.callback.invoke(this.quote.text);
                return q8.w_2.a;
        }
    }
}
