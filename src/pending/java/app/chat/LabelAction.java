package app.chat;

/**
 * Both kinds behave the same: they send a Page wrapping SelfPage(label) to callback with FALSE.
 */
public final class LabelAction implements e9.a_2 {
    public final int kind;
    public final e9.p_2 callback;
    public final String label;

    public LabelAction(e9.p_2 callback, String label, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.label = label;
    }

    @Override
    public final Object invoke() {
        Page page;
        Page page3;
        switch (kind) {
            case 0:
                // A new Page is built on each call, so the callback never receives the same
                // instance twice.
                page = new Page(new SelfPage(this.label));
                Boolean bool = Boolean.FALSE;
                callback.invoke(page, bool);
                return q8.w_2.a;
            default:
                page3 = new Page(new SelfPage(this.label));
                Boolean bool2 = Boolean.FALSE;
                callback.invoke(page3, bool2);
                return q8.w_2.a;
        }
    }
}
