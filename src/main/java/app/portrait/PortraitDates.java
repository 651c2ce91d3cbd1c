/*
 * Turns ISO-style date strings into short localized labels, falling back to the input text when it
 * does not parse. The two helpers that take a PortraitDates argument look up the current app
 * language from Localizer on every call, so their output follows language changes.
 */
package app.portrait;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import app.paint.AppLanguage;
import app.paint.Localizer;
import kotlin.Result;
import kotlin.text.StringsKt;

public final class PortraitDates {
    /**
     * Parses year-month text and returns the full month name in the given locale; for example, the
     * third month gives March in English. Unparsable text, including a full day-precision date, is
     * returned unchanged.
     */
    public static String formatMonthName(String str, Locale locale) {
        str.getClass();
        Object parsed;
        try {
            parsed = YearMonth.parse(str);
        } catch (Throwable e) {
            parsed = new Result.Failure(e);
        }
        YearMonth yearMonth = (YearMonth) (parsed instanceof Result.Failure ? null : parsed);
        if (yearMonth == null) {
            return str;
        }
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("MMMM", locale);
        String result = yearMonth.atDay(1).format(pattern);
        result.getClass();
        return result;
    }

    public static String formatMonth(PortraitDates dates, String str) {
        Locale locale = Localizer.localeFor(((AppLanguage) Localizer.systemLocale.getValue()));
        dates.getClass();
        return formatMonthName(str, locale);
    }

    public static String formatShortDate(PortraitDates dates, String str) {
        Locale locale = Localizer.localeFor(((AppLanguage) Localizer.systemLocale.getValue()));
        dates.getClass();
        str.getClass();
        Object parsed;
        try {
            // Only the first 10 characters are parsed, so a timestamp with a time part is cut down
            // to its date. If parsing still fails, the whole original string is returned.
            parsed = LocalDate.parse(StringsKt.take(str, 10));
        } catch (Throwable e) {
            parsed = new Result.Failure(e);
        }
        LocalDate date = (LocalDate) (parsed instanceof Result.Failure ? null : parsed);
        if (date == null) {
            return str;
        }
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("MMM d", locale);
        String formatted = date.format(pattern);
        formatted.getClass();
        return formatted;
    }
}
