/*
 * Holds bot, name and text strings, with field-by-field equality and a hash that agrees with it.
 */
package app.model2;

public final class GroupSpeaker {
    public final String bot;
    public final String name;
    public final String text;

    public GroupSpeaker(String bot, String name, String text) {
        this.bot = bot;
        this.name = name;
        this.text = text;
    }

    public final String getBot() {
        return this.bot;
    }

    public final String getName() {
        return this.name;
    }

    public final String getText() {
        return this.text;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Methods are called on every field here and in hashCode, so all three are expected to
            // be non-null.
            return (obj instanceof GroupSpeaker) && this.bot.equals(((GroupSpeaker) obj).bot) && this.name.equals(((GroupSpeaker) obj).name) && this.text.equals(((GroupSpeaker) obj).text);
        }
        return true;
    }

    public int hashCode() {
        // Computes (bot*31 + name)*31 + text. The order matters, so swapping two fields' values
        // usually changes the hash.
        return (this.bot.hashCode() * 31 + this.name.hashCode()) * 31 + this.text.hashCode();
    }

    public String toString() {
        return "GroupSpeaker(bot=" + this.bot + ", name=" + this.name + ", text=" + this.text + ")";
    }
}
