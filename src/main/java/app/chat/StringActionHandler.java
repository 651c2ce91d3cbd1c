/*
 * Adapts a three-argument handler to a two-argument callback whose first argument is a String key.
 * Kinds 1, 2, 5 and 6 pass the second argument as a Quote in the third slot; 0, 3, 4 and any other
 * kind pass it as a String in the middle slot, with the unused slot null.
 */
package app.chat;

import app.model.Quote;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class StringActionHandler implements Function2 {
    public final int kind;
    public final Function3 handler;

    public StringActionHandler(Function3 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object key, Object quote) {
        int kindA = this.kind;

        switch (kindA) {
            case 0:
                String key2 = (String) key;
                Function3 composeRender = handler;
                String text = (String) quote;
                composeRender.invoke(key2, text, null);
                break;
            case 1:
                key = (String) key;
                // A null key throws NullPointerException here, before the handler runs; kinds 0, 3
                // and 4 skip this check.
                key.getClass();
                handler.invoke(key, null, (Quote) quote);
                break;
            case 2:
                key = (String) key;
                key.getClass();
                handler.invoke(key, null, (Quote) quote);
                break;
            case 3:
                key = (String) key;
                handler.invoke(key, (String) quote, null);
                break;
            case 4:
                key = (String) key;
                handler.invoke(key, (String) quote, null);
                break;
            case 5:
                key = (String) key;
                key.getClass();
                handler.invoke(key, null, (Quote) quote);
                break;
            case 6:
                key = (String) key;
                key.getClass();
                handler.invoke(key, null, (Quote) quote);
                break;
            default:
                key = (String) key;
                String text2 = (String) quote;
                key.getClass();
                // The default branch also rejects a null text.
                text2.getClass();
                handler.invoke(key, text2, null);
                break;
        }
        return Unit.INSTANCE;
    }
}
