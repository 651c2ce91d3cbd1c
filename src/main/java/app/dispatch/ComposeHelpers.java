package app.dispatch;

import java.util.Locale;

import java.util.List;

/** Shared helpers for Compose node setup, hash codes and string building. */
public abstract class ComposeHelpers {

    public static int combineString(int acc, String prompt, int prime) {
        // prompt must not be null. For example, acc 1, prime 31 and "a" (hash 97) give (97 + 1) *
        // 31 = 3038.
        return (prompt.hashCode() + acc) * prime;
    }

    public static int combineList(List signum, int acc, int h) {
        // Here the last argument is the multiplier. List.hashCode depends on element order, and an
        // empty list hashes to 1.
        int hc = signum.hashCode();
        return (hc + acc) * h;
    }

    // StringBuilder started with the first string and the other four appended.
    public static StringBuilder newBuilderFive(String prompt, String sb, String str, String spaceSpan,
                                               String last) {
        // Returns the builder rather than a String, so callers can keep appending.
        StringBuilder b = new StringBuilder(prompt);
        b.append(sb);
        b.append(str);
        b.append(spaceSpan);
        b.append(last);
        return b;
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendFourAndGet(StringBuilder sb, String str, String str2, String str3, String str4) {
        // The result includes any text the builder held before this call.
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /** The builder's text with two more strings appended (a value class's toString tail). */
    public static String concatAll(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String concatThree(String payloadJson, String prompt, String extra) {
        StringBuilder sb = new StringBuilder(payloadJson);
        sb.append(prompt);
        sb.append(extra);
        return sb.toString();
    }

    public static int combineLong(long date, int acc, int prime) {
        // Long.hashCode XORs the two halves, so 5L hashes to 5 and -1L to 0.
        int h = Long.hashCode(date);
        return (h + acc) * prime;
    }

    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /** One step of a data class's hash: (acc + hash of flag) * multiplier. */
    public static int combineHash(int acc, int multiplier, boolean flag) {
        return (acc + Boolean.hashCode(flag)) * multiplier;
    }

    // Concatenates three strings.
    public static String concatStrings(String a, String b, String c) {
        // Null parts appear as "null" in the result.
        return a + b + c;
    }

    // Hash-combine step: (hash + acc) * prime.
    public static int combineBoolean(int acc, int prime, boolean bool) {
        // Boolean.hashCode is 1231 for true and 1237 for false, so acc 0 and prime 31 give 38161
        // for true. Overflow wraps silently.
        return (Boolean.hashCode(bool) + acc) * prime;
    }

    // Lowercases the text with the second locale after a null check on the first.
    public static String lowercase(Locale locale_2, String role, Locale locale_2_2) {
        // Lowercasing uses locale_2_2; locale_2 only has to be non-null. toLowerCase never returns
        // null, so the second check never throws.
        locale_2.getClass();
        String locale = role.toLowerCase(locale_2_2);
        locale.getClass();
        return locale;
    }

    public static String concat(String head, String tail) {
        return head + tail;
    }

    public static String concatNumber(int number, String tail) {
        return number + tail;
    }
}
