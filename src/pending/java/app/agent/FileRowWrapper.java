package app.agent;

import app.files3.LongSparseCleaner;

/**
 * Re-runs LongSparseCleaner.renderFileRow with the arguments captured here. The incoming changed
 * argument is ignored.
 */
public final class FileRowWrapper implements e9.p_2 {
    public final String label;
    public final String description;
    public final g2.p_2 modifier;
    public final String value;
    public final String hint;
    public final e9.a_2 onClick;
    public final e9.a_2 onLongClick;
    public final e9.a_2 onDismiss;
    public final int changedFlags;
    public final int defaultFlags;

    public FileRowWrapper(String label, String description, g2.p_2 modifier, String value, String hint, e9.a_2 onClick, e9.a_2 onLongClick, e9.a_2 onDismiss, int changedFlags, int defaultFlags) {
        this.label = label;
        this.description = description;
        this.modifier = modifier;
        this.value = value;
        this.hint = hint;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 1 is always set on changedFlags before it goes through s1.q_2.I. defaultFlags is
        // passed through unchanged.
        int flags = s1.q_2.I((this.changedFlags | 1));
        LongSparseCleaner.renderFileRow(this.label, this.description, this.modifier, this.value, this.hint, this.onClick, this.onLongClick, this.onDismiss, ((s1.p_2) composer), flags, this.defaultFlags);
        return q8.w_2.a;
    }
}
