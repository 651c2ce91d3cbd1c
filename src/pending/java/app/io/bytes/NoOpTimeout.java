/*
 * Timeout that never fires: setting a timeout or deadline returns this unchanged, and
 * throwIfReached never throws.
 */
package app.io.bytes;

public final class NoOpTimeout extends Timeout {
    @Override
    public final Timeout timeout(long timeout) {
        return this;
    }

    @Override
    public final void throwIfReached() {
    }

    @Override
    public final Timeout deadline(long duration) {
        return this;
    }
}
