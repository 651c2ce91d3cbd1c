/*
 * Draws the node's content first and then, when `showTitle` is set, overlays a 24 dp strip on the
 * right edge. The strip is filled with a horizontal gradient from transparent to the accent
 * colour. Because the content is drawn before the strip, the fade sits on top of it.
 */
package app.ui;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import app.interop.ComposeGraphics;
import kotlin.collections.CollectionsKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

public final class HeaderLayout implements Function1 {
    public final boolean showTitle;
    public final long accent;

    public HeaderLayout(boolean z, long j) {
        this.showTitle = z;
        this.accent = j;
    }

    @Override
    public final Object invoke(Object obj) {
        ContentDrawScope drawScope = (ContentDrawScope) obj;
        drawScope.getClass();
        DrawScope cache = drawScope;

        // This runs before the overlay, even when `showTitle` is false, so the content is always
        // drawn.
        drawScope.drawContent();
        if (showTitle) {
            // The strip width also serves as the gradient length. For example, at density 2, 24 dp
            // is 48 px, so on a 300 px wide node the fade runs from x = 252 to x = 300.
            float strokeWidthPx = ComposeGraphics.toPx(drawScope, 24);

            Color[] colorArr = new Color[2];
            long transparent = ComposeGraphics.getTransparent();
            colorArr[0] = ComposeGraphics.box(transparent);

            // The second gradient stop is `accent` passed through `copy` with 0.94, so the far
            // edge is not the raw accent value.
            long alphaOffset = ComposeGraphics.copy(accent, 0.94F);
            colorArr[1] = ComposeGraphics.box(alphaOffset);

            List stops = CollectionsKt.listOf(colorArr);

            // Horizontal fade over the last strokeWidthPx of the width.
            float startX = Float.intBitsToFloat((int) (ComposeGraphics.getSize(cache) >> 32)) - strokeWidthPx;
            float endX = Float.intBitsToFloat((int) (ComposeGraphics.getSize(cache) >> 32));
            // Both gradient endpoints have y = 0, which makes the gradient purely horizontal and
            // uniform along the strip's height.
            long startPivot = (long) Float.floatToRawIntBits(startX) << 32
                    | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
            long endPivot = (long) Float.floatToRawIntBits(endX) << 32
                    | Float.floatToRawIntBits(0.0F) & 0xffffffffL;

            Brush shineBrush = ComposeGraphics.linearGradient(stops, startPivot, endPivot);

            // The rectangle starts at the same x as the gradient, so the gradient spans exactly
            // the strip, from transparent at its left edge to the accent at the right border.
            long drawStartPivot =
                    (long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (ComposeGraphics.getSize(cache) >> 32)) - strokeWidthPx) << 32
                            | Float.floatToRawIntBits(0.0F) & 0xffffffffL;

            // The strip covers the full height of the node.
            float height = Float.intBitsToFloat((int) (ComposeGraphics.getSize(cache) & 0xffffffffL));

            ComposeGraphics.drawRect(
                    drawScope,
                    shineBrush,
                    drawStartPivot,
                    (long) Float.floatToRawIntBits(strokeWidthPx) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL,
                    0.0F,
                    null,
                    120
            );
        }
        return Unit.INSTANCE;
    }
}
