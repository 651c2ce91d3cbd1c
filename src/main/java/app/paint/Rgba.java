/*
 * Holds a colour as four double channels and converts it to Compose's packed sRGB colour long, a
 * #RRGGBB hex string, or relative luminance. Channels outside 0 to 1 are clamped only during
 * conversion and are kept as they are for equality, hashing and toString.
 */
package app.paint;

import kotlin.math.MathKt;
import java.util.Arrays;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import kotlin.ranges.RangesKt;

public final class Rgba {
    public static final Colors Companion = new Colors();
    public final double red;
    public final double green;
    public final double blue;
    public final double alpha;

    public Rgba(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public static final double srgbToLinear(double channel) {
        // Gamma decoding with a linear segment at or below 0.03928; for example, 0.5 gives (0.555
        // / 1.055)^2.4, about 0.214.
        return channel <= 0.03928d ? channel / 12.92d : Math.pow((channel + 0.055d) / 1.055d, 2.4d);
    }

    public final long toColorLong() {
        // Each channel is narrowed to float and clamped to [0,1] first, so a red of 1.2 becomes 1.
        return ColorKt.Color(RangesKt.coerceIn((float) this.red, 0.0f, 1.0f), RangesKt.coerceIn((float) this.green, 0.0f, 1.0f), RangesKt.coerceIn((float) this.blue, 0.0f, 1.0f), RangesKt.coerceIn((float) this.alpha, 0.0f, 1.0f), ColorSpaces.INSTANCE.getSrgb());
    }

    /** The colour as Compose's packed colour long; Kotlin reads it as a Color through Rgba.color. */
    public final long color() {
        return toColorLong();
    }

    public final String toHex() {
        // Alpha is left out; a red of 0.5 rounds 127.5 to 128 and prints as 80.
        String hex = String.format("#%02X%02X%02X", Arrays.copyOf(new Object[]{Integer.valueOf(RangesKt.coerceIn(MathKt.roundToInt(this.red * 255.0d), 0, 255)), Integer.valueOf(RangesKt.coerceIn(MathKt.roundToInt(this.green * 255.0d), 0, 255)), Integer.valueOf(RangesKt.coerceIn(MathKt.roundToInt(this.blue * 255.0d), 0, 255))}, 3));
        return hex;
    }

    public final double luminance() {
        // Weights the linearised channels with the Rec. 709 coefficients, so pure white yields 1
        // and pure green yields 0.7152.
        return (srgbToLinear(this.red) * 0.2126d) + (srgbToLinear(this.green) * 0.7152d) + (srgbToLinear(this.blue) * 0.0722d);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Rgba)) {
            return false;
        }
        Rgba rgba = (Rgba) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with hashCode.
        if (Double.compare(this.red, rgba.red) != 0 || Double.compare(this.green, rgba.green) != 0 || Double.compare(this.blue, rgba.blue) != 0) {
            return false;
        }
        return Double.compare(this.alpha, rgba.alpha) == 0;
    }

    public final int hashCode() {
        return Double.hashCode(this.alpha) + ((Double.hashCode(this.blue) + ((Double.hashCode(this.green) + (Double.hashCode(this.red) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "Rgba(r=" + this.red + ", g=" + this.green + ", b=" + this.blue + ", a=" + this.alpha + ")";
    }
}
