package app.talk;

public abstract class ChartValue {
    // A range reports its upper bound.
    public final double getValue() {
        if (this instanceof NumberValue) {
            return ((NumberValue) this).value;
        }
        if (this instanceof RangeValue) {
            return ((RangeValue) this).high;
        }
        // Any other subclass is not a chart value.
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
