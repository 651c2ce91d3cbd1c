/*
 * Builds an Rgba with channels scaled to 0..1, either from a #RRGGBB hex string, which always gets
 * alpha 1.0, or from 0–255 integer channels with a given alpha.
 */
package app.paint;

import kotlin.text.CharsKt;

public final class Colors {
    public static Rgba parseHex(String hex) {
        String digits = kotlin.text.StringsKt.removePrefix(hex, "#");
        CharsKt.checkRadix(16);
        long unsignedLong = Long.parseLong(digits, 16);
        // Bits 16–23 give red, 8–15 give green and 0–7 give blue, and any higher digits are masked
        // off, so "#FF8000" yields 255, 128, 0.
        long red = (unsignedLong >> 16) & 255;
        long green = (unsignedLong >> 8) & 255;
        long blue = unsignedLong & 255;
        return fromRgb((int) red, (int) green, (int) blue, 1.0d);
    }

    public static Rgba fromRgb(int r, int g, int b, double a) {
        // Dividing by 255 maps 255 to 1.0 and 128 to about 0.502.
        return new Rgba(r / 255.0d, g / 255.0d, b / 255.0d, a);
    }
}
