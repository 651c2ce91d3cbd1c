/*
 * Captures a markdown block's index, its annotated text, the parsed document, a Context, shared
 * state and two actions. On invoke it hands them, with the received integer, to
 * MarkdownRenderer.handleLinkClick. The argument is the only value that varies between calls;
 * everything else is fixed when the renderer is built.
 */
package app.ui;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.text.AnnotatedString;

public final class BlockRenderer implements Function1 {
    public final Context context;
    public final int blockIndex;
    public final Function1 primaryAction;
    public final Function1 secondaryAction;
    public final AnnotatedString text;
    public final MutableState state;
    public final ParsedMarkdownDoc document;
    /**
     * Read in invoke, but every branch makes the identical handleLinkClick call, so mode does not
     * change the outcome.
     */
    public final int mode;

    public BlockRenderer(int blockIndex, int mode, Context context, Function1 primaryAction, Function1 secondaryAction, AnnotatedString text, MutableState state, ParsedMarkdownDoc document) {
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
        // The argument is cast to Integer and unboxed, so a null or non-Integer value throws
        // before handleLinkClick is reached.
        int intValue = (Integer) value;
        switch (currentMode) {
            case 0:
                MarkdownRenderer.handleLinkClick(this.blockIndex, intValue, this.context, this.primaryAction, this.secondaryAction, this.text, this.state, this.document);
                return Unit.INSTANCE;
            case 1:
                MarkdownRenderer.handleLinkClick(this.blockIndex, intValue, this.context, this.primaryAction, this.secondaryAction, this.text, this.state, this.document);
                return Unit.INSTANCE;
            default:
                MarkdownRenderer.handleLinkClick(this.blockIndex, intValue, this.context, this.primaryAction, this.secondaryAction, this.text, this.state, this.document);
                return Unit.INSTANCE;
        }
    }
}
