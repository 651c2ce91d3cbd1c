package gestures;

/** One step of a drag: [amount] a packed Offset, [reversed] when the axis runs the other way. */
public final class DragDelta {
    public final long amount;
    public final boolean reversed;

    public DragDelta(long amount, boolean reversed) {
        this.amount = amount;
        this.reversed = reversed;
    }
}
