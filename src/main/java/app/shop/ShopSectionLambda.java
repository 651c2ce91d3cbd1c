/*
 * Composable lambda body with three layouts chosen by $variant, each reading f$textState. Variant
 * 0 draws a dots placeholder while the String state is empty, then always runs the supplied
 * content. Variant 1 draws a Done editing or Edit label in a row. Any other variant draws a
 * ThinkingIndicator for a lazy list item. Each branch asks the Composer whether to execute based
 * on the changed flags, and calls skipToGroupEnd when told not to.
 */
package app.shop;

import app.chat.Thinking;
import app.office.AgentLinkSheet;
import app.paint.PaperType;
import app.ui.AttachmentUtils;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * $variant picks one of three bodies, and f$textState is cast differently in each: String for 0,
 * Boolean for 1, app.chat.ChatUiState otherwise. A state of the wrong type fails with
 * ClassCastException.
 */
public final class ShopSectionLambda implements Function3 {
    public final int $variant;
    public final MutableState f$textState;

    public ShopSectionLambda(MutableState textState, int variant) {
        this.$variant = variant;
        this.f$textState = textState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch ($variant) {
            case 0: {
                Function2 content = (Function2) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;
                // When neither bit 2 nor bit 4 of flags is set, exactly one is filled in: 4 if
                // composer.changedInstance(content) returns true, 2 otherwise.
                if ((flags & 6) == 0) {
                    flags |= composer.changedInstance(content) ? 4 : 2;
                }
                // (flags & 19) != 18 is false only when bits 16 and 2 are set and bit 1 is clear.
                // For example, a caller passing 16 with unchanged content ends up with flags 18
                // and may skip, while 19 or 20 runs.
                if (composer.shouldExecute((flags & 19) != 18, flags & 1)) {
                    // Placeholder dots while the text is still empty
                    if (((String) f$textState.getValue()).length() == 0) {
                        composer.startReplaceGroup(-752240937);
                        app.paint.TextStyle.Companion.getClass();
                        AgentLinkSheet.drawTextLabel("••••", app.paint.TextStyle.s, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309446, 1524);
                    } else {
                        composer.startReplaceGroup(-805124860);
                    }
                    composer.endReplaceGroup();
                    // Only bits 2, 4 and 8 of the flags are passed on to content; for example,
                    // flags 22 forwards 6.
                    int i = flags & 14;
                    content.invoke(composer, i);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                RowScope scope = (RowScope) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;
                // (flags & 17) != 16 is false only when bit 16 is set and bit 1 is clear. For
                // example, 16 gives false, while 0 or 17 gives true.
                if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    // A null or non-Boolean state value throws here. True shows Done editing and
                    // false shows Edit.
                    boolean isEditing = ((Boolean) f$textState.getValue()).booleanValue();
                    String label = isEditing ? "Done editing" : "Edit";
                    app.paint.TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(label, app.paint.TextStyle.o, null, null, null, 0, 0, 0, null, false, null, composer, 48, 2044);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                LazyItemScope scope = (LazyItemScope) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;
                if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    // The state value must be a ChatUiState; its thinking field is read once per
                    // execution.
                    Thinking thinking = ((app.chat.ChatUiState) f$textState.getValue()).thinking;
                    // Throws NullPointerException when the river's state holds no thinking state,
                    // so nothing is drawn.
                    thinking.getClass();
                    AttachmentUtils.ThinkingIndicator(thinking, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
