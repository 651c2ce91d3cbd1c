/*
 * A composable lambda with three jobs chosen by kind. Kind 0 renders the item at a global index
 * from a PendingOp's node table, kind 1 renders a block for a Modifier, and any other kind shows
 * an item list for a Choice. Only kind 0 checks the change flags and may skip; the other two
 * always call through.
 */
package app.callbacks;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.chat.Choice;

import app.imageloader.NodeEntry;
import app.imageloader.NodeTable;

import app.ui.AnswerViewsKt;
import app.ui.compose.ComposeBlocks;




import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PartialWrapper implements Function2 {
    public final int kind;
    public final Object target;
    public final int index;

    public PartialWrapper(Modifier target, int unused, int index) {
        // This constructor always produces kind 1.
        this.kind = 1;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                PendingOp pendingOp = (PendingOp) this.target;
                Composer composer = (Composer) p1;
                int changed = ((Integer) p2).intValue();
                // A result of 2 in the low two bits means nothing changed, which lets the composer
                // skip unless bit 0 forces it to run.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    NodeTable nodes = pendingOp.registry.nodes;
                    int position = this.index;
                    // nodeAt finds the entry whose range holds the global position, and
                    // subtracting its startIndex gives the index inside that entry. For example,
                    // an entry starting at 5 turns position 7 into local index 2.
                    NodeEntry entry = nodes.nodeAt(position);
                    int localIndex = position - entry.startIndex;
                    ((ComposableLambdaImpl) entry.renderer.content).invokeAt(pendingOp.payload, localIndex, composer, 0);
                } else {
                    // The item is not re-rendered and the previous group is reused.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) p1;
                ((Integer) p2).intValue();
                ComposeBlocks.renderBlock((Modifier) this.target, composer2, RecomposeScopeImplKt.updateChangedFlags(1), this.index);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) p1;
                ((Integer) p2).intValue();
                // In this kind the index field serves as the changed flags, with bit 0 forced on
                // before updateChangedFlags is applied.
                AnswerViewsKt.ShowItemList((Choice) this.target, composer3, RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
                return Unit.INSTANCE;
        }
    }

    public PartialWrapper(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }
}
