package app.ui;

public final class SequenceAction implements e9.a_2 {
    public final int kind;
    public final e9.a_2 first;
    public final e9.a_2 second;

    public SequenceAction(e9.a_2 first, e9.a_2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Both kinds run first and then second. If first throws, second does not run.
        switch (this.kind) {
            case 0:
                this.first.invoke();
                this.second.invoke();
                break;
            default:
                this.first.invoke();
                this.second.invoke();
                break;
        }
        return q8.w_2.a;
    }
}
