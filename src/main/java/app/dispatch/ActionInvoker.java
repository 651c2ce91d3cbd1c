/*
 * Turns a one-argument action into a no-argument callback by passing it the slug of the stored
 * Voice, either as a plain string or wrapped in a SelfPage. Every call returns Unit.
 */
package app.dispatch;

import app.chat.SelfPage;
import app.chat.Voice;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0 {
    public final int kind;
    public final Function1 action;
    public final Voice source;

    public ActionInvoker(Function1 action, Voice source, int kind) {
        this.kind = kind;
        this.action = action;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes the slug string itself. Any other kind, including a negative one, passes
        // new SelfPage(slug) instead.
        switch (this.kind) {
            case 0:
                String slug = this.source.getSlug();
                this.action.invoke(slug);
                break;
            default:
                SelfPage selfPage = new SelfPage(this.source.getSlug());
                this.action.invoke(selfPage);
                break;
        }
        return Unit.INSTANCE;
    }
}
