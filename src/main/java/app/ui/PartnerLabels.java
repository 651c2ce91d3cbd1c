/*
 * Builds a one-line request to add a named partner, in Chinese when the system locale code starts
 * with "zh" and in English otherwise. The name is stripped of the characters in specialChars, cut
 * to 40 characters and trimmed. The reason is only trimmed, and when it is empty the shorter
 * sentence without it is used.
 */
package app.ui;

import app.actions2.CommonUtils;
import app.dispatch.ComposeHelpers;
import app.paint.Localizer;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public abstract class PartnerLabels {
    public static final Set<Character> specialChars = SetsKt.setOf(new Character[]{'[', ']', '#', '|', '\n', '\r'});

    // Drops every character listed in specialChars.
    public static String stripSpecialChars(String text) {
        // getClass() on a null text throws NullPointerException before any work is done.
        text.getClass();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!specialChars.contains(Character.valueOf(ch))) {
                builder.append(ch);
            }
        }
        // The cut happens after stripping, so a 50-character name containing 10 listed characters
        // keeps all of its other 40.
        return StringsKt.take(builder.toString(), 40);
    }

    public static String partnerLabel(String name, String why) {
        name.getClass();
        why.getClass();
        // Trimming comes after the 40-character cut, so the result can be shorter than 40; a name
        // made only of listed characters becomes empty.
        String cleanName = StringsKt.trim(stripSpecialChars(name)).toString();
        String cleanWhy = StringsKt.trim(why).toString();
        boolean isZh = StringsKt.startsWith(Localizer.systemLocale.getValue().getCode(), "zh", false);
        if (isZh) {
            if (cleanWhy.length() == 0) {
                return ComposeHelpers.concat("加一位伙伴，叫 ", cleanName);
            }
            return CommonUtils.concatQuad("加一位伙伴，叫 ", cleanName, "，专门管：", cleanWhy);
        }
        if (cleanWhy.length() == 0) {
            return ComposeHelpers.concat("Add a partner named ", cleanName);
        }
        return CommonUtils.concatQuad("Add a partner named ", cleanName, " to look after: ", cleanWhy);
    }
}
