/*
 * Offset lambda for placement. When useZero is set the offset amount is 0; otherwise value is
 * rounded through UiUtils.roundFloatToInt. Kind 0 puts that amount on the x axis and any other
 * kind puts it on the y axis, with the other axis at 0.
 */
package app.chat;

import app.interop.Geometry;
import app.util.UiUtils;
import androidx.compose.ui.unit.Density;
import kotlin.jvm.functions.Function1;

public final class ZeroScaleAction implements Function1 {
    public final int kind;
    public final boolean useZero;
    public final float value;

    public ZeroScaleAction(boolean useZero, float value, int kind) {
        this.kind = kind;
        this.useZero = useZero;
        this.value = value;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                Density density = (Density) input;
                density.getClass();
                int y = 0;
                int roundFloatToInt = this.useZero ? 0 : UiUtils.roundFloatToInt(this.value);
                // Pack the offset as x in the high and y in the low 32 bits.
                long packed = ((long) roundFloatToInt << 32) | (y & 4294967295L);
                return Geometry.intOffset(packed);
            default:
                Density density2 = (Density) input;
                density2.getClass();
                int x = 0;
                int roundFloatToInt2 = this.useZero ? 0 : UiUtils.roundFloatToInt(this.value);
                // The rounded value goes in the low half (y), masked to avoid sign extension, and
                // x is 0. For example, 7 gives x 0, y 7 here, while kind 0 gives x 7, y 0.
                long packed2 = (roundFloatToInt2 & 4294967295L) | ((long) x << 32);
                return Geometry.intOffset(packed2);
        }
    }
}
