/*
 * Draws a thin rounded outline on top of a node's content. The stroke is a vertical gradient that
 * starts at the scheme's highlight color and fades to transparent. invoke receives a
 * ContentDrawScope, draws the content first and then the outline.
 */
package app.agent;

import app.paint.BookPaperScheme;
import androidx.compose.ui.graphics.Brush;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import app.interop.ComposeGraphics;

public final class ProgressIndicatorLambda implements Function1 {

    public final BookPaperScheme scheme;
    /**
     * Selects the drawing variant; any value other than 0, 1 or 2 takes the default branch.
     */
    public final int secondFieldReader;

    public ProgressIndicatorLambda(BookPaperScheme designColors, int variant) {
        this.secondFieldReader = variant;
        this.scheme = designColors;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variants differ only in gradient stop, stroke width and box size. Variant 0 uses a fixed
        // corner of 26 dp; the others use half the draw height. Variants 1 and 2 draw
        // identically.
        switch (this.secondFieldReader) {
            case 0:
                ContentDrawScope drawScope = (ContentDrawScope) obj;
                // Content is drawn before the outline; moving drawContent after drawRoundRect
                // would paint the content over the stroke.
                drawScope.drawContent();
                // The colors are boxed into Pair stops: the highlight at 0 and transparent at
                // 0.36.
                Pair[] pairArr = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getHighlightColor())), new Pair(Float.valueOf(0.36f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                Brush verticalGradient = ComposeGraphics.verticalGradient(pairArr);
                float px = ComposeGraphics.toPx(drawScope, 26);
                // Packs the corner radius into one long as two equal floats, x in the high 32 bits
                // and y in the low 32, which makes a circular corner. At a density of 2, 26 dp
                // gives px 52, and both halves carry the bits of 52f.
                long j = ((long) Float.floatToRawIntBits(px) << 32) | (Float.floatToRawIntBits(px) & 4294967295L);
                ComposeGraphics.drawRoundRect(drawScope, verticalGradient, 0L, 0L, j, ComposeGraphics.stroke(ComposeGraphics.toPx(drawScope, (float) 0.8), 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
            case 1:
                ContentDrawScope drawScope2 = (ContentDrawScope) obj;
                drawScope2.drawContent();
                Pair[] pairArr3 = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getHighlightColor())), new Pair(Float.valueOf(0.42f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                Brush verticalGradient3 = ComposeGraphics.verticalGradient(pairArr3);
                // The low 32 bits of the packed draw size hold its height. Half of that height as
                // the radius rounds the ends fully; for example, a box 40 px tall gets radius 20.
                float size = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawScope2) & 4294967295L)) / 2.0f;
                long j3 = ((long) Float.floatToRawIntBits(size) << 32) | (4294967295L & Float.floatToRawIntBits(size));
                float px3 = ComposeGraphics.toPx(drawScope2, (float) 0.75);
                ComposeGraphics.drawRoundRect(drawScope2, verticalGradient3, 0L, 0L, j3, ComposeGraphics.stroke(px3, 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
            case 2:
                ContentDrawScope drawScope3 = (ContentDrawScope) obj;
                drawScope3.drawContent();
                Pair[] pairArr4 = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getHighlightColor())), new Pair(Float.valueOf(0.42f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                Brush verticalGradient4 = ComposeGraphics.verticalGradient(pairArr4);
                float size2 = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawScope3) & 4294967295L)) / 2.0f;
                long j4 = ((long) Float.floatToRawIntBits(size2) << 32) | (4294967295L & Float.floatToRawIntBits(size2));
                float px4 = ComposeGraphics.toPx(drawScope3, (float) 0.75);
                ComposeGraphics.drawRoundRect(drawScope3, verticalGradient4, 0L, 0L, j4, ComposeGraphics.stroke(px4, 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
            default:
                ContentDrawScope drawScope4 = (ContentDrawScope) obj;
                drawScope4.drawContent();
                Pair[] pairArr5 = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getHighlightColor())), new Pair(Float.valueOf(0.36f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                Brush verticalGradient5 = ComposeGraphics.verticalGradient(pairArr5);
                // The default branch shares the half-height radius with variants 1 and 2, but
                // takes stop 0.36 and the 0.8 dp stroke from variant 0.
                float size3 = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawScope4) & 4294967295L)) / 2.0f;
                long j5 = ((long) Float.floatToRawIntBits(size3) << 32) | (Float.floatToRawIntBits(size3) & 4294967295L);
                float px5 = ComposeGraphics.toPx(drawScope4, (float) 0.8);
                ComposeGraphics.drawRoundRect(drawScope4, verticalGradient5, 0L, 0L, j5, ComposeGraphics.stroke(px5, 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
        }
    }
}
