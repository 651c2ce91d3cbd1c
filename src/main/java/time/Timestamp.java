package time;

/** A moment in milliseconds as app.assist.StateSetter kind 24 keeps it in its state. */
public final class Timestamp {
    public final long value;

    public Timestamp(long value) {
        this.value = value;
    }
}
