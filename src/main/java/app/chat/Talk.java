package app.chat;

/**
 * Equality compares the packed Offset origin (Offset equality is equality of the packed long). The hash uses the raw long.
 */
public final class Talk implements Expirable {
    public final long origin;

    public Talk(long origin) {
        this.origin = origin;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Talk) {
                Talk otherTalk = (Talk) other;
                if (this.origin == otherTalk.origin) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.origin);
    }

    @Override
    public final boolean isExpired() {
        // Whatever origin holds, a Talk is never expired and always reports live.
        return false;
    }

    @Override
    public final boolean isLive() {
        return true;
    }

    @Override
    public final String toString() {
        return "Talk(origin=" + app.interop.Geometry.offsetToString(this.origin) + ")";
    }
}
