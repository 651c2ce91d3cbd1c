/*
 * Square QR module grid: size is the side length and modules holds the dark flags, which
 * QrCodeUtil's helpers index row by row as y*size+x. The static versionSpecs table gives capacity
 * and alignment data for versions 1 to 6.
 */
package app.shop;

import java.util.Arrays;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class InkQrMatrix {
    public static final QrCodeUtil Companion = new QrCodeUtil();
    /**
     * Entries are in version order, so index i holds version i+1; version 1 has 26 total
     * codewords, 10 error-correction codewords in 1 block and no alignment centers, which leaves
     * 16 data codewords.
     */
    public static final List<VersionSpec> versionSpecs = CollectionsKt.listOf(new VersionSpec[]{new VersionSpec(new int[0], 1, 26, 10, 1),
            new VersionSpec(new int[]{6, 18}, 2, 44, 16, 1), new VersionSpec(new int[]{6, 22}, 3, 70, 26, 1),
            new VersionSpec(new int[]{6, 26}, 4, 100, 18, 2), new VersionSpec(new int[]{6, 30}, 5, 134, 24, 2),
            new VersionSpec(new int[]{6, 34}, 6, 172, 16, 4)});
    public final int size;
    public final boolean[] modules;

    public InkQrMatrix(int size, boolean[] modules) {
        this.size = size;
        this.modules = modules;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InkQrMatrix)) {
            return false;
        }
        InkQrMatrix inkQrMatrix = (InkQrMatrix) obj;
        // Arrays.equals compares module contents rather than array identity, so two separately
        // built grids with the same pattern are equal.
        return this.size == inkQrMatrix.size && Arrays.equals(this.modules, inkQrMatrix.modules);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode likewise hashes the contents, so the hash agrees with the content-based
        // equals.
        return Arrays.hashCode(this.modules) + (Integer.hashCode(this.size) * 31);
    }

    @Override
    public final String toString() {
        String moduleText = Arrays.toString(this.modules);
        return "InkQrMatrix(size=" + this.size + ", modules=" + moduleText + ")";
    }
}
