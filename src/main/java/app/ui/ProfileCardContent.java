/*
 * Draws one clickable entry inside a row: a column whose first child is a row with an optional
 * circular marker and the title, followed by an optional detail line and an optional subtitle
 * line. Compose calls invoke with the composer and the changed flags, and the body either runs in
 * full or skips to the group end. Layout nodes are emitted by hand as nested startNode/endNode
 * pairs. Each node gets its measure policy, locals, key hash and modifier set in the same order.
 */
package app.ui;

import app.brain.BrainLine;
import app.chat.SyncManager;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.CompositionLocalMap;
import app.dispatch.ComposeHelpers;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.office.AgentLinkSheet;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;

public final class ProfileCardContent implements Function2 {

    /**
     * Shared state handed to the click action, together with the secondary and extra states below.
     */
    public final MutableState primaryState;
    public final MutableState secondaryState;
    public final SyncManager syncManager;
    public final String lineId;
    public final boolean enabled;
    public final String sourceId;
    public final MutableState extraState;
    /**
     * Decides which optional parts appear: Promises adds the circle marker and Curiosity allows
     * the detail line.
     */
    public final DraftCallback kind;
    public final BrainLine line;
    public final String detail;
    public final String subtitle;
    public final BookPaperScheme scheme;
    public final String title;

