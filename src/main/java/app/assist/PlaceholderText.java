/*
 * Compose lambda that wraps a text field's inner content. It draws a faint placeholder label when
 * the bound text is empty, then renders the inner content after it in both cases. A flag fixed at
 * construction chooses the label between two strings.
 */
package app.assist;



import app.office.AgentLinkSheet;

import app.paint.PaperType;
import app.paint.TextStyle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PlaceholderText implements Function3 {
    public final String firstText;
    public final MutableState textState;
    public final boolean useFirstText;
    public final String secondText;

    public PlaceholderText(boolean useFirstText, String firstText2, String secondText2, MutableState textState) {
        this.useFirstText = useFirstText;
        this.firstText = firstText2;
        this.secondText = secondText2;
        this.textState = textState;
    }

    @Override
    public final Object invoke(Object p, Object p2, Object p3) {
        final Function2 function2 = (Function2) p;
        final Composer composer = (Composer) p2;
        final int i4 = (Integer) p3;
        // If the caller supplied no bits for the content argument, they are computed here: 4 if
        // the composer sees it changed, 2 otherwise.
        int change = (i4 & 6) == 0 ? i4 | (composer.changed(function2) ? 4 : 2) : i4;
        // When nothing changed and the composer allows skipping, the whole body is skipped through
        // skipToGroupEnd.
        if (composer.shouldExecute((change & 0x13) != 18, change & 1)) {
            // The placeholder label is drawn only while the field is empty
            if (((String) textState.getValue()).length() == 0) {
                // The two branches use distinct group keys, so Compose does not reuse the label's
                // slots once the text becomes non-empty.
                composer.startReplaceableGroup(23551346);
                // useFirstText set picks firstText; otherwise secondText is shown.
                String str = useFirstText ? firstText : secondText;
                AgentLinkSheet.drawTextLabel(str, TextStyle.defaultStyle, null, PaperType.Faint, null, 1, 0, 0, null, true, null, composer, 805506096, 1492);
            } else {
                composer.startReplaceableGroup(8574316);
            }
            composer.endReplaceableGroup();
            // The inner content is invoked in both branches, with only its own changed bits passed
            // along.
            function2.invoke(composer, change & 14);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
