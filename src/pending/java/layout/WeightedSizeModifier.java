/*
 * Rebuilds the constraints passed to the child so that either pair of bounds can be pinned to a
 * fraction of an incoming bound, then lays out at the resulting placeable's i by j size.
 * Orientation picks the pairs: Vertical leaves the width pair untouched, Horizontal leaves the
 * height pair untouched, and any other value, null included, lets both be pinned when their b4.a_2
 * check passes.
 */
package layout;

import imageloader.PlacementLambda;
import kotlin.collections.MapsKt;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

public final class WeightedSizeModifier extends g2.o_2 implements e3.y_2 {

    public Direction orientation;
    public float fraction;

    @Override
    public final c3.p0_2 c(MeasureScope scope, c3.n0_2 measurable, long constraints) {
        int widthLow;
        int widthHigh;
        if (b4.a_2.d(constraints) && this.orientation != Direction.Vertical) {
            // The pinned value is round(h * fraction) clamped below by j and above by h, and the
            // height pair does the same with g and i. With h = 200 and j = 50, fraction 0.5 gives
            // 100 and 0.1 gives 50, and both bounds take that one value.
            int width = Math.round(b4.a_2.h(constraints) * this.fraction);
            int lowerBound = b4.a_2.j(constraints);
            widthLow = b4.a_2.h(constraints);
            if (width < lowerBound) {
                width = lowerBound;
            }

            if (width <= widthLow) {
                widthLow = width;
            }

            widthHigh = widthLow;
        } else {
            widthLow = b4.a_2.j(constraints);
            widthHigh = b4.a_2.h(constraints);
        }

        int heightLow;
        int heightHigh;
        if (b4.a_2.c(constraints) && this.orientation != Direction.Horizontal) {
            int height = Math.round(b4.a_2.g(constraints) * this.fraction);
            int lowerBound = b4.a_2.i(constraints);
            heightLow = b4.a_2.g(constraints);
            if (height < lowerBound) {
                height = lowerBound;
            }

            if (height <= heightLow) {
                heightLow = height;
            }

            heightHigh = heightLow;
        } else {
            heightLow = b4.a_2.i(constraints);
            heightHigh = b4.a_2.g(constraints);
        }

        Placeable placeable = measurable.A(b4.b_2.a(widthLow, widthHigh, heightLow, heightHigh));
        int layoutWidth = placeable.i;
        int layoutHeight = placeable.j;
        return scope.z0(layoutWidth, layoutHeight, MapsKt.emptyMap(), new PlacementLambda(placeable, 5));
    }
}
