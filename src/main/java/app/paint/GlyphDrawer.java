/*
 * Draws small vector graphics into a Compose DrawScope as a Function1, where kind picks one of
 * four routines and payload supplies the shape data. Kind 0 draws a ButtonVariant icon laid out on
 * a 24-unit grid. Kind 1 sweeps the cubic curve of a NibStroke into 49 shifted copies fitted to
 * its viewBox. Kind 2 draws the dark modules of an InkQrMatrix, and any other kind draws a
 * bracket-like glyph named by a String. The long in time is handed to each draw call as its
 * colour, and the static draw builds a kind 2 instance and invokes it at once.
 */
package app.paint;

import android.graphics.DashPathEffect;

import app.shop.InkQrMatrix;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.PathEffect;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import app.interop.ComposeGraphics;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.Fill;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.Color;

public final class GlyphDrawer implements Function1 {
    /**
     * Its type depends on kind: ButtonVariant for 0, NibStroke for 1, InkQrMatrix for 2, and
     * String otherwise; a mismatched type fails with ClassCastException in invoke.
     */
    public final Object payload;
    /**
     * Packed colour long passed to the draw calls of every branch; draw fills it from its color
     * argument.
     */
    public final long time;
    /**
     * Selects the branch in invoke; only 0, 1 and 2 have their own branch, and every other value
     * takes the glyph branch.
     */
    public final int kind;

    public GlyphDrawer(Object payload, long time, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.time = time;
    }

    /** Draws the InkQrMatrix [matrix] in [color] on [scope] (kind 2). */
    public static void draw(androidx.compose.ui.graphics.drawscope.DrawScope scope, app.shop.InkQrMatrix matrix, long color) {
        new GlyphDrawer(matrix, color, 2).invoke(scope);
    }

