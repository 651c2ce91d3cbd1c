/*
 * AppEvent carrying one emoji string, readable through the field or getEmoji. Equality and hash
 * follow the string, so equal emojis give equal events.
 */
package app.model2;

public final class Reaction extends AppEvent {
    public final String emoji;

    public Reaction(String emoji) {
        super();
        this.emoji = emoji;
    }

    public final String getEmoji() {
        return this.emoji;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // A null emoji makes equals and hashCode throw.
        if (!(other instanceof Reaction) || !this.emoji.equals(((Reaction) other).emoji))
            return false;
        return true;
    }

    public int hashCode() {
        return this.emoji.hashCode();
    }

    public String toString() {
        return "Reaction(emoji=" + this.emoji + ")";
    }
}