    public ProfileCardContent(MutableState primaryState, MutableState secondaryState, SyncManager syncManager, String lineId, boolean enabled, String sourceId, MutableState extraState, DraftCallback kind, BrainLine line, String detail, String subtitle, BookPaperScheme scheme, String title) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.syncManager = syncManager;
        this.lineId = lineId;
        this.enabled = enabled;
        this.sourceId = sourceId;
        this.extraState = extraState;
        this.kind = kind;
        this.line = line;
        this.detail = detail;
        this.subtitle = subtitle;
        this.scheme = scheme;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composable, Object row) {
        Composer composer = (Composer) composable;
        int intValue = ((Integer) row).intValue();
        // The low two bits equal to 2 mean the caller reported no change. Example: with flags 2
        // the first argument is false and the composer may skip; with 3 or 0 it is true and the
        // body runs.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            Modifier companion = Modifier.Companion;
            // Weight 1 with fill true makes the entry take the remaining width of its parent row,
            // so this content must be placed in a Row.
            Modifier weight = RowScopeInstance.INSTANCE.weight(companion, 1.0F, true);
            // The non-short-circuit OR makes every changed call run on each pass, so each one
            // reads and updates its own slot in order. Short-circuiting would shift the slot
            // positions.
            boolean changed = composer.changed(this.primaryState) | composer.changed(this.secondaryState) | composer.changedInstance(this.syncManager) | composer.changed(this.lineId) | composer.changed(this.enabled) | composer.changed(this.sourceId) | composer.changed(this.extraState) | composer.changed(this.kind.ordinal()) | composer.changedInstance(this.line);
            // On first composition this returns the composer's Empty sentinel, which the check
            // below treats like a change.
            Object nextSlotForCache = composer.rememberedValue();
            // The click action is remembered and only rebuilt when one of its inputs changed
            if (changed || nextSlotForCache == Composer.Companion.getEmpty()) {
                nextSlotForCache = new DeferredActionLambda(this.syncManager, this.line, this.lineId, this.sourceId, this.primaryState, this.secondaryState, this.extraState, this.kind, this.enabled);
                composer.updateRememberedValue(nextSlotForCache);
            }
            // The remembered action becomes the click handler, so its identity stays stable across
            // recompositions unless an input changed.
            Modifier padded = ComposeLayout.padding(ComposeFoundation.clickable(weight, true, (Function0) nextSlotForCache), 0.0F, 9);
            // Children of the outer column are spaced 2 apart and aligned to the start.
            MeasurePolicy columnMeasure = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(2), androidx.compose.ui.Alignment.Companion.getStart(), composer, 6);
            int cachedHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionContext = composer.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.materializeModifier(composer, padded);
            ComposeUiNode.Companion.getClass();
            Function0 applierUpdate = ComposeUiNode.Companion.getConstructor();
            // Outer column node
            composer.startNode();
            // When inserting, a new layout node is created with the constructor fetched above;
            // otherwise the existing node at this position is reused.
            if (composer.getInserting()) {
                composer.createNode(applierUpdate);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            // The measure policy, locals, key hash and modifier are written in this order for the
            // outer node. The inner node repeats the same order with its own values.
            ComposeRuntime.set(composer, columnMeasure, setMeasurePolicy);
            Function2 setCompositionContext = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeRuntime.set(composer, compositionContext, setCompositionContext);
            Integer keyHash = cachedHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeRuntime.set(composer, keyHash, setKeyHash);
            kotlin.jvm.functions.Function1 keyHashBinder = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeRuntime.reconcile(composer, keyHashBinder);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeRuntime.set(composer, materialize, setModifier);
            Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            // Single gap value used for the row's spacing and for the marker's padding, so the two
            // stay equal.
            float gap = 8;
            // Row children are spaced 8 apart and centered vertically.
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(gap), centerVertically, composer, 54);
            int cachedHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionContext2 = composer.getCurrentCompositionLocalMap();
            Modifier materialize2 = ComposedModifierKt.materializeModifier(composer, companion);
            // Inner row node holding the marker and the title
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(applierUpdate);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, rowMeasurePolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, compositionContext2, setCompositionContext);
            ComposeRuntime.setKeyHash(cachedHash2, composer, setKeyHash, composer, keyHashBinder);
            ComposeRuntime.set(composer, materialize2, setModifier);
            PaperType paperType = PaperType.Ink;
            // Each branch opens a replaceable group with its own key, and the shared
            // endReplaceGroup closes whichever one was opened, so the group structure stays
            // balanced when the kind changes.
            if (this.kind == DraftCallback.Promises) {
                composer.startReplaceableGroup(1716160476);
                // Marker: a size-7 box with a 1.4 border in the scheme's Ink color and a circle
                // shape, padded by the same 8 gap.
                BoxKt.Box(ComposeFoundation.border(ComposeLayout.size(ComposeLayout.padding(companion, 0.0F, gap, 0.0F, 0.0F), 7), (float) 1.4, this.scheme.colorFor(paperType), RoundedCornerShapeKt.getCircleShape()), composer, 0);
            } else {
                composer.startReplaceableGroup(1681751871);
            }
            composer.endReplaceGroup();
            TextStyle.Companion.getClass();
            TextStyle primaryStyle = TextStyle.primary;
            PaperType faint = PaperType.Faint;
            // Dimmed lines draw the title in Faint paper; all others use Ink.
            PaperType titlePaper = this.line.dimmed ? faint : paperType;
            AgentLinkSheet.drawTextLabel(this.title, primaryStyle, null, titlePaper, null, 0, 0, 0, null, true, null, composer, 805306416, 1524);
            // Closes the inner row, so the detail and subtitle below become children of the outer
            // column.
            composer.endNode();
            String detail;
            // The detail line needs both the Curiosity kind and a non-null detail. Any other kind
            // skips it even when detail is set.
            if (this.kind == DraftCallback.Curiosity && (detail = this.detail) != null) {
                composer.startReplaceableGroup(-1434007451);
                AgentLinkSheet.drawTextLabel(detail, TextStyle.secondary, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
            } else {
                composer.startReplaceableGroup(-1469294813);
            }
            composer.endReplaceGroup();
            String subtitle = this.subtitle;
            // An empty subtitle draws nothing. Example: "" is skipped, while "x" is drawn in the
            // tertiary style.
            if (subtitle.length() > 0) {
                composer.startReplaceableGroup(-1433601661);
                AgentLinkSheet.drawTextLabel(subtitle, TextStyle.tertiary, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
            } else {
                composer.startReplaceableGroup(-1469294813);
            }
            composer.endReplaceGroup();
            // Closes the outer column opened at the start of the body.
            composer.endNode();
        } else {
            // Taken when the flags showed no change and the composer chose to skip, leaving the
            // previously emitted nodes in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
