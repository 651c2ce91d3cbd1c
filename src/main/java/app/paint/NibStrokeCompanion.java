/*
 * Builds NibStroke values. getDefault returns the shared default stroke. fromString looks up point
 * data for a string through FontRegistry and hands it to fromOutline, which turns the first four
 * points into a stroke with a padded view box.
 */
package app.paint;

import java.util.List;
import androidx.compose.ui.geometry.Rect;

public final class NibStrokeCompanion {
    public static NibStroke getDefault() {
        NibStroke defaultOutline = NibStroke.Default;
        return defaultOutline;
    }

    public static NibStroke fromString(String str) {
        str.getClass();
        Palette2 palette = FontRegistry.lookupSource(str);
        NibStroke outlineFromStr = fromOutline(palette);
        return outlineFromStr;
    }

    // The view box is the bounding box of the four points, padded by 70 on every side.
    public static NibStroke fromOutline(Palette2 palette) {
        palette.getClass();
        // At least four points are required: a shorter list throws IndexOutOfBoundsException, and
        // any points after the fourth are ignored.
        List points = palette.points;
        long pt0 = PaletteLookup.packed(points.get(0));
        long pt1 = PaletteLookup.packed(points.get(1));
        long pt2 = PaletteLookup.packed(points.get(2));
        long pt3 = PaletteLookup.packed(points.get(3));

        // The high 32 bits hold x and the low 32 bits hold y, both as float bits.
        int x0 = (int) (pt0 >> 32);
        float fx0 = Float.intBitsToFloat(x0);
        int x1 = (int) (pt1 >> 32);
        float fx1 = Float.intBitsToFloat(x1);
        int x2 = (int) (pt2 >> 32);
        float fx2 = Float.intBitsToFloat(x2);
        int x3 = (int) (pt3 >> 32);
        float fx3 = Float.intBitsToFloat(x3);

        float[] xs = new float[]{fx0, fx1, fx2, fx3};

        int y0 = (int) (pt0 & 0xFFFFFFFFL);
        float fy0 = Float.intBitsToFloat(y0);
        int y1 = (int) (pt1 & 0xFFFFFFFFL);
        float fy1 = Float.intBitsToFloat(y1);
        int y2 = (int) (pt2 & 0xFFFFFFFFL);
        float fy2 = Float.intBitsToFloat(y2);
        int y3 = (int) (pt3 & 0xFFFFFFFFL);
        float fy3 = Float.intBitsToFloat(y3);

        float[] ys = new float[]{fy0, fy1, fy2, fy3};
        // For example, points (100,200), (150,50), (300,120) and (250,400) give a view box from
        // (30,-20) to (370,470).
        float vbLeft = kotlin.collections.ArraysKt.minOrThrow(xs) - 70.0f;
        float vbTop = kotlin.collections.ArraysKt.minOrThrow(ys) - 70.0f;
        float vbRight = kotlin.collections.ArraysKt.maxOrThrow(xs) + 70.0f;
        float vbBottom = kotlin.collections.ArraysKt.maxOrThrow(ys) + 70.0f;

        Rect viewBox = new Rect(vbLeft, vbTop, vbRight, vbBottom);
        // Points keep their list order: the first is p0, the second and third are the controls,
        // and the fourth is p1.
        NibStroke outlinePath = new NibStroke(pt0, pt1, pt2, pt3, viewBox);

        return outlinePath;
    }

}
