package app.ui;

public final class ValueCallback implements e9.a_2 {
    public final int kind;
    public final e9.l_2 $onValueChange;
    public final ChatSummary $option;

    public ValueCallback(e9.l_2 onValueChange, ChatSummary option, int kind) {
        this.kind = kind;
        this.$onValueChange = onValueChange;
        this.$option = option;
    }

    @Override
    public final Object invoke() {
        // Both kinds pass option.slug to onValueChange, so kind does not change the effect.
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
        return q8.w_2.a;
    }
}
