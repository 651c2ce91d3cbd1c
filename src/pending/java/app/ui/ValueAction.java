package app.ui;

import app.work.WorkMedia;

public final class ValueAction implements e9.a_2 {
    public final int kind;
    public final e9.l_2 handler;
    public final WorkMedia data;

    public ValueAction(e9.l_2 handler, WorkMedia data, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        // Both kinds pass the captured data to the handler unchanged.
        switch (this.kind) {
            case 0:
                this.handler.invoke(this.data);
                break;
            default:
                this.handler.invoke(this.data);
                break;
        }
        return q8.w_2.a;
    }
}
