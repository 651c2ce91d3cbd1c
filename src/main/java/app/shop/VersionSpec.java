/*
 * One row of the QR version table: version number, total codewords, error-correction codewords per
 * block, block count and alignment-pattern centers. getDataCodewords derives the data capacity
 * that the encoded payload must fit into.
 */
package app.shop;

import app.actions2.CommonUtils;
import app.dispatch.ComposeHelpers;
import app.widget.holder.StringKeyFactory;

import java.util.Arrays;

public final class VersionSpec {
    public final int version;
    public final int totalCodewords;
    public final int ecCodewordsPerBlock;
    public final int numBlocks;
    public final int[] alignCenters;

    /**
     * alignCenters comes first in the parameter list even though it is the last field;
     * InkQrMatrix.versionSpecs builds every entry in this order.
     */
    public VersionSpec(int[] alignCenters, int version, int totalCodewords, int ecCodewordsPerBlock, int numBlocks) {
        this.version = version;
        this.totalCodewords = totalCodewords;
        this.ecCodewordsPerBlock = ecCodewordsPerBlock;
        this.numBlocks = numBlocks;
        this.alignCenters = alignCenters;
    }

    public final int getDataCodewords() {
        // Total minus all error-correction codewords: version 4 gives 100 - 18×2 = 64, and version
        // 6 gives 172 - 16×4 = 108.
        return this.totalCodewords - (this.ecCodewordsPerBlock * this.numBlocks);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VersionSpec)) {
            return false;
        }
        VersionSpec versionSpec = (VersionSpec) obj;
        // alignCenters is compared by content via Arrays.equals, so separately built rows with
        // equal centers are equal.
        return this.version == versionSpec.version && this.totalCodewords == versionSpec.totalCodewords && this.ecCodewordsPerBlock == versionSpec.ecCodewordsPerBlock && this.numBlocks == versionSpec.numBlocks && Arrays.equals(this.alignCenters, versionSpec.alignCenters);
    }

    @Override
    public final int hashCode() {
        // Folds the four ints in order with multiplier 31 and adds the content hash of
        // alignCenters, consistent with equals.
        return Arrays.hashCode(this.alignCenters) + CommonUtils.hashInt(this.numBlocks, CommonUtils.hashInt(this.ecCodewordsPerBlock, CommonUtils.hashInt(this.totalCodewords, Integer.hashCode(this.version) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        int version = this.version;
        int totalCodewords = this.totalCodewords;
        int ecCodewordsPerBlock = this.ecCodewordsPerBlock;
        int numBlocks = this.numBlocks;
        String centers = Arrays.toString(this.alignCenters);
        // The helper takes the first two labels and values; the rest is appended by hand, with the
        // centers in their Arrays.toString form.
        StringBuilder builder = StringKeyFactory.newBuilder("VersionSpec(version=", version, ", totalCodewords=", totalCodewords, ", ecCodewordsPerBlock=");
        builder.append(ecCodewordsPerBlock);
        builder.append(", numBlocks=");
        builder.append(numBlocks);
        builder.append(", alignCenters=");
        return ComposeHelpers.appendTwo(builder, centers, ")");
    }
}
