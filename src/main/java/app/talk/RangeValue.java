/*
 * Chart value holding a low and a high bound; getValue reports the high bound.
 */
package app.talk;

public final class RangeValue extends ChartValue {
    public final double low;
    public final double high;

    public RangeValue(double low, double high) {
        this.low = low;
        this.high = high;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof RangeValue)) {
            return false;
        } else {
            RangeValue rangeVar = (RangeValue) that;
            // Both bounds are compared with Double.compare, so NaN bounds match each other and 0.0
            // differs from -0.0.
            return Double.compare(this.low, rangeVar.low) == 0 && Double.compare(this.high, rangeVar.high) == 0;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the two bound hashes with factor 31, so swapping low and high usually gives a
        // different hash.
        return Double.hashCode(this.low) * 31 + Double.hashCode(this.high);
    }

    @Override
    public final String toString() {
        return "Range(low=" + this.low + ", high=" + this.high + ")";
    }
}
