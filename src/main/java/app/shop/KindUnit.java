/*
 * Value class holding two string keys. Two instances are equal only when both keys are equal, the
 * hash is nounKey's hash times 31 plus measureKey's hash, and toString prints both keys.
 */
package app.shop;

import app.actions2.CommonUtils;

public final class KindUnit {

    public final String nounKey;

    public final String measureKey;

    public KindUnit(String nounKey, String measureKey) {
        this.nounKey = nounKey;
        this.measureKey = measureKey;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KindUnit)) {
            return false;
        }
        KindUnit kindUnit = (KindUnit) other;
        if (this.nounKey.equals(kindUnit.nounKey) && this.measureKey.equals(kindUnit.measureKey)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same two fields as equals, so equal units always hash alike.
        return (this.nounKey.hashCode() * 31) + this.measureKey.hashCode();
    }

    @Override
    public final String toString() {
        return CommonUtils.concatQuint("KindUnit(nounKey=", this.nounKey, ", measureKey=", this.measureKey, ")");
    }
}
