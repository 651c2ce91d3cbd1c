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
        // Any other subclass reaches o8.c_2.m(). 0.0 follows only if that returns.
        o8.c_2.m();
        return 0.0;
    }
}
