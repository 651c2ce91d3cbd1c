package app.agent;

import app.imageloader.ScrollSuspendLambda;
import app.modifier.ModifierNode;
import app.node.ContentDrawScope;
import app.node.DrawModifierNode;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.unit.Density;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.ui.graphics.Color;

/**
 * Draw node that paints a faint rounded overlay over its content, only while both enabled and
 * active are true.
 */
public final class ShimmerModifier extends ModifierNode implements DrawModifierNode {
    public boolean active;
    public final Density density;
    public final boolean enabled;

    public ShimmerModifier(Density density, boolean z) {
        density.getClass();
        this.density = density;
        this.enabled = z;
    }

    @Override
    public final void onAttach() {
        // Disabled nodes start no coroutine here, and draw skips the overlay for them in any case.
        if (!this.enabled) {
            return;
        }
        BuildersKt.launch(getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScrollSuspendLambda(this, null, 5));
    }

    @Override
    public final void onMeasureResultChanged() {
    }

    @Override
    public final void draw(ContentDrawScope scope) {
        // Content is drawn first so the overlay lands on top of it.
        scope.drawContent();
        if (this.enabled && this.active) {
            // Base color at 11% alpha, with a 10-unit corner radius.
            long color = Color.copyWithAlpha(Color.BASE, 0.11f);
            float radius = scope.toPx(10);
            // same radius packed into the high and low halves
            DrawScope.drawRoundRectDefault(scope, color, 0L, 0L, (((long) Float.floatToRawIntBits(radius)) << 32) | (Float.floatToRawIntBits(radius) & 4294967295L), null, 246);
        }
    }
}
