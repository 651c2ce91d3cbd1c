package app.ui;

import android.content.Context;

/**
 * Forwards an Integer to handleLinkClick together with the captured block index, context, both
 * actions, text, state and document. Every mode makes the same call.
 */
public final class BlockRenderer implements e9.l_2 {
    public final Context context;
    public final int blockIndex;
    public final e9.l_2 primaryAction;
    public final e9.l_2 secondaryAction;
    public final p3.g_2 text;
    public final s1.u0_2 state;
    public final ParsedMarkdownDoc document;
    public final int mode;

    public BlockRenderer(int blockIndex, int mode, Context context, e9.l_2 primaryAction, e9.l_2 secondaryAction, p3.g_2 text, s1.u0_2 state, ParsedMarkdownDoc document) {
        this.mode = mode;
        this.blockIndex = blockIndex;
        this.text = text;
        this.document = document;
        this.state = state;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.context = context;
    }

    @Override
    public final Object invoke(Object value) {
        int currentMode = this.mode;
        // A null or non-Integer argument fails here, before handleLinkClick runs.
        int intValue = (Integer) value;
        switch (currentMode) {
            case 0:
                MarkdownRenderer.handleLinkClick(this.blockIndex, intValue, this.context, this.primaryAction, this.secondaryAction, this.text, this.state, this.document);
                return q8.w_2.a;
            case 1:
                MarkdownRenderer.handleLinkClick(this.blockIndex, intValue, this.context, this.primaryAction, this.secondaryAction, this.text, this.state, this.document);
                return q8.w_2.a;
            default:
                MarkdownRenderer.handleLinkClick(this.blockIndex, intValue, this.context, this.primaryAction, this.secondaryAction, this.text, this.state, this.document);
                return q8.w_2.a;
        }
    }
}
