package app.dispatch;

import app.chat.SelfPage;
import app.chat.Voice;
import app.functions.ActionCallback;

/**
 * Wraps an action and its source Voice; kind decides the argument the action receives.
 */
public final class ActionInvoker implements ActionCallback {
    public final int kind;
    public final e9.l_2 action;
    public final Voice source;

    public ActionInvoker(e9.l_2 action, Voice source, int kind) {
        this.kind = kind;
        this.action = action;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes the raw slug; every other kind wraps the same slug in a new SelfPage.
        switch (this.kind) {
            case 0:
                String slug = this.source.slug;
                this.action.invoke(slug);
                break;
            default:
                SelfPage selfPage = new SelfPage(this.source.slug);
                this.action.invoke(selfPage);
                break;
        }
        return q8.w_2.a;
    }
}
