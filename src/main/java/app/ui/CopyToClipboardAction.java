/*
 * Copies the stored string to the system clipboard and then reports completion. The clip label
 * depends on the variant: "latex" for 0, "code" for 1, and "svg" for any other value. In every
 * branch the copy is followed by Haptics.perform on the stored HapticFeedback and setting the
 * state to true. The three branches differ only in that label.
 */
package app.ui;

import android.content.Context;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import app.interop.Haptics;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CopyToClipboardAction implements Function0 {
    public final int variant;
    public final Context context;
    /**
     * Holds the text that is copied to the clipboard.
     */
    public final String elementCount;
    public final HapticFeedback label;
    public final MutableState state;

    public CopyToClipboardAction(
            final Context context,
            final String elementCount,
            final HapticFeedback label,
            final MutableState state,
            final int variant) {
        this.variant = variant;
        this.context = context;
        this.elementCount = elementCount;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // Copy LaTeX to clipboard
                final Object systemService1 = context.getSystemService("clipboard");
                // getSystemService can return null or an unexpected type. Both cases turn into
                // null here, and the copy is skipped.
                final android.content.ClipboardManager cm = systemService1 instanceof android.content.ClipboardManager
                        ? (android.content.ClipboardManager)systemService1
                        : null;
                if (cm != null) {
                    cm.setPrimaryClip(android.content.ClipData.newPlainText("latex", elementCount));
                }
                Haptics.perform(label, 9);
                // Set to true even when no ClipboardManager was found, so the flag records that
                // the action ran, not that the copy succeeded.
                state.setValue(true);
                return Unit.INSTANCE;
            case 1:
                // Copy code to clipboard
                final Object systemService2 = context.getSystemService("clipboard");
                final android.content.ClipboardManager cm2 = systemService2 instanceof android.content.ClipboardManager
                        ? (android.content.ClipboardManager)systemService2
                        : null;
                if (cm2 != null) {
                    cm2.setPrimaryClip(android.content.ClipData.newPlainText("code", elementCount));
                }
                Haptics.perform(label, 9);
                state.setValue(true);
                return Unit.INSTANCE;
            // Every variant other than 0 and 1 ends up here.
            default:
                // Copy SVG to clipboard
                final Object systemService3 = context.getSystemService("clipboard");
                final android.content.ClipboardManager cm3 = systemService3 instanceof android.content.ClipboardManager
                        ? (android.content.ClipboardManager)systemService3
                        : null;
                if (cm3 != null) {
                    cm3.setPrimaryClip(android.content.ClipData.newPlainText("svg", elementCount));
                }
                Haptics.perform(label, 9);
                state.setValue(true);
                return Unit.INSTANCE;
        }
    }
}
