/*
 * Immutable pair of an evening time string and a tonight-push flag, with value equality over both
 * fields. RhythmJsonParser.parse builds one from JSON; Companion holds a parser instance, although
 * parse is static.
 */
package app.actions2;

public final class Rhythm {
    public static final RhythmJsonParser Companion = new RhythmJsonParser();

    public final String eveningAt;

    public final boolean tonightPush;

    public Rhythm(String eveningAt, boolean tonightPush) {
        this.eveningAt = eveningAt;
        this.tonightPush = tonightPush;
    }

    public final String getEveningAt() {
        return this.eveningAt;
    }

    public final boolean getTonightPush() {
        return this.tonightPush;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the result is 31 *
        // eveningAt.hashCode() plus one of those. A null eveningAt throws here.
        return Boolean.hashCode(this.tonightPush) + (this.eveningAt.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Rhythm)) {
            return false;
        }
        Rhythm rhythm = (Rhythm) obj;
        if (!this.eveningAt.equals(rhythm.eveningAt) || this.tonightPush != rhythm.tonightPush) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "Rhythm(eveningAt=" + this.eveningAt + ", tonightPush=" + this.tonightPush + ")";
    }
}