    @Override // Function1
    public final Object invoke(Object receiver) {
        Unit unit = Unit.INSTANCE;
        Object target = this.payload;
        switch (this.kind) {
            case 0:
                ButtonVariant iconButtonVariant = (ButtonVariant) target;
                DrawScope iconScope = (DrawScope) receiver;
                // getClass throws NullPointerException on a null receiver before any drawing
                // starts.
                iconScope.getClass();
                // Compose packs a Size with width in the high 32 bits and height in the low 32;
                // dividing the smaller side by 24 maps the icon's 24-unit grid onto the largest
                // square that fits, so a 48 by 36 scope gives 1.5.
                float iconScale = Math.min(Float.intBitsToFloat((int) (ComposeGraphics.getSize(iconScope) >> 32)), Float.intBitsToFloat((int) (ComposeGraphics.getSize(iconScope) & 4294967295L))) / 24.0f;
                Path path = iconButtonVariant.iconPath();
                DrawContext iconContext = iconScope.getDrawContext();
                // The size is read before save so the finally block can hand it to restore with
                // the context, even when drawing throws.
                long previousSize = ComposeGraphics.getSize(iconContext);
                iconContext.getCanvas().save();
                try {
                    // Pivot 0L is the packed offset (0,0), so icon coordinates scale from the
                    // top-left corner.
                    ComposeGraphics.scale(iconContext.getTransform(), iconScale, iconScale, 0L);
                    if (iconButtonVariant == ButtonVariant.Tasks) {
                        // Tasks first draws a dashed ring of radius 8.2 around the grid centre
                        // (12,12), with 3.2-unit dashes and 2.4-unit gaps, and then draws the icon
                        // path over it.
                        ComposeGraphics.drawCircle(iconScope, this.time, 8.2f, ((long) Float.floatToRawIntBits(12.0f) << 32) | (Float.floatToRawIntBits(12.0f) & 4294967295L), ComposeGraphics.stroke(1.5f, 0.0f, 1, 0, PathEffect.Companion.dashPathEffect(new float[]{3.2f, 2.4f}, 0.0f), 10), 104);
                        ComposeGraphics.drawPath(iconScope, path, this.time, ComposeGraphics.stroke(1.5f, 0.0f, 1, 1, null, 18), 52);
                    } else if (iconButtonVariant == ButtonVariant.ProgressRing) {
                        // ProgressRing draws its ring with a copy of the colour made with 0.28 and
                        // a 1.6 stroke, then draws the path with a 1.75 stroke.
                        ComposeGraphics.drawCircle(iconScope, ComposeGraphics.copy(this.time, 0.28f), 7.5f, ((long) Float.floatToRawIntBits(12.0f) << 32) | (Float.floatToRawIntBits(12.0f) & 4294967295L), ComposeGraphics.stroke(1.6f, 0.0f, 0, 0, null, 30), 104);
                        ComposeGraphics.drawPath(iconScope, path, this.time, ComposeGraphics.stroke(1.75f, 0.0f, 1, 0, null, 26), 52);
                    } else {
                        long iconColor = this.time;
                        // Talk, MoreHoriz, Play and Pause are drawn as filled shapes; every other
                        // variant is stroked as an outline.
                        if (iconButtonVariant != ButtonVariant.Talk && iconButtonVariant != ButtonVariant.MoreHoriz && iconButtonVariant != ButtonVariant.Play && iconButtonVariant != ButtonVariant.Pause) {
                            int ordinal = iconButtonVariant.ordinal();
                            // Ordinals 6, 9, 11 and 12 get the heavier 1.75 stroke and the rest
                            // get 1.5, so reordering the enum changes which variants are drawn
                            // heavier.
                            ComposeGraphics.drawPath(iconScope, path, iconColor, ComposeGraphics.stroke(ordinal == 6 || ordinal == 9 || ordinal == 11 || ordinal == 12 ? 1.75f : 1.5f, 0.0f, 1, 1, null, 18), 52);
                        } else {
                            ComposeGraphics.drawPath(iconScope, path, iconColor, Fill.INSTANCE, 52);
                        }
                    }
                    return unit;
                } finally {
                    ComposeGraphics.restore(iconContext, previousSize);
                }
            case 1:
                NibStroke nibStroke = (NibStroke) target;
                long timestamp = this.time;
                DrawScope strokeScope = (DrawScope) receiver;
                strokeScope.getClass();
                // Each point is a packed offset, with x in the high 32 bits and y in the low 32.
                long end = nibStroke.p1;
                long control2 = nibStroke.c2;
                long control1 = nibStroke.c1;
                long start = nibStroke.p0;
                Rect viewBox = nibStroke.viewBox;
                float scaleX = Float.intBitsToFloat((int) (ComposeGraphics.getSize(strokeScope) >> 32)) / (viewBox.getRight() - viewBox.getLeft());
                float scaleY = Float.intBitsToFloat((int) (ComposeGraphics.getSize(strokeScope) & 4294967295L)) / (viewBox.getBottom() - viewBox.getTop());
                // A single uniform scale fits the whole viewBox inside the scope without
                // distortion.
                float fitScale = Math.min(scaleX, scaleY);
                float width = Float.intBitsToFloat((int) (ComposeGraphics.getSize(strokeScope) >> 32));
                float right = viewBox.getRight();
                float left = viewBox.getLeft();
                // Centres the scaled viewBox and cancels its left and top origin; with a 200 by
                // 100 scope and a viewBox from (0,0) to (100,100), fitScale is 1, offsetX is 50
                // and offsetY is 0.
                float offsetX = ((width - ((right - left) * fitScale)) / 2.0f) - (left * fitScale);
                float height = Float.intBitsToFloat((int) (ComposeGraphics.getSize(strokeScope) & 4294967295L));
                float bottom = viewBox.getBottom();
                float top = viewBox.getTop();
                float offsetY = ((height - ((bottom - top) * fitScale)) / 2.0f) - (top * fitScale);
                float cos = (float) Math.cos(0.6108652381980153d);
                // The sine is negated because screen y grows downward, so positive steps move the
                // copies up and to the right.
                float sin = -((float) Math.sin(0.6108652381980153d));
                Path strokePath = AndroidPath_androidKt.Path();
                int step = 0;
                // 49 copies of the curve, shifted along a 35 degree diagonal
                while (true) {
                    // step/48 runs from 0 to 1, so subtracting 0.5 and scaling by 112 gives shifts
                    // from -56 to +56 units; step 0 moves the curve by about (-45.9, +32.1), step
                    // 24 leaves it in place, and step 48 moves it by about (+45.9, -32.1).
                    float dx = ((((float) step / 48) - 0.5f) * 112.0f) * cos;
                    float dy = ((((float) step / 48) - 0.5f) * 112.0f) * sin;
                    // Each copy starts its own subpath, so the copies are not joined to one
                    // another.
                    strokePath.moveTo(Float.intBitsToFloat((int) (start >> 32)) + dx, Float.intBitsToFloat((int) (start & 4294967295L)) + dy);
                    strokePath.cubicTo(Float.intBitsToFloat((int) (control1 >> 32)) + dx, Float.intBitsToFloat((int) (control1 & 4294967295L)) + dy, Float.intBitsToFloat((int) (control2 >> 32)) + dx, Float.intBitsToFloat((int) (control2 & 4294967295L)) + dy, Float.intBitsToFloat((int) (end >> 32)) + dx, Float.intBitsToFloat((int) (end & 4294967295L)) + dy);
                    // The path is drawn once, after the 49th copy is added, so the loop never runs
                    // past 48.
                    if (step == 48) {
                        DrawContext strokeContext = strokeScope.getDrawContext();
                        long strokePreviousSize = ComposeGraphics.getSize(strokeContext);
                        strokeContext.getCanvas().save();
                        try {
                            androidx.compose.ui.graphics.drawscope.DrawTransform transform = strokeContext.getTransform();
                            // Translating before scaling places a path point p at offset +
                            // fitScale * p, which matches the offsets computed above.
                            transform.translate(offsetX, offsetY);
                            ComposeGraphics.scale(transform, fitScale, fitScale, 0L);
                            // The 7-unit stroke width is in viewBox units, because it is scaled
                            // together with the path.
                            ComposeGraphics.drawPath(strokeScope, strokePath, timestamp, ComposeGraphics.stroke(7.0f, 0.0f, 1, 0, null, 26), 52);
                            ComposeGraphics.restore(strokeContext, strokePreviousSize);
                            return unit;
                        } catch (Throwable th) {
                            // Restores on failure as well and then rethrows, so a failed draw
                            // leaves the transform as it found it.
                            ComposeGraphics.restore(strokeContext, strokePreviousSize);
                            throw th;
                        }
                    }
                    step++;
                }
            case 2:
                InkQrMatrix matrix = (InkQrMatrix) target;
                DrawScope qrScope = (DrawScope) receiver;
                qrScope.getClass();
                // two modules of quiet zone on each side
                int paddedSize = matrix.size + 4;
                // Square cells are sized so the padded grid fills the smaller side; a 21-module
                // matrix on a 250 by 300 scope gives 25 cells of 10.
                float cell = ComposeGraphics.minDimension(ComposeGraphics.getSize(qrScope)) / paddedSize;
                // Centres the padded grid on both axes; in that example originX is 0 and originY
                // is 25.
                float originX = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(qrScope) >> 32)) - (paddedSize * cell)) / 2.0f;
                float originY = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(qrScope) & 4294967295L)) - (paddedSize * cell)) / 2.0f;
                int size = matrix.size;
                for (int row = 0; row < size; row++) {
                    for (int col = 0; col < size; col++) {
                        // Modules are stored row-major in one flat array of size*size entries, and
                        // true marks a dark module.
                        if (matrix.modules[(row * size) + col]) {
                            // Adding 2 skips the quiet zone, so module (0,0) lands at (20, 45) in
                            // the example; each square is 0.4 larger than a cell, so neighbouring
                            // squares overlap instead of meeting edge to edge.
                            ComposeGraphics.drawRect(qrScope, this.time, (Float.floatToRawIntBits(originY + ((row + 2) * cell)) & 4294967295L) | ((long) Float.floatToRawIntBits(originX + ((col + 2) * cell)) << 32), (Float.floatToRawIntBits(cell + 0.4f) & 4294967295L) | ((long) Float.floatToRawIntBits(cell + 0.4f) << 32), null, 120);
                        }
                    }
                }
                return unit;
            default:
                String glyph = (String) target;
                DrawScope glyphScope = (DrawScope) receiver;
                glyphScope.getClass();
                float glyphWidth = Float.intBitsToFloat((int) (ComposeGraphics.getSize(glyphScope) >> 32));
                float glyphHeight = Float.intBitsToFloat((int) (ComposeGraphics.getSize(glyphScope) & 4294967295L));
                // This dp-based stroke width is shared by the curved and bracket glyphs; the
                // straight-line glyphs pass their own widths.
                Stroke stroke = ComposeGraphics.stroke(ComposeGraphics.toPx(glyphScope, 1.25f), 0.0f, 1, 1, null, 18);
                long glyphColor = this.time;
                // A one-character String has its char code as its hashCode, such as 40 for '(' and
                // 8214 for '‖', and equals guards against longer strings that share the same hash.
                switch (glyph.hashCode()) {
                    case 40:
                        if (glyph.equals("(")) {
                            Path glyphPath = AndroidPath_androidKt.Path();
                            glyphPath.moveTo(glyphWidth * 0.85f, 0.0f);
                            // Both control points sit at 15% of the width, so the curve bows left
                            // between the top and bottom ends at 85%.
                            glyphPath.cubicTo(glyphWidth * 0.15f, glyphHeight * 0.25f, glyphWidth * 0.15f, 0.75f * glyphHeight, glyphWidth * 0.85f, glyphHeight);
                            ComposeGraphics.drawPath(glyphScope, glyphPath, glyphColor, stroke, 52);
                            return unit;
                        }
                        break;
                    case 41:
                        if (glyph.equals(")")) {
                            Path glyphPath = AndroidPath_androidKt.Path();
                            glyphPath.moveTo(glyphWidth * 0.15f, 0.0f);
                            // Mirror of '(' that bows right from ends placed at 15% of the width.
                            glyphPath.cubicTo(glyphWidth * 0.85f, glyphHeight * 0.25f, glyphWidth * 0.85f, 0.75f * glyphHeight, glyphWidth * 0.15f, glyphHeight);
                            ComposeGraphics.drawPath(glyphScope, glyphPath, glyphColor, stroke, 52);
                            return unit;
                        }
                        break;
                    case 91:
                        if (glyph.equals("[")) {
                            Path glyphPath = AndroidPath_androidKt.Path();
                            glyphPath.moveTo(glyphWidth * 0.85f, 0.0f);
                            // The spine sits at a quarter of the width, and the top and bottom
                            // arms reach to 85%.
                            glyphPath.lineTo(0.25f * glyphWidth, 0.0f);
                            glyphPath.lineTo(0.25f * glyphWidth, glyphHeight);
                            glyphPath.lineTo(glyphWidth * 0.85f, glyphHeight);
                            ComposeGraphics.drawPath(glyphScope, glyphPath, glyphColor, stroke, 52);
                            return unit;
                        }
                        break;
                    case 93:
                        if (glyph.equals("]")) {
                            Path glyphPath = AndroidPath_androidKt.Path();
                            glyphPath.moveTo(glyphWidth * 0.15f, 0.0f);
                            // Mirror of '[' with its spine at 75% of the width and arms running
                            // back to 15%.
                            glyphPath.lineTo(glyphWidth * 0.75f, 0.0f);
                            glyphPath.lineTo(glyphWidth * 0.75f, glyphHeight);
                            glyphPath.lineTo(glyphWidth * 0.15f, glyphHeight);
                            ComposeGraphics.drawPath(glyphScope, glyphPath, glyphColor, stroke, 52);
                            return unit;
                        }
                        break;
                    case 123:
                        if (glyph.equals("{")) {
                            Path glyphPath = AndroidPath_androidKt.Path();
                            glyphPath.moveTo(glyphWidth * 0.85f, 0.0f);
                            // Two cubics meet at 12% of the width and mid-height, and the controls
                            // at 46% and 54% of the height pull the halves into the brace's centre
                            // tip.
                            glyphPath.cubicTo(glyphWidth * 0.35f, 0.0f, glyphWidth * 0.45f, glyphHeight * 0.46f, glyphWidth * 0.12f, glyphHeight * 0.5f);
                            glyphPath.cubicTo(glyphWidth * 0.45f, glyphHeight * 0.54f, glyphWidth * 0.35f, glyphHeight, glyphWidth * 0.85f, glyphHeight);
                            ComposeGraphics.drawPath(glyphScope, glyphPath, glyphColor, stroke, 52);
                            return unit;
                        }
                        break;
                    case 124:
                        if (glyph.equals("|")) {
                            // A centred vertical line runs the full height, 1.25 dp wide.
                            ComposeGraphics.drawLine(glyphScope, glyphColor, (Float.floatToRawIntBits(0.0f) & 4294967295L) | ((long) Float.floatToRawIntBits(glyphWidth * 0.5f) << 32), (Float.floatToRawIntBits(glyphHeight) & 4294967295L) | ((long) Float.floatToRawIntBits(glyphWidth * 0.5f) << 32), ComposeGraphics.toPx(glyphScope, 1.25f), 496);
                            return unit;
                        }
                        break;
                    case 125:
                        if (glyph.equals("}")) {
                            Path glyphPath = AndroidPath_androidKt.Path();
                            glyphPath.moveTo(glyphWidth * 0.15f, 0.0f);
                            // Mirror of '{' with its tip at 88% of the width.
                            glyphPath.cubicTo(glyphWidth * 0.65f, 0.0f, glyphWidth * 0.55f, glyphHeight * 0.46f, glyphWidth * 0.88f, glyphHeight * 0.5f);
                            glyphPath.cubicTo(glyphWidth * 0.55f, glyphHeight * 0.54f, glyphWidth * 0.65f, glyphHeight, glyphWidth * 0.15f, glyphHeight);
                            ComposeGraphics.drawPath(glyphScope, glyphPath, glyphColor, stroke, 52);
                            return unit;
                        }
                        break;
                    case 8214:
                        if (glyph.equals("‖")) {
                            // Two full-height lines at 30% and 72% of the width, each 1.15 dp
                            // wide; multiplying by 4294967296 packs x into the high bits exactly
                            // as a left shift by 32 would.
                            ComposeGraphics.drawLine(glyphScope, glyphColor, (Float.floatToRawIntBits(0.0f) & 4294967295L) | (4294967296L * Float.floatToRawIntBits(glyphWidth * 0.3f)), (4294967295L & Float.floatToRawIntBits(glyphHeight)) | (4294967296L * Float.floatToRawIntBits(glyphWidth * 0.3f)), ComposeGraphics.toPx(glyphScope, 1.15f), 496);
                            ComposeGraphics.drawLine(glyphScope, glyphColor, (4294967295L & Float.floatToRawIntBits(0.0f)) | (4294967296L * Float.floatToRawIntBits(glyphWidth * 0.72f)), (4294967295L & Float.floatToRawIntBits(glyphHeight)) | (4294967296L * Float.floatToRawIntBits(glyphWidth * 0.72f)), ComposeGraphics.toPx(glyphScope, 1.15f), 496);
                            return unit;
                        }
                        break;
                }
                ComposeGraphics.drawLine(glyphScope, glyphColor, (Float.floatToRawIntBits(0.0f) & 4294967295L) | ((long) Float.floatToRawIntBits(glyphWidth * 0.5f) << 32), (Float.floatToRawIntBits(glyphHeight) & 4294967295L) | ((long) Float.floatToRawIntBits(glyphWidth * 0.5f) << 32), ComposeGraphics.toPx(glyphScope, 1.2f), 496);
                return unit;
        }
    }
}
