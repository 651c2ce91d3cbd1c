/*
 * Removes at most one leading "0": "007" becomes "07", and "" stays "".
 */
package app.chat;

import kotlin.text.StringsKt;

public final class ZeroPrefixKt {
    public static final String stripLeadingZero(String str) {
        str.getClass();
        return StringsKt.startsWith(str, "0", false) ? StringsKt.drop(str, 1) : str;
    }
}
