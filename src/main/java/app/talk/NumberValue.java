/*
 * Chart value holding one number, which getValue returns unchanged.
 */
package app.talk;

public final class NumberValue extends ChartValue {
    public final double value;

    public NumberValue(double value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof NumberValue)) {
            return false;
        } else {
            NumberValue other = (NumberValue) that;
            // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching
            // Double.hashCode below.
            return Double.compare(this.value, other.value) == 0;
        }
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "Number(v=" + this.value + ")";
    }
}
