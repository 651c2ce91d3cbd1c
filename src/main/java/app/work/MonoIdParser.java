package app.work;

import kotlin.text.StringsKt;

public final class MonoIdParser {

    public static String parseMonoId(String input) {
        String trimmed = StringsKt.trim(input).toString();
        if (trimmed.length() == 0) return null;

        // URL form: .../mono/i/<id>; drop query, fragment and trailing slashes.
        int marker = StringsKt.indexOf(trimmed, "/mono/i/", 0, false);
        if (marker >= 0) {
            String after = trimmed.substring(marker + "/mono/i/".length());
            after = StringsKt.substringBefore(after, '?', after);
            after = StringsKt.substringBefore(after, '#', after);
            trimmed = StringsKt.trimEnd(after, new char[]{'/'});
        }

        // Allow letters, digits, '-' and '_'; 3 to 64 characters.
        if (trimmed.length() < 3 || trimmed.length() >= 65) {
            return null;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits, not only A-Z
            // and 0-9.
            boolean ok = Character.isLetterOrDigit(c) || c == '-' || c == '_';
            if (!ok) return null;
        }
        return trimmed;
    }
}
