package wallet;

/**
 * Callback that calls CardTextField again with the captured arguments. Its composer comes from
 * arg1.
 */
public final class SheetLambda implements e9.p_2 {

    public final String text;
    public final e9.l_2 onTextChange;
    public final String label;
    public final boolean enabled;
    public final int minLines;
    public final int maxLines;
    public final g2.p_2 modifier;
    public final int changed;
    public final int defaults;

    public SheetLambda(String text, e9.l_2 onTextChange, String label, boolean enabled, int minLines, int maxLines, g2.p_2 modifier, int changed, int defaults) {
        super();
        this.text = text;
        this.onTextChange = onTextChange;
        this.label = label;
        this.enabled = enabled;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // The lowest bit of changed is set before it passes through s1.q_2.I; defaults is passed
        // on unchanged.
        int res = s1.q_2.I(this.changed | 1);
        s1.p_2 composer = (s1.p_2) arg1;
        CardWalletUi.CardTextField(this.text, this.onTextChange, this.label, this.enabled, this.minLines, this.maxLines, this.modifier, composer, res, this.defaults);
        return q8.w_2.a;
    }
}
