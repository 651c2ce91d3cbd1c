package app.chat;

import app.dispatch.ComposeHelpers;

/**
 * Equality compares origin through m2.b_2.c. The hash uses the raw long.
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
                if (m2.b_2.c(this.origin, otherTalk.origin)) {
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
        return ComposeHelpers.concatThree("Talk(origin=", m2.b_2.h(this.origin), ")");
    }
}
