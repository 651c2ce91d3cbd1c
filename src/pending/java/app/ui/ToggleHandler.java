package app.ui;

import app.chat.RiverLine;

public final class ToggleHandler implements e9.p_2 {
    public final e9.a_2 onDismiss;
    public final boolean visible;
    public final String title;
    public final RiverLine riverLine;
    public final e9.l_2 onTextChange;
    public final e9.a_2 onConfirm;
    public final e9.a_2 onCancel;
    public final int mode;

    /**
     * The changed argument is not stored. invoke always passes a fixed flags value instead.
     */
    public ToggleHandler(RiverLine riverLine, boolean visible, String title, e9.l_2 onTextChange, e9.a_2 onConfirm, e9.a_2 onCancel, e9.a_2 onDismiss, int changed, int mode) {
        this.mode = mode;
        this.riverLine = riverLine;
        this.visible = visible;
        this.title = title;
        this.onTextChange = onTextChange;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int swap;
        int currentMode = this.mode;
        s1.p_2 composer = (s1.p_2) composerObj;
        Integer num = (Integer) changedObj;
        switch (currentMode) {
            case 0:
                num.intValue();
                // Both modes make the identical MacSheetPanel call with the constant 1572865,
                // whatever flags were given when the handler was built.
                swap = s1.q_2.I(1572865);
                AnswerViewsKt.MacSheetPanel(this.riverLine, this.visible, this.title, this.onTextChange, this.onConfirm, this.onCancel, this.onDismiss, composer, swap);
                break;
            default:
                num.intValue();
                swap = s1.q_2.I(1572865);
                AnswerViewsKt.MacSheetPanel(this.riverLine, this.visible, this.title, this.onTextChange, this.onConfirm, this.onCancel, this.onDismiss, composer, swap);
                break;
        }
        return q8.w_2.a;
    }
}
