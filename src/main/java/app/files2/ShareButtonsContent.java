/*
 * Draws a row of two action buttons, "Open in…" and "Share", as a composable lambda. invoke takes
 * a Composer and changed flags, builds one row layout node and places both buttons inside it, each
 * wired to its captured callback. Both mode branches carry out the same steps, so the mode value
 * does not change the output.
 */
package app.files2;

import app.compose.widget.ComposeHelpers;
import app.paint.ButtonVariant;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the two callbacks handed to the buttons and a mode that only picks one of two identical
 * branches.
 */
public final class ShareButtonsContent implements Function2 {
    public final int mode;
    public final Function0 $onOpen;
    public final Function0 $onShare;

    public ShareButtonsContent(Function0 onOpen, Function0 onShare, int mode) {
        this.mode = mode;
        this.$onOpen = onOpen;
        this.$onShare = onShare;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any mode value, including a negative one, takes one of the two branches, which differ
        // only in local names.
        switch (this.mode) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    // The body runs unless bits 0 and 1 of the flags equal 2 and the composer
                    // chooses to skip: with flags 2 skipping is possible, while with flags 0 or 3
                    // the row is drawn.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        // Buttons are spaced 8 apart in a top-aligned row with no extra modifier.
                        MeasurePolicy a = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(8), Alignment.Companion.getTop(), composer, 6);
                        // The key hash and composition locals are read before the node starts, so
                        // they are those of this position, and are written onto the node
                        // afterwards.
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap m = composer.getCurrentCompositionLocalMap();
                        Modifier composedModifier = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
                        ComposeUiNode.Companion.getClass();
                        Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                        // On first composition a row node is created; on later ones the existing
                        // node is reused.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        // Measure policy, locals, key hash and modifier are set on the node before
                        // the buttons are emitted as its children.
                        ComposeRuntime.set(composer, a, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer, m, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer, composedModifier, ComposeUiNode.Companion.getSetModifier());
                        // The first button uses the external-open variant and the onOpen callback;
                        // its text is a fixed literal.
                        ComposeHelpers.statusLabel(ButtonVariant.ExternalOpen, "Open in…", this.$onOpen, null, 0.0f, 0.0f, false, composer, 54, 248);
                        // The second button uses the share variant and the onShare callback, and
                        // comes after the first in the row.
                        ComposeHelpers.statusLabel(ButtonVariant.Share, "Share", this.$onShare, null, 0.0f, 0.0f, false, composer, 54, 248);
                        // endNode closes the row, so later emissions are not nested under it.
                        composer.endNode();
                    } else {
                        // On skip, the row and buttons emitted before are kept unchanged.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        MeasurePolicy a2 = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(8), Alignment.Companion.getTop(), composer, 6);
                        int hashCode2 = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap m2 = composer.getCurrentCompositionLocalMap();
                        Modifier composedModifier2 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
                        ComposeUiNode.Companion.getClass();
                        Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, a2, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer, m2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer, hashCode2, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer, composedModifier2, ComposeUiNode.Companion.getSetModifier());
                        ComposeHelpers.statusLabel(ButtonVariant.ExternalOpen, "Open in…", this.$onOpen, null, 0.0f, 0.0f, false, composer, 54, 248);
                        ComposeHelpers.statusLabel(ButtonVariant.Share, "Share", this.$onShare, null, 0.0f, 0.0f, false, composer, 54, 248);
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
