/*
 * Composable content for a horizontal action row. invoke emits a row node with 10-unit spacing and
 * vertically centred children, then draws a Share button wired directly to onShare. A More button
 * is added only when onMore is non-null, and its click is a remembered SetStateAction that negates
 * the Boolean in menuExpanded rather than a call to onMore. caseIndex 0 and any other value differ
 * only in their group keys and in using toggle case 1 or 16, which act alike.
 */
package app.files2;

import app.compose.widget.ComposeHelpers;
import app.paint.ButtonVariant;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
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
 * Render the share button plus, when an overflow callback is present, a sibling
 * "More" button whose click toggles {@code menuExpanded}.
 */
public final class ShareButtons implements Function2 {
    public final int caseIndex;
    /**
     * Called directly when Share is clicked.
     */
    public final Function0 onShare;
    /**
     * Only tested for null: it decides whether the More button exists, but it is not invoked
     * anywhere in this code.
     */
    public final Function0 onMore;
    /**
     * Must hold a non-null Boolean, because the remembered toggle negates it.
     */
    public final MutableState menuExpanded;
    public ShareButtons(Function0 onShare, Function0 onMore, MutableState menuExpanded, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onShare = onShare;
        this.onMore = onMore;
        this.menuExpanded = menuExpanded;
    }

    @Override
    public Object invoke(Object $composer, Object $changed) {
        switch (caseIndex) {
            case 0: {
                Composer icon = (Composer) $composer;
                // The row is built only when shouldExecute allows it; otherwise skipToGroupEnd
                // keeps the previously emitted row.
                if (icon.shouldExecute(((Integer) $changed & 3) != 2, (Integer) $changed & 1)) {
                    MeasurePolicy shareColumn = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(10), Alignment.Companion.getCenterVertically(), icon, 54);
                    int i = Long.hashCode(icon.getCompositeKeyHashCode());
                    CompositionLocalMap compositeKey = icon.getCurrentCompositionLocalMap();
                    Modifier rowMeasurePolicy = ComposedModifierKt.materializeModifier(icon, Modifier.Companion);
                    ComposeUiNode.Companion.getClass();
                    Function0 materializer = ComposeUiNode.Companion.getConstructor();
                    // A new node is created only while the composer is inserting. On recomposition
                    // the existing node is reused, and its measure policy, locals, key hash and
                    // modifier are updated in that order before the children are added.
                    icon.startReusableNode();
                    if (icon.getInserting()) {
                        icon.createNode(materializer);
                    } else {
                        icon.useNode();
                    }
                    ComposeRuntime.set(icon, shareColumn, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(icon, compositeKey, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(icon, i, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(icon, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(icon, rowMeasurePolicy, ComposeUiNode.Companion.getSetModifier());
                    // Share is emitted first, so it sits at the start of the row.
                    ComposeHelpers.statusLabel(ButtonVariant.Share, "Share", onShare, null, 0F, 0F, true, icon, 12582966, 120);
                    // Both outcomes open a replace group with its own key, so the single
                    // endReplaceGroup below always has a match and the composer can tell the two
                    // shapes apart.
                    if (onMore != null) {
                        icon.startReplaceGroup(1399883541);
                        // The toggle action is created only when Q() returns Composer.Companion.getEmpty() and is
                        // reused afterwards. It keeps the menuExpanded of that first pass, even if
                        // a later instance carries another.
                        Object more = icon.rememberedValue();
                        if (more == Composer.Companion.getEmpty()) {
                            more = new SetStateAction(menuExpanded, 1);
                            icon.updateRememberedValue(more);
                        }
                        ComposeHelpers.statusLabel(ButtonVariant.MoreHoriz, "More", (Function0) more, null, 0F, 0F, true, icon, 12583350, 120);
                    } else {
                        icon.startReplaceGroup(1296913941);
                    }
                    icon.endReplaceGroup();
                    // endNode closes the row after its children, and it comes after the group end
                    // so that the groups nest inside the node.
                    icon.endNode();
                } else {
                    icon.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer icon2 = (Composer) $composer;
                // Same layout as the first branch; only the group keys and the toggle case number
                // differ.
                if (icon2.shouldExecute(((Integer) $changed & 3) != 2, (Integer) $changed & 1)) {
                    MeasurePolicy shareColumn2 = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(10), Alignment.Companion.getCenterVertically(), icon2, 54);
                    int i2 = Long.hashCode(icon2.getCompositeKeyHashCode());
                    CompositionLocalMap compositeKey2 = icon2.getCurrentCompositionLocalMap();
                    Modifier rowMeasurePolicy2 = ComposedModifierKt.materializeModifier(icon2, Modifier.Companion);
                    ComposeUiNode.Companion.getClass();
                    Function0 materializer2 = ComposeUiNode.Companion.getConstructor();
                    icon2.startReusableNode();
                    if (icon2.getInserting()) {
                        icon2.createNode(materializer2);
                    } else {
                        icon2.useNode();
                    }
                    ComposeRuntime.set(icon2, shareColumn2, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(icon2, compositeKey2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(icon2, i2, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(icon2, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(icon2, rowMeasurePolicy2, ComposeUiNode.Companion.getSetModifier());
                    ComposeHelpers.statusLabel(ButtonVariant.Share, "Share", onShare, null, 0F, 0F, true, icon2, 12582966, 120);
                    if (onMore != null) {
                        icon2.startReplaceGroup(1846458948);
                        // Same remember-once pattern as the first branch, built with toggle case
                        // 16. Once stored, a later instance's menuExpanded is not used.
                        Object more2 = icon2.rememberedValue();
                        if (more2 == Composer.Companion.getEmpty()) {
                            more2 = new SetStateAction(menuExpanded, 16);
                            icon2.updateRememberedValue(more2);
                        }
                        ComposeHelpers.statusLabel(ButtonVariant.MoreHoriz, "More", (Function0) more2, null, 0F, 0F, true, icon2, 12583350, 120);
                    } else {
                        // This empty group keeps the start and end calls paired when no More
                        // button is shown.
                        icon2.startReplaceGroup(1833773438);
                    }
                    icon2.endReplaceGroup();
                    icon2.endNode();
                } else {
                    // Skipping keeps the whole row from the previous composition.
                    icon2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
