/*
 * Serves as the base of the font loading states. notice turns a state into a user message:
 * Downloading and Unavailable each get a fixed Chinese or English sentence, and every other state
 * gets null.
 */
package app.paint;

public abstract class FontState {
    public final String notice(boolean chinese) {
        if (this instanceof LoadEmpty) {
            return null;
        }
        if (this instanceof Ready) {
            return null;
        }
        if (this instanceof Downloading) {
            if (chinese) {
                return "宋体还在下载";
            }
            return "Serif font is downloading";
        }
        // The message is fixed, so Unavailable's reason string is never shown.
        if (this instanceof Unavailable) {
            if (chinese) {
                return "这台手机取不到宋体，它的话先用无衬线";
            }
            return "Serif font isn't available on this phone; using sans-serif for now";
        }
        return null;
    }
}
