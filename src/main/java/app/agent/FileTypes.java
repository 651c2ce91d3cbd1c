/*
 * Converts extension text to a short uppercase tag or null, and tag words to FileKind constants.
 */
package app.agent;

import java.util.Locale;
import kotlin.text.StringsKt;

public final class FileTypes {
    /**
     * Trims, lowercases with Locale.ROOT, drops at most one leading dot and rejects results that
     * are empty or longer than 5. Example: " .Markdown " becomes "md" and returns "MD", "..txt"
     * keeps one dot and returns ".TXT", and "backup" returns null.
     */
    public static final String formatExtension(String name) {
        String trimmed = StringsKt.trim(name).toString();
        Locale locale = Locale.ROOT;
        String extension = StringsKt.removePrefix(trimmed.toLowerCase(locale), ".");
        if (extension.equals("markdown")) {
            extension = "md";
        }
        if (extension.length() == 0 || (extension.length() > 5)) {
            return null;
        } else {
            return extension.toUpperCase(locale);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "PDF" yields Other; "page", "text" and "doc" all
     * give Doc. A null tag throws NullPointerException from the String switch.
     */
    public static final FileKind kindFromTag(String tag) {
        switch (tag) {
            case "audio":
                return FileKind.Audio;
            case "image":
                return FileKind.Image;
            case "video":
                return FileKind.Video;
            case "pdf":
                return FileKind.Pdf;
            case "doc":
                return FileKind.Doc;
            case "sheet":
                return FileKind.Sheet;
            case "deck":
                return FileKind.Slides;
            case "folder":
                return FileKind.Folder;
            case "page":
                return FileKind.Doc;
            case "text":
                return FileKind.Doc;
        }
        return FileKind.Other;
    }
}
