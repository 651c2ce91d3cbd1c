/*
 * Immutable cubic curve with a start point, two control points, an end point and a view box to
 * draw it in. Each point is a long that packs two float coordinates; NibStrokeCompanion builds
 * strokes from such longs and unpacks them to compute a view box. Default is a fixed stroke built
 * when the class loads. equals compares the packed bits, so coordinates equal as floats but with
 * different bits, such as 0.0 and -0.0, make strokes unequal.
 */
package app.paint;

import app.dispatch.ComposeHelpers;
import androidx.compose.ui.geometry.Rect;

// Each point packs x as float bits in the high word and y in the low word.
public final class NibStroke {
    public static final NibStrokeCompanion Companion = new NibStrokeCompanion();

    /**
     * Control points, in curve order after p0.
     */
    public final long c1;
    public final long c2;
    public static final NibStroke Default;

    static {
        // Masking y with 0xffffffffL stops the sign bits of a negative y from overwriting x; here
        // the start point is (528, 280).
        long start = (long) Float.floatToRawIntBits(528.0F) << 32 | Float.floatToRawIntBits(280.0F) & 0xffffffffL;
        long control1 = (long) Float.floatToRawIntBits(534.0F) << 32 | Float.floatToRawIntBits(420.0F) & 0xffffffffL;
        long control2 = (long) Float.floatToRawIntBits(522.0F) << 32 | Float.floatToRawIntBits(600.0F) & 0xffffffffL;
        long endX = Float.floatToRawIntBits(508.0F);
        // The points are (528,280), (534,420), (522,600) and (508,740). The view box is given
        // directly, spanning 420 to 620 across and 230 to 790 down.
        Default = new NibStroke(start, control1, control2,
                0xffffffffL & Float.floatToRawIntBits(740.0F) | endX << 32,
                new Rect(420.0F, 230.0F, 620.0F, 790.0F));
    }

    /**
     * Start point of the curve; p1 is its end point.
     */
    public final long p0;
    public final long p1;
    public final Rect viewBox;

    public NibStroke(long p0, long c1, long c2, long p1, Rect viewBox) {
        this.p0 = p0;
        this.c1 = c1;
        this.c2 = c2;
        this.p1 = p1;
        this.viewBox = viewBox;
    }

    public boolean equals(Object other) {
        boolean result = true;
        if (this != other) {
            if (other instanceof NibStroke) {
                NibStroke outline = (NibStroke) other;
                if (this.p0 != outline.p0 || this.c1 != outline.c1
                        || this.c2 != outline.c2 || this.p1 != outline.p1
                        || !this.viewBox.equals(outline.viewBox)) {
                    result = false;
                } else {
                    result = true;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public int hashCode() {
        int hash0 = Long.hashCode(this.p0) * 31;

        int hash1 = ComposeHelpers.combineLong(this.c1, hash0, 31);
        int hash2 = ComposeHelpers.combineLong(this.c2, hash1, 31);

        int hash3 = ComposeHelpers.combineLong(this.p1, hash2, 31);
        return hash3 + this.viewBox.hashCode();
    }

    public String toString() {
        String p0Str = PaletteLookup.offsetText(this.p0);
        String c1Str = PaletteLookup.offsetText(this.c1);
        String c2Str = PaletteLookup.offsetText(this.c2);
        String p1Str = PaletteLookup.offsetText(this.p1);

        StringBuilder sb = ComposeHelpers.newBuilderFive("NibStroke(p0=", p0Str, ", c1=", c1Str, ", c2=");
        ComposeHelpers.appendFour(sb, c2Str, ", p1=", p1Str, ", viewBox=");
        sb.append(this.viewBox);
        return sb.append(")").toString();
    }
}
