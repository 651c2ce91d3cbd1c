/*
 * A composable body, called with a composer and changed flags, whose content is set by the
 * constructor that built it. Kinds 0 to 2 hand their fields to the update, action or deletion
 * sheet in Sheets. Kind 3 lays out a full-size paper-coloured box holding a vertically scrolling
 * column that renders the title as Markdown, with a status-bar ornament and a top row layered
 * above it. owner, extra and content are untyped, and each constructor fixes the types that invoke
 * casts them back to.
 */
package app.dispatch;

import ai.pellaro.mono.account.WholeAccountDeletion;


import app.ui.MarkdownRenderer;
import app.ui.ViewMode;

import app.agent.PanelKind;

import app.actions2.AcknowledgementsScreen;

import sheets.Sheets;

import app.paint.BookPaperScheme;
import app.paint.PaperType;

import app.chat.SyncManager;

import app.install.UpdateChecker;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final int kind;
    public final Object owner;
    public final Object extra;
    public final Object content;
    /**
     * In kind 3, width feeds the second padding value and is the first argument of the ornament
     * and the top row, while height feeds the fourth padding value; the sheets receive both
     * unchanged.
     */
    public final float width;
    public final float height;

    /**
     * Arguments arrive in a different order from the other constructors; flags is not stored, and
     * the result is kind 2.
     */
    public ScreenContent(WholeAccountDeletion owner, SyncManager syncManager, float width, float height,
                         Function1 content, int flags) {
        this.kind = 2; this.owner = owner; this.extra = syncManager; this.width = width; this.height = height; this.content = content;
    }

    @Override
    public final Object invoke(Object composer2, Object changed) {
        switch (kind) {
            case 0: {
                // Kinds 0 to 2 pass RecomposeScopeImplKt.updateChangedFlags(1) as the flags to their sheet call.
                Sheets.UpdateSheet((UpdateChecker) owner, width, height, (Function0) extra, (Function1) content, (Composer) composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            }
            case 1: {
                Sheets.actionSheet((SyncManager) owner, width, height, (Function1) content, (Function0) extra, (Composer) composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            }
            case 2: {
                Sheets.deletionSheet((WholeAccountDeletion) owner, (SyncManager) extra, width, height, (Function1) content, (Composer) composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            }
            default: {
                // Paper-coloured box holding a scrolling column with the text, then the status-bar chrome on top.
                BookPaperScheme scheme = (BookPaperScheme) owner;
                String title = (String) extra;
                MutableState sheetController = (MutableState) content;
                Composer _composer = (Composer) composer2;
                int _changed = (Integer) changed;
                // When the low two bits of changed are 2, the first argument is false and the
                // composer may skip the body; any other value asks for the body to run.
                if (_composer.shouldExecute((_changed & 3) != 2, _changed & 1)) {
                    // This full-size modifier is the base of both the box background and the
                    // scrolling column.
                    Modifier fillMaxSize$default = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
                    Modifier modifier = ComposeFoundation.background(fillMaxSize$default, scheme.paletteFor(PaperType.Paper).color(), RectangleShapeKt.getRectangleShape());
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                    // The box's key hash and local map are read before its node starts; the
                    // column's are read again, at its own position, after the box node opens.
                    int keyHash = Long.hashCode(_composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap = _composer.getCurrentCompositionLocalMap();
                    Modifier boxModifier = ComposedModifierKt.materializeModifier(_composer, modifier);
                    // One constructor serves both nodes, the box here and the column below.
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    _composer.startReusableNode();
                    // While inserting, the node is created from the constructor; on recomposition
                    // the existing node is reused instead.
                    if (_composer.getInserting()) {
                        _composer.createNode(nodeConstructor);
                    } else {
                        _composer.useNode();
                    }
                    // Measure policy, locals, key hash, deactivation check and modifier are
                    // applied in this order, and the column repeats the same order below.
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(_composer, boxPolicy, setMeasurePolicy);
                    Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(_composer, localMap, setLocalMap);
                    Integer boxedKeyHash = keyHash;
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(_composer, boxedKeyHash, setKeyHash);
                    Function1 applyKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(_composer, applyKeyHash);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(_composer, boxModifier, setModifier);
                    androidx.compose.foundation.layout.BoxScopeInstance screenBar = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
                    // The scroll state is remembered starting at position 0, and the scheme's page
                    // inset is the first padding value, with 0 as the second.
                    Modifier scrolled = ComposeLayout.padding(ScrollKt.verticalScroll(fillMaxSize$default, ScrollKt.rememberScrollState(0, _composer, 0, 1), true, null, false), scheme.getEffectivePageInset(), 0.0F);
                    float heightDp = this.width;
                    // For example, a width of 24 and a height of 16 pass 86 and 52 as the second
                    // and fourth padding values.
                    Modifier padded = ComposeLayout.padding(scrolled, 0.0F, heightDp + 62, 0.0F, 36 + height);
                    MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), _composer, 0);
                    int columnKeyHash = Long.hashCode(_composer.getCompositeKeyHashCode());
                    CompositionLocalMap columnLocalMap = _composer.getCurrentCompositionLocalMap();
                    Modifier columnModifier = ComposedModifierKt.materializeModifier(_composer, padded);
                    _composer.startReusableNode();
                    if (_composer.getInserting()) {
                        _composer.createNode(nodeConstructor);
                    } else {
                        _composer.useNode();
                    }
                    ComposeRuntime.set(_composer, measurePolicy, setMeasurePolicy);
                    ComposeRuntime.set(_composer, columnLocalMap, setLocalMap);
                    // updateTwoNodes sets the column's key hash and runs the deactivation check,
                    // the same two steps the box does inline.
                    ComposeHelpers.updateTwoNodes(columnKeyHash, _composer, setKeyHash, _composer, applyKeyHash);
                    ComposeRuntime.set(_composer, columnModifier, setModifier);
                    // The title is rendered in Read mode, with the other optional parameters left
                    // null or zero.
                    MarkdownRenderer.MarkdownElement(title, null, null, ViewMode.Read, null, 0, 0.0F, null, null, null, null, null, null, _composer, 3072, 0, 8182);
                    // Closes the column, so the ornament and row that follow are composed as
                    // further children of the box after it, and are drawn over it.
                    _composer.endNode();
                    Alignment alignment = Alignment.Companion.getTopCenter();
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    app.compose.widget.ComposeHelpers.Ornament(heightDp, screenBar.align(modifierCompanion, alignment), PanelKind.StatusBar, _composer, 384, 8);
                    // The row's content is an AcknowledgementsScreen built with the sheet
                    // controller and 1, remembered as a composable lambda under a fixed key.
                    app.compose.widget.ComposeHelpers.tripleSlotRow(heightDp, screenBar.align(modifierCompanion, alignment), null, null, (Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-994843205, true, new AcknowledgementsScreen(sheetController, 1), _composer, 54), _composer, 24576, 12);
                    _composer.endNode();
                } else {
                    // Skipping leaves the previous content of this group in place.
                    _composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        // Kinds 0 to 2 reach this after their sheet call.
        return Unit.INSTANCE;
    }

    public ScreenContent(SyncManager syncManager, float width, float height, Function1 content, Function0 extra, int flags) {
        this.kind = 1; this.owner = syncManager; this.width = width; this.height = height; this.content = content; this.extra = extra;
    }

    /**
     * The only constructor without flags; it gives kind 3, with the title in extra and the state
     * in content.
     */
    public ScreenContent(BookPaperScheme scheme, float width, float height, String title, MutableState content) {
        this.kind = 3; this.owner = scheme; this.width = width; this.height = height; this.extra = title; this.content = content;
    }

    public ScreenContent(UpdateChecker updateChecker, float width, float height, Function0 extra, Function1 content, int flags) {
        this.kind = 0; this.owner = updateChecker; this.width = width; this.height = height; this.extra = extra; this.content = content;
    }
}
