/*
 * Parses a bullet note line into a BrainLine by removing pieces from the text in a fixed order:
 * the bullet, the parked marker, the trailing app tag, then the arrow and its target links. The
 * links in the text that is left are read last.
 */
package app.brain;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Splits a "- " note line into its text, parked flag, arrow targets, links and app tag. */
public final class NoteLineParser {

    public static BrainLine parseLine(String line) {
        // A line that does not start with "- " is not a note and gives null.
        if (!StringsKt.startsWith(line, "- ", false)) return null;
        String rest = line.substring(2);
        boolean parked = StringsKt.startsWith(rest, "~ ", false);
        if (parked) rest = rest.substring(2);
        // a trailing 〔…〕 holds the app tag
        String app = null;
        if (StringsKt.endsWith(rest, "〕", false)) {
            int open = rest.lastIndexOf('〔');
            if (open >= 0) {
                app = rest.substring(open + 1, rest.length() - 1);
                rest = StringsKt.trim(rest.substring(0, open)).toString();
            }
        }
        Integer idx = StringsKt.indexOf(rest, " ← ", 0, false);
        Integer arrow = idx != null && idx >= 0 ? idx : null;
        if (arrow == null) {
            // The spaced form is tried first; "← " alone catches an arrow with no space before it,
            // such as one at the very start.
            Integer arr = StringsKt.indexOf(rest, "← ", 0, false);
            arrow = arr != null && arr >= 0 ? arr : null;
        }
        // links right of the arrow are the targets
        List targets;
        if (arrow != null) {
            int end = arrow;
            int arrowLen = StringsKt.startsWith(rest, " ← ", end, false) ? 3 : 2;
            int right = end + arrowLen;
            targets = parseLinks(rest.substring(right));
            rest = StringsKt.trim(rest.substring(0, end)).toString();
        } else {
            targets = CollectionsKt.emptyList();
        }

        // For "- ~ call [[a]] ← [[b]] 〔mail〕" this gives parked true, app "mail", targets [b],
        // text "call [[a]]" and links [a].
        return new BrainLine(line, rest, parked, targets, parseLinks(rest), app);
    }

    /** every [[…]] occurrence. */
    public static ArrayList<String> parseLinks(String text) {
        ArrayList<String> out = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            int open = StringsKt.indexOf(text, "[[", i, false);
            if (open < 0) break;
            int start = open + 2;
            // The close is searched from after the open, so a second open inside a link is
            // swallowed: "[[a [[b]]" yields the single link "a [[b". An unclosed "[[" ends the
            // scan.
            int close = StringsKt.indexOf(text, "]]", start, false);
            if (close < 0) break;
            out.add(text.substring(start, close));
            i = close + 2;
        }
        return out;
    }
}
