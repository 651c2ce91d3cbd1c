/*
 * Turns timestamps and clock strings into short phrases in one of five languages, chosen once from
 * the constructor's Locale. formatRelative measures the gap in calendar days in the system zone.
 * From that gap it picks a today, tomorrow or yesterday word, a weekday name, or a formatDate
 * date, each followed by the clock time. localizeTime appends an approximate spoken time to a
 * caller's text. Every switch keys on the AppLanguage ordinal: position 0 is handled as English, 1
 * and 2 as Simplified and Traditional Chinese, 3 as Japanese and 4 as Korean. Reordering that enum
 * therefore changes the output.
 */
package app.chat;

import app.dispatch.ComposeHelpers;
import app.paint.AppLanguage;
import app.errors.ErrorUtils;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class RelativeTimeFormatter {
   public static final RelativeTimeCompanion Companion = new RelativeTimeCompanion();
   public static final List WEEKDAYS = CollectionsKt.listOf(new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"});
   public final Locale locale;
   public final AppLanguage language;

   public RelativeTimeFormatter(Locale locale) {
      this.locale = locale;
      String languageTag = locale.toLanguageTag();
      String languageCode = locale.getLanguage();
      Locale us = Locale.US;
      String code = ComposeHelpers.lowercase(us, languageCode, us);
      AppLanguage detected;
      switch (code) {
         // Matching runs case-insensitively over the whole tag. "zh-TW" and "zh-Hant" give ZhHant
         // and "zh-CN" gives ZhHans. "zh-Hans-HK" also gives ZhHant, because the HK region
         // matches.
         case "zh":
            // Traditional script or regions that use it
            detected = !StringsKt.contains(languageTag, "Hant", true) && !StringsKt.contains(languageTag, "TW", true)
                  && !StringsKt.contains(languageTag, "HK", true) && !StringsKt.contains(languageTag, "MO", true)
                  ? AppLanguage.ZhHans : AppLanguage.ZhHant;
            break;
         case "ko":
            detected = AppLanguage.Ko;
            break;
         case "ja":
            detected = AppLanguage.Ja;
            break;
         // Any language code other than zh, ko or ja falls back to English.
         default:
            detected = AppLanguage.En;
            break;
      }
      this.language = detected;
   }

   /** [timeMillis] as formatRelative words it ("Changed · %@"). */
   public final String format(long timeMillis) {
      return formatRelative(this, timeMillis);
   }

   /**
    * The current time is read from the system clock on each call, and both instants use the system
    * default zone, so results follow that zone.
    */
   public static String formatRelative(RelativeTimeFormatter formatter, long timeMillis) {
      long now = System.currentTimeMillis();
      ZoneId zone = ZoneId.systemDefault();
      ZonedDateTime time = Instant.ofEpochMilli(timeMillis).atZone(zone);
      ZonedDateTime current = Instant.ofEpochMilli(now).atZone(zone);
      AppLanguage language = formatter.language;
      // English uses a 12-hour pattern and the others a 24-hour one. So 14:05 prints as "2:05 PM"
      // in English, with the marker text set by the locale, and as "14:05" otherwise.
      String clock = time.format(DateTimeFormatter.ofPattern(language == AppLanguage.En ? "h:mm a" : "H:mm", formatter.locale));
      // Days are counted between local calendar dates, not 24-hour spans. An event at 23:50 seen
      // at 00:10 gives -1 (yesterday) though only twenty minutes apart. Positive values lie in the
      // future.
      int days = (int)ChronoUnit.DAYS.between(current.toLocalDate(), time.toLocalDate());
      if (days == 0) {
         return formatter.pickByLanguage(ComposeHelpers.concat("today ", clock), ComposeHelpers.concat("\u4eca\u5929 ", clock),
               ComposeHelpers.concat("\u4eca\u5929 ", clock), ComposeHelpers.concat("\u4eca\u65e5 ", clock),
               ComposeHelpers.concat("\uc624\ub298 ", clock));
      }
      if (days == 1) {
         return formatter.pickByLanguage(ComposeHelpers.concat("tomorrow ", clock), ComposeHelpers.concat("\u660e\u5929 ", clock),
               ComposeHelpers.concat("\u660e\u5929 ", clock), ComposeHelpers.concat("\u660e\u65e5 ", clock),
               ComposeHelpers.concat("\ub0b4\uc77c ", clock));
      }
      if (days == -1) {
         return formatter.pickByLanguage(ComposeHelpers.concat("yesterday ", clock), ComposeHelpers.concat("\u6628\u5929 ", clock),
               ComposeHelpers.concat("\u6628\u5929 ", clock), ComposeHelpers.concat("\u6628\u65e5 ", clock),
               ComposeHelpers.concat("\uc5b4\uc81c ", clock));
      }
      // Only dates two to six days ahead get a weekday name. Days two or more back, and seven or
      // more ahead, fall through to a full date.
      if (2 <= days && days < 7) {
         // getValue runs from 1 for Monday to 7 for Sunday, so subtracting one indexes the
         // Monday-first lists; Friday gives index 4.
         int dayIndex = time.getDayOfWeek().getValue() - 1;
         String weekday;
         switch (language.ordinal()) {
            case 0:
               weekday = CollectionsKt.listOf(new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"}).get(dayIndex);
               break;
            case 1:
               weekday = "\u5468" + CollectionsKt.listOf(new String[]{"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5"}).get(dayIndex);
               break;
            case 2:
               weekday = "\u9031" + CollectionsKt.listOf(new String[]{"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5"}).get(dayIndex);
               break;
            case 3:
               weekday = CollectionsKt.listOf(new String[]{"\u6708", "\u706b", "\u6c34", "\u6728", "\u91d1", "\u571f", "\u65e5"}).get(dayIndex) + "\u66dc";
               break;
            case 4:
               weekday = CollectionsKt.listOf(new String[]{"\uc6d4", "\ud654", "\uc218", "\ubaa9", "\uae08", "\ud1a0", "\uc77c"}).get(dayIndex) + "\uc694\uc77c";
               break;
            default:
               ErrorUtils.unreachable();
               return null;
         }
         return ComposeHelpers.concatThree(weekday, " ", clock);
      }
      LocalDate date = time.toLocalDate();
      LocalDate today = current.toLocalDate();
      return ComposeHelpers.concatThree(formatter.formatDate(date, today), " ", clock);
   }

   /**
    * The year is shown only when it differs from today's. In English, March 5 renders as "Mar 5"
    * this year and gains ", " plus the year otherwise. The other forms build year, month and day
    * with fixed unit characters, differing only in spacing.
    */
   public final String formatDate(LocalDate date, LocalDate today) {
      boolean sameYear = today.getYear() == date.getYear();
      switch (this.language.ordinal()) {
         case 0:
            String formatted = date.format(DateTimeFormatter.ofPattern(sameYear ? "MMM d" : "MMM d, yyyy", this.locale));
            return formatted;
         case 1:
         case 2:
            return (!sameYear ? ComposeHelpers.concatNumber(date.getYear(), " \u5e74 ") : "") + date.getMonthValue() + " \u6708 "
                  + date.getDayOfMonth() + " \u65e5";
         case 3:
            return (!sameYear ? ComposeHelpers.concatNumber(date.getYear(), "\u5e74") : "") + date.getMonthValue() + "\u6708"
                  + date.getDayOfMonth() + "\u65e5";
         case 4:
            return (!sameYear ? ComposeHelpers.concatNumber(date.getYear(), "\ub144 ") : "") + date.getMonthValue() + "\uc6d4 "
                  + date.getDayOfMonth() + "\uc77c";
         default:
            ErrorUtils.unreachable();
            return null;
      }
   }

   /**
    * Appends an approximate time to text only when time holds at least two integers split by
    * colons. The first must be an hour from 0 to 23 and the second a minute from 0 to 59. A null
    * time, too few numbers or out-of-range values return text unchanged.
    */
   public final String localizeTime(String text, String time) {
      if (time != null) {
         // Parts that don't parse as integers are skipped, not rejected. So "9:x:30" reads as hour
         // 9, minute 30, and anything after hour and minute is ignored.
         Iterable parts = StringsKt.split(time, new String[]{":"}, false, 0);
         ArrayList numbers = new ArrayList<>();
         for (String part : (Iterable<String>)parts) {
            Integer number = StringsKt.toIntOrNull(part);
            if (number != null) {
               numbers.add(number);
            }
         }

         String clock;
         if (numbers.size() >= 2) {
            int hour = ((Number)numbers.get(0)).intValue();
            int minute = ((Number)numbers.get(1)).intValue();
            if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
               // Maps 0 to 12 and 13 to 1, so midnight shows as 12, not 0.
               int hour12 = hour % 12;
               if (hour12 == 0) {
                  hour12 = 12;
               }

               String paddedMinute = String.format(Locale.US, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minute)}, 1));
               AppLanguage language = this.language;
               int ordinal = language.ordinal();
               if (ordinal == 0) {
                  String suffix = hour < 12 ? "AM" : "PM";
                  // Whole hours drop the minutes: 14:00 gives "2 PM", while 9:05 gives "9:05 AM".
                  if (minute == 0) {
                     clock = hour12 + " " + suffix;
                  } else {
                     clock = hour12 + ":" + paddedMinute + " " + suffix;
                  }
               } else if (ordinal == 1 || ordinal == 2) {
                  String period;
                  // Chinese splits the day into six periods by hour: 0 to 4, 5 to 8, 9 to 11,
                  // exactly 12, 13 to 18, and 19 to 23.
                  if (hour >= 0 && hour < 5) {
                     period = "\u51cc\u6668";
                  } else if (5 <= hour && hour < 9) {
                     period = "\u65e9\u4e0a";
                  } else if (9 <= hour && hour < 12) {
                     period = "\u4e0a\u5348";
                  } else if (hour == 12) {
                     period = "\u4e2d\u5348";
                  } else if (13 <= hour && hour < 19) {
                     period = "\u4e0b\u5348";
                  } else {
                     period = "\u665a\u4e0a";
                  }

                  // Hours past noon become 12-hour values, so 19 becomes 7, while noon keeps 12.
                  if (hour == 12) {
                     hour = 12;
                  } else if (hour >= 12) {
                     hour -= 12;
                  }

                  String hourSuffix = language == AppLanguage.ZhHant ? "\u9ede" : "\u70b9";
                  if (minute == 0) {
                     clock = period + " " + hour + " " + hourSuffix;
                  } else {
                     clock = period + " " + hour + ":" + paddedMinute;
                  }
               } else if (ordinal == 3) {
                  // Japanese has two periods, and hours at or past 12 drop by 12, so 15:30 becomes
                  // the afternoon period followed by "3:30".
                  String period = hour < 12 ? "\u5348\u524d" : "\u5348\u5f8c";
                  if (hour >= 12) {
                     hour -= 12;
                  }

                  if (minute == 0) {
                     clock = period + " " + hour + " \u6642";
                  } else {
                     clock = period + " " + hour + ":" + paddedMinute;
                  }
               } else if (ordinal == 4) {
                  // Korean uses hour12 and the unpadded minute with unit characters. So 9:05 gives
                  // the morning period, "9", the hour unit, "5" and the minute unit.
                  String period = hour < 12 ? "\uc624\uc804" : "\uc624\ud6c4";
                  StringBuilder builder;
                  String unit;
                  if (minute == 0) {
                     builder = new StringBuilder();
                     builder.append(period);
                     builder.append(" ");
                     builder.append(hour12);
                     unit = "\uc2dc";
                  } else {
                     builder = new StringBuilder();
                     builder.append(period);
                     builder.append(" ");
                     builder.append(hour12);
                     builder.append("\uc2dc ");
                     builder.append(minute);
                     unit = "\ubd84";
                  }

                  clock = builder.append(unit).toString();
               } else {
                  ErrorUtils.unreachable();
                  clock = null;
               }
            } else {
               clock = null;
            }
         } else {
            clock = null;
         }

         String approximate;
         if (clock != null) {
            // The list holds only the clock phrase, so the English branch uses last alone and each
            // join yields that one item.
            List items = CollectionsKt.listOf(clock);
            String last = (String)CollectionsKt.lastOrNull(items);
            if (last == null) {
               last = "";
            }

            Character lastChar;
            if (last.length() == 0) {
               lastChar = null;
            } else {
               lastChar = last.charAt(last.length() - 1);
            }

            // Chinese and Japanese put a space before their approximation word only when the clock
            // ends in a digit, as in the "7:30" forms. They put no space after a trailing unit
            // character.
            boolean endsWithDigit = lastChar != null && Character.isDigit(lastChar.charValue());
            int ordinal = this.language.ordinal();
            if (ordinal == 0) {
               approximate = "around ".concat(items.size() > 1
                     ? ComposeHelpers.concatThree(CollectionsKt.joinToString(CollectionsKt.dropLast(items, 1), ", ", "", "", -1, "...", null), " and ", last)
                     : last);
            } else if (ordinal == 1 || ordinal == 2) {
               approximate = CollectionsKt.joinToString(items, "\u3001", "", "", -1, "...", null)
                     .concat(endsWithDigit ? " \u5de6\u53f3" : "\u5de6\u53f3");
            } else if (ordinal == 3) {
               approximate = CollectionsKt.joinToString(items, "\u3001", "", "", -1, "...", null)
                     .concat(endsWithDigit ? " \u3054\u308d" : "\u3054\u308d");
            } else if (ordinal == 4) {
               approximate = CollectionsKt.joinToString(items, ", ", "", "", -1, "...", null).concat("\ucbe4");
            } else {
               ErrorUtils.unreachable();
               approximate = null;
            }
         } else {
            approximate = null;
         }

         if (approximate != null) {
            // English joins with a comma and the other languages with a space. In English,
            // localizeTime("Meet", "14:00") returns "Meet, around 2 PM".
            return ComposeHelpers.concatThree(text, this.language == AppLanguage.En ? ", " : " ", approximate);
         }
      }

      return text;
   }

   /**
    * Returns the argument at the language's ordinal position, so callers must pass the five
    * strings in this order.
    */
   public final String pickByLanguage(String en, String hans, String hant, String ja, String ko) {
      switch (this.language.ordinal()) {
         case 0:
            return en;
         case 1:
            return hans;
         case 2:
            return hant;
         case 3:
            return ja;
         case 4:
            return ko;
         default:
            ErrorUtils.unreachable();
            return null;
      }
   }
}
