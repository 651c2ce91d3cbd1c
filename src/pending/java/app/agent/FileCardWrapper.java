package app.agent;

import app.files3.LongSparseCleaner;

/**
 * Re-runs LongSparseCleaner.renderFileCard with the captured arguments. The incoming changed
 * argument is ignored.
 */
public final class FileCardWrapper implements e9.p_2 {
    public final String subtitle;
    public final e9.a_2 onClick;
    public final int changedFlags;
    public final int defaultFlags;
    public final FileKind kind;
    public final String path;
    public final String title;
    public final g2.p_2 modifier;

    public FileCardWrapper(String title, String path, FileKind kind, String subtitle, g2.p_2 modifier, e9.a_2 onClick, int changedFlags, int defaultFlags) {
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.kind = kind;
        this.path = path;
        this.title = title;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 1 is always set on changedFlags before s1.q_2.I. defaultFlags is passed unchanged.
        int flags = s1.q_2.I((this.changedFlags | 1));
        LongSparseCleaner.renderFileCard(this.title, this.path, this.kind, this.subtitle, this.modifier, this.onClick, ((s1.p_2) composer), flags, this.defaultFlags);
        return q8.w_2.a;
    }
}
