/*
 * Draw node that always draws its content first. When both enabled and active are true, it then
 * lays a translucent black rounded rectangle with 10-unit corners over the full size. Only enabled
 * nodes launch a ShimmerPressWatch coroutine on attach, and that coroutine is handed this node.
 * The overlay is driven by the active field.
 */
package app.agent;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.DrawModifierNode;
import app.interop.ComposeGraphics;
import androidx.compose.foundation.interaction.InteractionSource;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ShimmerModifier extends Modifier.Node implements DrawModifierNode {
    /**
     * Starts false, so no overlay is drawn until something sets it.
     */
    public boolean active;
    public final InteractionSource source;
    public final boolean enabled;

    public ShimmerModifier(InteractionSource source, boolean z) {
        source.getClass();
        this.source = source;
        this.enabled = z;
    }

    @Override
    public final void onAttach() {
        // Disabled nodes start no coroutine. Their draw skips the overlay anyway, because enabled
        // is checked there too.
        if (!this.enabled) {
            return;
        }
        // Launched in the node's own coroutine scope, which Modifier.Node cancels when the node
        // detaches.
        BuildersKt.launch(getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShimmerPressWatch(this, null, 5));
    }

    @Override
    public final void onMeasureResultChanged() {
    }

    @Override
    public final void draw(ContentDrawScope scope) {
        // The content is drawn first so the overlay lands on top of it.
        scope.drawContent();
        if (this.enabled && this.active) {
            // Black at 0.11 alpha, which leaves the content showing through.
            long color = ComposeGraphics.copy(ComposeGraphics.getBlack(), 0.11f);
            float radius = ComposeGraphics.toPx(scope, 10);
            // same radius packed into the high and low halves
            ComposeGraphics.drawRoundRect(scope, color, 0L, ComposeGraphics.getSize(scope), (((long) Float.floatToRawIntBits(radius)) << 32) | (Float.floatToRawIntBits(radius) & 4294967295L), null, 246);
        }
    }
}
