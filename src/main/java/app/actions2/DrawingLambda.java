/*
 * Draw callback that paints one of nine fixed figures in the color held by seed, with caseIndex
 * choosing the figure. Each branch casts its argument to a DrawScope, or to a ContentDrawScope for
 * the two border branches that draw the node's content first. It reads the canvas size from the
 * scope's packed Size and converts dp lengths with toPx. A branch builds a Path in size-relative
 * coordinates, a circle or a rounded rectangle, picks a solid or dashed Stroke (case 0 passes
 * none), and hands everything to ComposeGraphics. Each branch returns Unit.
 */
package app.actions2;

import android.graphics.DashPathEffect;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.graphics.AndroidPathEffect_androidKt;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.PathEffect;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import app.interop.ComposeGraphics;

public final class DrawingLambda implements Function1 {
    /**
     * Set from the constructor's second argument. Values 1, 2 and 7, like any other unlisted
     * value, reach the default dashed rectangle.
     */
    public final int caseIndex;
    /**
     * A packed color: the gradient branches box it into a Color, and every other branch passes it
     * as the color argument of its draw call.
     */
    public final long seed;

    public DrawingLambda(long value, int dummy) {
        this.caseIndex = dummy;
        this.seed = value;
    }

    @Override
    public final Object invoke(Object obj) {
        long seed = this.seed;
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0: {
                DrawScope scope = (DrawScope) obj;
                // The path is laid out on a 24x24 grid and scaled to the draw size.
                float scaleX = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32)) / 24.0F;
                // Size packs width in the upper 32 bits and height in the lower 32. For a 48x48 px
                // size both scales are 2, so the start point 18.71,19.5 maps to 37.42,39.
                float scaleY = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) & 0xffffffffL)) / 24.0F;
                Path path = AndroidPath_androidKt.Path();
                float startX = 18.71F * scaleX;
                float startY = 19.5F * scaleY;
                // The first subpath is a closed outline of cubic curves that returns to its
                // starting point before close.
                path.moveTo(startX, startY);
                float y2195 = scaleY * 21.95F;
                path.cubicTo(scaleX * 17.88F, scaleY * 20.74F, scaleX * 17.0F, y2195, scaleX * 15.66F, scaleY * 21.97F);
                float y2118 = scaleY * 21.18F;
                float y22 = scaleY * 22.0F;
                path.cubicTo(14.32F * scaleX, y22, scaleX * 13.89F, y2118, scaleX * 12.37F, y2118);
                path.cubicTo(10.84F * scaleX, y2118, 10.37F * scaleX, y2195, 9.1F * scaleX, y22);
                path.cubicTo(scaleX * 7.79F, scaleY * 22.05F, scaleX * 6.8F, scaleY * 20.68F, scaleX * 5.96F, scaleY * 19.47F);
                path.cubicTo(4.25F * scaleX, scaleY * 17.0F, scaleX * 2.94F, scaleY * 12.45F, scaleX * 4.7F, scaleY * 9.39F);
                path.cubicTo(scaleX * 5.57F, scaleY * 7.87F, scaleX * 7.13F, scaleY * 6.91F, scaleX * 8.82F, 6.88F * scaleY);
                float y775 = 7.75F * scaleY;
                path.cubicTo(scaleX * 10.1F, 6.86F * scaleY, 11.32F * scaleX, y775, 12.11F * scaleX, y775);
                path.cubicTo(12.89F * scaleX, y775, scaleX * 14.37F, 6.68F * scaleY, 15.92F * scaleX, 6.84F * scaleY);
                path.cubicTo(16.57F * scaleX, 6.87F * scaleY, 18.39F * scaleX, 7.1F * scaleY, 19.56F * scaleX, scaleY * 8.82F);
                path.cubicTo(scaleX * 19.47F, scaleY * 8.88F, scaleX * 17.39F, scaleY * 10.1F, scaleX * 17.41F, scaleY * 12.63F);
                float x2006 = scaleX * 20.06F;
                path.cubicTo(scaleX * 17.44F, scaleY * 15.65F, x2006, scaleY * 16.66F, scaleX * 20.09F, scaleY * 16.67F);
                path.cubicTo(x2006, scaleY * 16.74F, scaleX * 19.67F, scaleY * 18.11F, startX, startY);
                path.close();
                float leafX = 13.0F * scaleX;
                float leafY = 3.5F * scaleY;
                // A second, separate closed subpath. moveTo starts it without a connecting line,
                // and one drawPath call draws both subpaths.
                path.moveTo(leafX, leafY);
                path.cubicTo(scaleX * 13.73F, scaleY * 2.67F, scaleX * 14.94F, scaleY * 2.04F, scaleX * 15.94F, scaleY * 2.0F);
                path.cubicTo(scaleX * 16.07F, scaleY * 3.17F, scaleX * 15.6F, scaleY * 4.35F, scaleX * 14.9F, scaleY * 5.19F);
                path.cubicTo(scaleX * 14.21F, scaleY * 6.04F, scaleX * 13.07F, scaleY * 6.7F, scaleX * 11.95F, scaleY * 6.61F);
                path.cubicTo(scaleX * 11.8F, scaleY * 5.46F, scaleX * 12.36F, scaleY * 4.26F, leafX, leafY);
                path.close();
                // No Stroke is passed here, unlike the line and outline branches.
                ComposeGraphics.drawPath(scope, path, this.seed, null, 60);
                return unit;
            }
            case 3: {
                DrawScope scope = (DrawScope) obj;
                // A 1dp solid circle outline; the zero radius and center are passed as given.
                float strokeWidth = ComposeGraphics.toPx(scope, 1);
                Stroke stroke = ComposeGraphics.stroke(strokeWidth, 0.0F, 0, 0, null, 30);
                ComposeGraphics.drawCircle(scope, this.seed, 0.0F, 0L, stroke, 110);
                return unit;
            }
            case 4: {
                DrawScope scope = (DrawScope) obj;
                float strokeWidth = ComposeGraphics.toPx(scope, (float) 1.2);
                // Dash intervals alternate 2dp drawn and 1.6dp gap, which at density 2 is 4 px on
                // and 3.2 px off.
                float[] intervals = {ComposeGraphics.toPx(scope, 2), ComposeGraphics.toPx(scope, (float) 1.6)};
                DashPathEffect effect = new DashPathEffect(intervals, 0.0F);
                PathEffect pathEffect = AndroidPathEffect_androidKt.toComposePathEffect(effect);
                Stroke stroke = ComposeGraphics.stroke(strokeWidth, 0.0F, 0, 0, pathEffect, 14);
                ComposeGraphics.drawCircle(scope, this.seed, 0.0F, 0L, stroke, 110);
                return unit;
            }
            case 5: {
                ContentDrawScope nodeScope = (ContentDrawScope) obj;
                // Drawing the content first keeps the border on top of it. Moving this call after
                // drawRoundRect would paint the content over the border.
                nodeScope.drawContent();
                Pair[] stops = new Pair[2];
                Float start = 0.0F;
                Color color = ComposeGraphics.box(seed);
                stops[0] = new Pair(start, color);
                Float end = 0.42F;
                long transparent = ComposeGraphics.getTransparent();
                Color transparentColor = ComposeGraphics.box(transparent);
                stops[1] = new Pair(end, transparentColor);
                // The border fades from the seed color at the top to transparent at 42% of the
                // height and stays transparent below that.
                Brush brush = ComposeGraphics.verticalGradient(stops);
                // For a 40 px tall node the radius is 20 in both x and y, so each end is a
                // semicircle when the width is at least the height.
                float radius = Float.intBitsToFloat((int) (ComposeGraphics.getSize(nodeScope) & 0xffffffffL)) / 2.0F;
                // Packs the radius into both halves of the corner-radius value.
                long cornerRadius = (long) Float.floatToRawIntBits(radius) << 32 | Float.floatToRawIntBits(radius) & 0xffffffffL;
                float strokeWidth = ComposeGraphics.toPx(nodeScope, (float) 0.75);
                ComposeGraphics.drawRoundRect(nodeScope, brush, 0L, 0L, cornerRadius, ComposeGraphics.stroke(strokeWidth, 0.0F, 0, 0, null, 30), 214);
                return unit;
            }
            case 6: {
                ContentDrawScope nodeScope = (ContentDrawScope) obj;
                nodeScope.drawContent();
                Pair[] stops = new Pair[2];
                Float start = 0.0F;
                Color color = ComposeGraphics.box(seed);
                stops[0] = new Pair(start, color);
                // Same gradient as case 5, but it reaches transparent at 38% of the height and is
                // drawn on a circle instead of a rounded rectangle.
                Float end = 0.38F;
                long transparent = ComposeGraphics.getTransparent();
                Color transparentColor = ComposeGraphics.box(transparent);
                stops[1] = new Pair(end, transparentColor);
                Brush brush = ComposeGraphics.verticalGradient(stops);
                DrawScope drawScope = nodeScope;
                // Subtracting 0.5dp keeps the 0.8dp stroke, which extends 0.4dp outward, inside
                // the bounds. A 48x40 px box at density 2 gives 40/2 - 1 = 19, so the outer edge
                // is at 19.8.
                float radius = ComposeGraphics.minDimension(ComposeGraphics.getSize(drawScope)) / 2.0F - ComposeGraphics.toPx(nodeScope, (float) 0.5);
                float strokeWidth = ComposeGraphics.toPx(nodeScope, (float) 0.8);
                Stroke stroke = ComposeGraphics.stroke(strokeWidth, 0.0F, 0, 0, null, 30);
                long center = ComposeGraphics.getCenter(drawScope);
                ComposeGraphics.drawCircle(drawScope, brush, radius, center, stroke);
                return unit;
            }
            case 8: {
                DrawScope scope = (DrawScope) obj;
                float width = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32));
                float height = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) & 0xffffffffL));
                Path path = AndroidPath_androidKt.Path();
                // An open four-point polyline in fractions of the size. For 100x50 px it runs from
                // 0,29 to 28,26 to 54,46, then to the right edge at 1dp below the top.
                path.moveTo(0.0F, 0.58F * height);
                path.lineTo(0.28F * width, 0.52F * height);
                path.lineTo(0.54F * width, height * 0.92F);
                path.lineTo(width, ComposeGraphics.toPx(scope, 1));
                float strokeWidth = ComposeGraphics.toPx(scope, (float) 1.25);
                Stroke stroke = ComposeGraphics.stroke(strokeWidth, 0.0F, 1, 1, null, 18);
                ComposeGraphics.drawPath(scope, path, this.seed, stroke, 52);
                return unit;
            }
            case 9: {
                DrawScope scope = (DrawScope) obj;
                float cornerDp = 12;
                float cornerX = ComposeGraphics.toPx(scope, cornerDp);
                float cornerY = ComposeGraphics.toPx(scope, cornerDp);
                // A 12dp corner radius in x and y, packed x high and y low, the same layout as
                // Size.
                long cornerRadius = (long) Float.floatToRawIntBits(cornerX) << 32 | Float.floatToRawIntBits(cornerY) & 0xffffffffL;
                float strokeWidth = ComposeGraphics.toPx(scope, 1);
                // These dash intervals are raw pixels, 12 on and 9 off, while the stroke and
                // corners go through toPx.
                DashPathEffect effect = new DashPathEffect(new float[]{12.0F, 9.0F}, 0.0F);
                PathEffect pathEffect = AndroidPathEffect_androidKt.toComposePathEffect(effect);
                Stroke stroke = ComposeGraphics.stroke(strokeWidth, 0.0F, 0, 0, pathEffect, 14);
                ComposeGraphics.drawRoundRect(scope, this.seed, 0L, 0L, cornerRadius, stroke, 230);
                return unit;
            }
            case 10: {
                DrawScope scope = (DrawScope) obj;
                // The check mark uses a 13-unit grid. On a 26x26 px size each unit is 2 px, so the
                // mark starts at 4.4,13.2 and bends at 11.2,20.8.
                float scaleX = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32)) / 13.0F;
                float scaleY = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) & 0xffffffffL)) / 13.0F;
                Path path = AndroidPath_androidKt.Path();
                path.moveTo(2.2F * scaleX, 6.6F * scaleY);
                path.lineTo(5.6F * scaleX, 10.4F * scaleY);
                path.lineTo(scaleX * 14.5F, scaleY * 0.8F);
                float strokeWidth = ComposeGraphics.toPx(scope, (float) 2.2);
                Stroke stroke = ComposeGraphics.stroke(strokeWidth, 0.0F, 0, 0, null, 18);
                ComposeGraphics.drawPath(scope, path, this.seed, stroke, 52);
                return unit;
            }
            default: {
                DrawScope scope = (DrawScope) obj;
                float strokeWidth = ComposeGraphics.toPx(scope, (float) 1.2);
                float dash = ComposeGraphics.toPx(scope, 6);
                // Insets the rectangle by half the stroke so the border stays inside the bounds.
                float half = strokeWidth / 2.0F;
                long halfBits = Float.floatToRawIntBits(half);
                // topLeft packs half into both halves, and rectSize shrinks width and height by a
                // full stroke. A 100x60 px size with a 3 px stroke gives topLeft 1.5,1.5 and size
                // 97x57.
                long topLeft = Float.floatToRawIntBits(half) & 0xffffffffL | halfBits << 32;
                float rectWidth = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32)) - strokeWidth;
                float rectHeight = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) & 0xffffffffL)) - strokeWidth;
                long widthBits = Float.floatToRawIntBits(rectWidth);
                long rectSize = Float.floatToRawIntBits(rectHeight) & 0xffffffffL | widthBits << 32;
                float cornerDp = 14;
                float cornerX = ComposeGraphics.toPx(scope, cornerDp);
                float cornerY = ComposeGraphics.toPx(scope, cornerDp);
                long cornerXBits = Float.floatToRawIntBits(cornerX);
                int cornerYBits = Float.floatToRawIntBits(cornerY);
                // Dash and gap are both 6dp, so the border alternates equal drawn and empty
                // lengths.
                float[] intervals = {dash, dash};
                DashPathEffect effect = new DashPathEffect(intervals, 0.0F);
                PathEffect pathEffect = AndroidPathEffect_androidKt.toComposePathEffect(effect);
                Stroke stroke = ComposeGraphics.stroke(strokeWidth, 0.0F, 0, 0, pathEffect, 14);
                // The 14dp corner radius is packed at the call, with x in the upper 32 bits and y
                // in the lower 32.
                ComposeGraphics.drawRoundRect(scope, this.seed, topLeft, rectSize, cornerXBits << 32 | cornerYBits & 0xffffffffL, stroke, 224);
                return unit;
            }
        }
    }
}
