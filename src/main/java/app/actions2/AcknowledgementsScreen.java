/*
 * Composable body for the acknowledgements sheet, written as a two-argument lambda over a composer
 * and changed flags. KEYPAD_DIALER picks the content: nonzero draws only a Close status button,
 * while zero draws a caption, a heading, the font-license paragraph and a Close chip. Both paths
 * wrap the shared KEYPAD_VIRTUAL in a remembered callback, and both let Compose skip the group
 * when nothing changed.
 */
package app.actions2;

import app.callbacks.ChoosePlanAction;
import app.compose.widget.ComposeHelpers;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.ButtonVariant;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.ToggleAction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.SpacerKt;
import app.interop.ComposeLayout;

public final class AcknowledgementsScreen implements Function2 {

    /**
     * Shared state handed to both Close callbacks, each of which wraps it with a different code.
     */
    public final MutableState KEYPAD_VIRTUAL;
    /**
     * Selects which body invoke draws; any nonzero value means the button-only path.
     */
    public final int KEYPAD_DIALER;

    public AcknowledgementsScreen(
            MutableState mutableState,
            int keypad_dialer
    ) {
        KEYPAD_DIALER = keypad_dialer;
        KEYPAD_VIRTUAL = mutableState;
    }

    @Override // Function2
    public final Object invoke(
            Object composer,
            Object changed
    ) {
        // The first argument must be the current composer; the second is the packed changed-flags
        // int.
        Composer _composer = (Composer) composer;

        int keypad_dialer = KEYPAD_DIALER;
        if (keypad_dialer != 0) {
            int i = (Integer) changed;

            // Draws unless the low two bits equal 2, meaning no input changed, and the composer
            // permits skipping; bit 0 forces execution.
            if (_composer.shouldExecute((i & 3) != 2, i & 1)) {
                // The callback is created once and cached in the composition slot, so
                // recompositions reuse the same ToggleAction instead of allocating a new one each
                // time.
                Object secondary = _composer.rememberedValue();

                if (secondary == Composer.Companion.getEmpty()) {
                    secondary = new ToggleAction(KEYPAD_VIRTUAL, 15);
                    _composer.updateRememberedValue(secondary);
                }

                Function0 callback = (Function0) secondary;

                ButtonVariant variant = ButtonVariant.Close;

                ComposeHelpers.statusLabel(
                        variant,
                        "Close",
                        callback,
                        null,
                        0.0F,
                        0.0F,
                        false,
                        _composer,
                        438,
                        248
                );

            } else {
                // Skipping keeps the previously emitted button in place without re-running its
                // calls.
                _composer.skipToGroupEnd();
            }

        } else {
            int i = (Integer) changed;

            // Same skip test as the other path: flags whose low bits are 2 with no force bit let
            // the whole list be skipped.
            if (_composer.shouldExecute((i & 3) != 2, i & 1)) {
                AgentLinkSheet.drawTextLabel(
                        "ACKNOWLEDGEMENTS",
                        TextStyle.LABEL,
                        null,
                        PaperType.Faint,
                        null,
                        0,
                        0,
                        0,
                        null,
                        false,
                        null,
                        _composer,
                        3126,
                        2036
                );

                // One gap value is reused after the caption and after the heading; the gap before
                // the chip is larger.
                float spacerHeight = 8;

                Modifier.Companion modifier2 = Modifier.Companion;

                SpacerKt.Spacer(ComposeLayout.height(modifier2, spacerHeight), _composer, 0);

                AgentLinkSheet.drawTextLabel(
                        "Typefaces",
                        TextStyle.HEADING,
                        null,
                        PaperType.Ink,
                        null,
                        0,
                        0,
                        0,
                        null,
                        false,
                        null,
                        _composer,
                        3126,
                        2036
                );

                SpacerKt.Spacer(ComposeLayout.height(modifier2, spacerHeight), _composer, 0);

                // Fixed paragraph listing the typefaces and their license, drawn in the body style
                // with the Ink2 paper tone.
                AgentLinkSheet.drawTextLabel(
                        "Instrument Serif, Newsreader, Inter Tight, Archivo, JetBrains Mono, Cormorant Garamond, Cormorant SC, Courier Prime, and Noto Serif CJK (SC, TC, JP, KR) are licensed under the SIL Open Font License, Version 1.1 (OFL-1.1).",
                        TextStyle.BODY,
                        null,
                        PaperType.Ink2,
                        null,
                        0,
                        0,
                        0,
                        null,
                        false,
                        null,
                        _composer,
                        3126,
                        2036
                );

                SpacerKt.Spacer(ComposeLayout.height(modifier2, 14), _composer, 0);

                // Cached like the button callback above, but in its own slot and as a
                // ChoosePlanAction with code 4 over the same state.
                Object action = _composer.rememberedValue();

                if (action == Composer.Companion.getEmpty()) {
                    action = new ChoosePlanAction(KEYPAD_VIRTUAL, 4);
                    _composer.updateRememberedValue(action);
                }

                AttachmentPicker.TextChip(
                        "Close",
                        (Function0) action,
                        null,
                        0.0F,
                        false,
                        false,
                        _composer,
                        54,
                        60
                );
            } else _composer.skipToGroupEnd();
        }

        // Both paths and both skip branches return Unit, since Function2 must return a value.
        return Unit.INSTANCE;
    }
}
