/*
 * Builds a shape outline: a circle drawn counterclockwise inside a square around a center point.
 * Both the size and the center are packed as two floats in one long, with x in the high 32 bits
 * and y in the low 32. The radius is never less than 1, and the filled path object is returned
 * wrapped for the caller.
 */
package app.talk;

import android.graphics.Path;
import android.graphics.RectF;
import androidx.compose.ui.unit.Density;

public final class OvalShape implements n2.l0_2 {
    public final long center;
    public final float radius;

    public OvalShape(long center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    @Override
    public final n2.x_2 a(long size, b4.m_2 layoutDirection, Density density) {
        layoutDirection.getClass();
        density.getClass();
        n2.g_2 path = n2.j_2.a();
        long center = this.center;
        // A zero center falls back to the horizontal middle, 80 above the bottom edge
        if (m2.b_2.c(center, 0L)) {
            // Example: for a 400 by 600 size, the center becomes x 200 and y 520, then is packed
            // back into one long.
            float x = Float.intBitsToFloat((int) (size >> 32)) / 2.0f;
            float y = Float.intBitsToFloat((int) (size & 4294967295L)) - 80.0f;
            center = (((long) Float.floatToRawIntBits(x)) << 32) | (Float.floatToRawIntBits(y) & 4294967295L);
        }
        float radius = this.radius;
        // Radii below 1, including negative values and zero, are raised to 1 so the oval never
        // collapses.
        if (radius < 1.0f) {
            radius = 1.0f;
        }
        float centerX = Float.intBitsToFloat((int) (center >> 32));
        float centerY = Float.intBitsToFloat((int) (4294967295L & center));
        float centerX2 = Float.intBitsToFloat((int) (center >> 32));
        float centerY2 = Float.intBitsToFloat((int) (4294967295L & center));
        // The RectF in path.b is created once and reused for later outlines built on the same path
        // object.
        if (path.b == null) {
            path.b = new RectF();
        }
        RectF rectF = path.b;
        rectF.getClass();
        // The square runs from center minus radius to center plus radius on both axes. Example:
        // center (200, 520) with radius 10 gives left 190, top 510, right 210, bottom 530.
        rectF.set(centerX - radius, centerY - radius, centerX2 + radius, centerY2 + radius);
        Path androidPath = path.a;
        RectF ovalRect = path.b;
        ovalRect.getClass();
        androidPath.addOval(ovalRect, n2.j_2.b(n2.g0_2.CounterClockwise));
        return new n2.d0_2(path);
    }
}
