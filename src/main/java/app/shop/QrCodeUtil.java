/*
 * Static helpers for building a QR grid stored as a row-major boolean array: bit appending for the
 * data stream, alignment-pattern visiting, guarded module writes, field multiplication and
 * format-information drawing. setModule marks each written cell in a parallel reserved array, so
 * both arrays need size×size entries.
 */
package app.shop;

import java.util.ArrayList;
import kotlin.jvm.functions.Function3;

public final class QrCodeUtil {
    /** Appends the lowest bitCount bits of value, most significant first. */
    public static void appendBits(ArrayList bits, int value, int bitCount) {
        // For example, value 5 with bitCount 4 appends 0, 1, 0, 1; bits at or above bitCount are
        // ignored.
        for (int bit = bitCount - 1; -1 < bit; bit--) {
            bits.add(Integer.valueOf((value >>> bit) & 1));
        }
    }

    /** Reports every module of the 9x9 pattern around the center; rings at distance 2 and 4 are light. */
    public static void visitAlignmentModules(int size, int centerX, int centerY, Function3<? super Integer, ? super Integer, ? super Boolean, ?> setter) {
        for (int dy = -4; dy < 5; dy++) {
            for (int dx = -4; dx < 5; dx++) {
                int x = centerX + dx;
                int y = centerY + dy;
                // Cells outside the grid are skipped, so a center near an edge reports only the
                // part that lies in range.
                if (x >= 0 && x < size && y >= 0 && y < size) {
                    int distance = Math.max(Math.abs(dx), Math.abs(dy));
                    setter.invoke(x, y, distance != 2 && distance != 4);
                }
            }
        }
    }

    public static final void setModule(int size, boolean[] modules, boolean[] reserved, int x, int y, boolean dark) {
        // Out-of-range coordinates are ignored rather than throwing, and nothing is marked
        // reserved for them.
        if (x < 0 || x >= size || y < 0 || y >= size) {
            return;
        }
        int index = (y * size) + x;
        modules[index] = dark;
        reserved[index] = true;
    }

    /** Multiplies two GF(256) elements modulo the polynomial 0x11D. */
    public static int computeBchCode(int x, int y) {
        int product = 0;
        for (int bit = 7; -1 < bit; bit--) {
            // Shifts left one bit and reduces by 285 when the shifted-out top bit was set, then
            // adds x when the current bit of y is set.
            product = (product >>> 7) * 285 ^ product << 1;
            if (((y >>> bit) & 1) != 0) {
                product ^= x;
            }
        }
        return product;
    }

    /** Writes both copies of the BCH-coded, masked format bits and the dark module. */
    public static void drawFormatBits(boolean[] modules, int size, int data) {
        int remainder = data;
        for (int step = 0; step < 10; step++) {
            // Ten shift-and-reduce steps by 1335 leave the 10-bit BCH remainder, which is placed
            // below the 5 data bits.
            remainder = (remainder >>> 9) * 1335 ^ remainder << 1;
        }
        int bits = (data << 10 | remainder) ^ 0x5412;
        for (int row = 0; row < 6; row++) {
            // The first copy runs down column 8 through rows 0 to 5, then rows 7 and 8 (skipping
            // the timing row 6), and then left along row 8.
            modules[(row * size) + 8] = getBit(bits, row);
        }
        modules[(size * 7) + 8] = getBit(bits, 6);
        int rowEight = size * 8;
        modules[rowEight + 8] = getBit(bits, 7);
        modules[rowEight + 7] = getBit(bits, 8);
        for (int index = 9; index < 15; index++) {
            modules[(14 - index) + rowEight] = getBit(bits, index);
        }
        for (int index = 0; index < 8; index++) {
            // The second copy puts bits 0 to 7 along row 8 from the right edge and bits 8 to 14
            // down column 8 to the bottom; for size 21, bit 8 lands at row 14.
            modules[((size - 1) - index) + rowEight] = getBit(bits, index);
        }
        for (int index = 8; index < 15; index++) {
            modules[((size - 15) + index) * size + 8] = getBit(bits, index);
        }
        // Fixed dark module at row size-8, column 8; for size 21 that is row 13.
        modules[((size - 8) * size) + 8] = true;
    }

    public static final boolean getBit(int value, int bit) {
        return ((value >>> bit) & 1) != 0;
    }
}
