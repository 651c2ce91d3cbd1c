/*
 * Turns an amount in hundredths of a unit into a currency string. The code is upper-cased, a blank
 * code means USD, and a known code maps to a symbol while an unknown one is printed as the code
 * followed by a space. The sign is kept separately and the whole part gets comma grouping.
 * formatCurrency drops the decimals when there are no cents, while formatMoney always shows two
 * decimals.
 */
package app.shop;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import app.dispatch.ComposeHelpers;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

public abstract class CurrencyFormatter {

    // currencies shown without minor units
    public static final Set<String> zeroDecimalCurrencies = SetsKt.setOf(new String[]{"JPY", "KRW", "VND", "TWD"});

    public static String formatCurrency(long j, String str) {
        String strS = str.toUpperCase(Locale.ROOT);
        if (StringsKt.isBlank(strS)) {
            strS = "USD";
        }
        // The sign is split off so grouping and cent math work on the absolute value. For example,
        // -1250 in USD becomes "-" plus "$12.50".
        String str2 = j < 0 ? "-" : "";
        long jAbs = Math.abs(j);
        String str4 = switch (strS) {
            case "USD" -> {
                yield "$";
            }
            case "CAD" -> {
                yield "$";
            }
            case "AUD" -> {
                yield "$";
            }
            case "HKD" -> {
                yield "$";
            }
            case "SGD" -> {
                yield "$";
            }
            case "EUR" -> {
                yield "€";
            }
            case "GBP" -> {
                yield "£";
            }
            case "JPY" -> {
                yield "¥";
            }
            case "CNY" -> {
                yield "¥";
            }
            case "KRW" -> {
                yield "₩";
            }
            case "TWD" -> {
                yield "NT$";
            }
            default -> {
                // Any other code is printed as a prefix with a trailing space, so 1250 in CHF
                // gives "CHF 12.50".
                yield strS.concat(" ");
            }
        };
        // JPY 1500 becomes "¥1,500", with no division by 100.
        if (zeroDecimalCurrencies.contains(strS)) {
            return ComposeHelpers.concatThree(str2, str4, groupThousands(jAbs));
        }
        long j2 = jAbs / 100;
        int i = (int) (jAbs % 100);
        // Whole amounts of at least one unit drop the decimals, so 1200 gives "$12". Zero still
        // takes the decimal path and gives "$0.00", and 1205 gives "$12.05".
        if (i == 0 && jAbs >= 100) {
            return ComposeHelpers.concatThree(str2, str4, groupThousands(j2));
        }
        // %02d pads the cents to two digits, so 5 becomes "05". Locale.US keeps the digits ASCII.
        String str5 = str2 + str4 + groupThousands(j2) + ".%02d";
        Locale locale = Locale.US;
        Integer numValueOf = Integer.valueOf(i);
        return String.format(locale, str5, Arrays.copyOf(new Object[]{numValueOf}, 1));
    }

    public static String formatMoney(long j, String str) {
        String strS = str.toUpperCase(Locale.ROOT);
        if (StringsKt.isBlank(strS)) {
            strS = "USD";
        }
        String str2 = j < 0 ? "-" : "";
        long jAbs = Math.abs(j);
        String str4 = switch (strS) {
            case "USD" -> {
                yield "$";
            }
            case "CAD" -> {
                yield "$";
            }
            case "AUD" -> {
                yield "$";
            }
            case "HKD" -> {
                yield "$";
            }
            case "SGD" -> {
                yield "$";
            }
            case "EUR" -> {
                yield "€";
            }
            case "GBP" -> {
                yield "£";
            }
            case "JPY" -> {
                yield "¥";
            }
            case "CNY" -> {
                yield "¥";
            }
            case "KRW" -> {
                yield "₩";
            }
            case "TWD" -> {
                yield "NT$";
            }
            default -> {
                yield strS.concat(" ");
            }
        };
        if (zeroDecimalCurrencies.contains(strS)) {
            return ComposeHelpers.concatThree(str2, str4, groupThousands(jAbs));
        }
        long j2 = jAbs / 100;
        int i2 = (int) (jAbs % 100);
        // Unlike formatCurrency, whole amounts keep ".00", so 1200 gives "$12.00".
        String str5 = str2 + str4 + groupThousands(j2) + ".%02d";
        Integer numValueOf = Integer.valueOf(i2);
        Object[] objArr = new Object[1];
        objArr[0] = numValueOf;
        return String.format(Locale.US, str5, Arrays.copyOf(objArr, 1));
    }

    /**
     * Adds comma separators every three digits from the right. For 1234567 the string has length 7
     * and 7 % 3 = 1, so the output is "1", then ",234" and ",567", giving "1,234,567". For 123456
     * the remainder is 0, so there is no leading group and the loop adds a comma only before
     * groups after the first.
     */
    public static String groupThousands(long n) {
        String string = String.valueOf(n);
        if (string.length() <= 3) {
            return string;
        }
        // This is a capacity estimate of one extra character per three digits for the commas.
        int length = string.length() + (string.length() / 3);
        StringBuilder sb = new StringBuilder(length);
        int length2 = string.length() % 3;
        if (length2 > 0) {
            sb.append(string, 0, length2);
            if (string.length() > length2) {
                sb.append(',');
            }
        }
        int i = length2;
        while (i < string.length()) {
            if (i > length2) {
                sb.append(',');
            }
            int i2 = i + 3;
            sb.append(string, i, i2);
            i = i2;
        }
        return sb.toString();
    }
}
