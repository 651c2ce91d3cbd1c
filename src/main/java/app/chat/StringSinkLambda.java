/*
 * Adapts a one-argument callback onto a three-argument sink. A String goes into the sink's first
 * slot and a Quote into its third, with null in the unused slots. Every call returns
 * Unit.INSTANCE, whatever the sink returns.
 */
package app.chat;

import app.model.Quote;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class StringSinkLambda implements Function1 {
    public final int caseIndex;
    public final Function3 sink;

    public StringSinkLambda(Function3 sink, int caseIndex) {
        this.caseIndex = caseIndex;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            // Cases 0, 2, 3 and default do the same thing. Only case 1 expects a Quote, so a Quote
            // given to any other caseIndex throws ClassCastException.
            case 0: {
                String text = (String) obj;
                text.getClass();
                this.sink.invoke(text, null, null);
                break;
            }
            case 1: {
                Quote quote = (Quote) obj;
                quote.getClass();
                this.sink.invoke(null, null, quote);
                break;
            }
            case 2: {
                String text = (String) obj;
                text.getClass();
                this.sink.invoke(text, null, null);
                break;
            }
            case 3: {
                String text = (String) obj;
                text.getClass();
                this.sink.invoke(text, null, null);
                break;
            }
            default: {
                String text = (String) obj;
                text.getClass();
                this.sink.invoke(text, null, null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
