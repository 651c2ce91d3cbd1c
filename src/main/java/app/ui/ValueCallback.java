/*
 * When invoked, passes the captured option's slug to the onValueChange callback and returns Unit.
 * Both branches of the kind switch make the same call, so kind does not change the outcome.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueCallback implements Function0 {
    public final int kind;
    public final Function1 $onValueChange;
    public final ChatSummary $option;

    public ValueCallback(Function1 onValueChange, ChatSummary option, int kind) {
        this.kind = kind;
        this.$onValueChange = onValueChange;
        this.$option = option;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String slug = this.$option.slug;
                this.$onValueChange.invoke(slug);
                break;
            default:
                String slug2 = this.$option.slug;
                this.$onValueChange.invoke(slug2);
                break;
        }
        return Unit.INSTANCE;
    }
}
