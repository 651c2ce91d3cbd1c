/*
 * Single shared instance plus a regex that matches four digits, a hyphen and a two-digit month
 * from 01 to 12. Month 00, 13 or a single-digit month does not match.
 */
package app.chat;

import kotlin.text.Regex;

public final class YearMonthHolder
{
    public static final Regex yearMonthPattern;
    public static final YearMonthHolder INSTANCE;
    
    static {
        INSTANCE = new YearMonthHolder();
        yearMonthPattern = new Regex("^\\d{4}-(0[1-9]|1[0-2])$");
    }
}
