/*
 * Passes the incoming constraints unchanged to measurable.A and reports a layout sized from the
 * placeable's i and j fields, with an empty alignment map. Placement is handed to a DispatchLambda
 * given this node and the placeable, and C0 always answers false.
 */
package layout;

import app.shop.DispatchLambda;
import kotlin.collections.MapsKt;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

public final class SizeModifier extends g2.o_2 implements e3.y_2 {

    public float widthFraction;
    public float heightFraction;
    public boolean fillBounds;

    @Override
    public final c3.p0_2 c(final MeasureScope scope, c3.n0_2 measurable, long constraints) {
        Placeable placeable = measurable.A(constraints);

        int layoutWidth = placeable.i;
        int layoutHeight = placeable.j;
        return scope.z0(layoutWidth, layoutHeight, MapsKt.emptyMap(), new DispatchLambda(18, this, placeable));
    }

    @Override
    public final boolean C0() {
        return false;
    }
}
