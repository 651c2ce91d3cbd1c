package app.ui;

import app.paint.PaperType;
import app.paint.TextStyle;

public final class FormFieldRenderer implements e9.p_2 {
    public final String text;
    public final int changed1;
    public final PaperType paperType;
    public final int count;
    public final TextStyle textStyle;
    public final float size;
    public final e9.p_2 trailing;
    public final String hint;
    public final g2.p_2 modifier;
    public final ViewMode viewMode;
    public final int changed;
    public final e9.l_2 onValueChange;
    public final e9.l_2 onFocusChange;
    public final String label;
    public final e9.a_2 onClick;
    public final int defaults;

    /**
     * All sixteen arguments are stored one to one. invoke forwards them in MarkdownElement's
     * parameter order, so a reorder there must be mirrored here.
     */
    public FormFieldRenderer(String text, TextStyle textStyle, PaperType paperType, ViewMode viewMode, String label, int count, float size, String hint, e9.p_2 trailing, e9.l_2 onValueChange, e9.l_2 onFocusChange, e9.a_2 onClick, g2.p_2 modifier, int changed, int changed1, int defaults) {
        this.text = text;
        this.textStyle = textStyle;
        this.paperType = paperType;
        this.viewMode = viewMode;
        this.label = label;
        this.count = count;
        this.size = size;
        this.hint = hint;
        this.trailing = trailing;
        this.onValueChange = onValueChange;
        this.onFocusChange = onFocusChange;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        s1.p_2 composer = (s1.p_2) composerObj;
        ((Integer) changedObj).intValue();
        int flags = s1.q_2.I(this.changed | 1);
        int flags1 = s1.q_2.I(this.changed1);
        MarkdownRenderer.MarkdownElement(this.text, this.textStyle, this.paperType, this.viewMode, this.label, this.count, this.size, this.hint, this.trailing, this.onValueChange, this.onFocusChange, this.onClick, this.modifier, composer, flags, flags1, this.defaults);
        return q8.w_2.a;
    }
}
