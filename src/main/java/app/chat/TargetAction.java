/*
 * Layout callbacks and offset lambdas sharing one MutableFloatState. Kind 0 stores the measured
 * height and kind 1 stores the window x position. Kind 2 and the default read the state back as a
 * vertical IntOffset, so the stored value moves content down by that much on its next placement.
 */
package app.chat;

import app.interop.ComposeGraphics;
import app.interop.Geometry;
import app.util.UiUtils;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.layout.LayoutCoordinates;

public final class TargetAction implements Function1 {
    public final int kind;
    public final MutableFloatState target;

    public TargetAction(MutableFloatState floatState, int kind) {
        this.kind = kind;
        this.target = floatState;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                LayoutCoordinates coordinates = (LayoutCoordinates) input;
                coordinates.getClass();
                // Low 32 bits of the packed size hold the integer height.
                float height = (int) (ComposeGraphics.sizeOf(coordinates) & 4294967295L);
                // The height is clamped to at least 1, so a zero-height layout stores 1.0.
                if (height < 1.0f) {
                    height = 1.0f;
                }
                target.setFloatValue(height);
                return Unit.INSTANCE;
            case 1:
                LayoutCoordinates coordinates2 = (LayoutCoordinates) input;
                coordinates2.getClass();
                // The high 32 bits of the window position hold the x position as float bits.
                float intBitsToFloat = Float.intBitsToFloat((int) (ComposeGraphics.positionInWindow(coordinates2) >> 32));
                target.setFloatValue(intBitsToFloat);
                return Unit.INSTANCE;
            case 2:
                Density density = (Density) input;
                density.getClass();
                int x = 0;
                // x is 0 in the high half and the rounded state is in the low half, masked so that
                // a negative value cannot fill the high half. For example, a rounded value of 42
                // gives x 0, y 42.
                long packed = (UiUtils.roundFloatToInt(target.getFloatValue()) & 4294967295L) | ((long) x << 32);
                return Geometry.intOffset(packed);
            default:
                // Same as kind 2: it reads whatever value kind 0 or kind 1 last wrote.
                Density density2 = (Density) input;
                density2.getClass();
                int x2 = 0;
                long packed2 = (UiUtils.roundFloatToInt(target.getFloatValue()) & 4294967295L) | ((long) x2 << 32);
                return Geometry.intOffset(packed2);
        }
    }
}
