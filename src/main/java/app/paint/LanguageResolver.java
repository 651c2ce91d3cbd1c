/*
 * Maps a locale tag to one of the app's languages. current tries the full default-locale tag, then
 * its bare language code, and finally falls back to English; fromTag does the matching.
 */
package app.paint;

import java.util.Locale;
import kotlin.text.StringsKt;

public final class LanguageResolver {
    public static AppLanguage current(AppLanguage.Companion languageResolver) {
        Locale locale = Locale.getDefault();
        locale.getClass();
        languageResolver.getClass();
        AppLanguage language = fromTag(locale.toLanguageTag());
        if (language == null) {
            String languageCode = locale.getLanguage();
            languageCode.getClass();
            language = fromTag(languageCode);
            if (language == null) return AppLanguage.En;
        }
        return language;
    }

    public static AppLanguage fromTag(String tag) {
        // Null or blank tags give null, so current moves on to its next step.
        if (tag == null || StringsKt.isBlank(tag)) return null;

        // Lowercasing with Locale.US keeps the result independent of the device locale.
        String lowered = tag.toLowerCase(Locale.US);
        // Traditional Chinese is checked before the plain "zh" prefix, so "zh-TW" and "zh-Hant-CN"
        // give ZhHant while "zh-CN" gives ZhHans.
        if (lowered.equals("zh-hant") || StringsKt.startsWith(lowered, "zh-tw", false)
                || StringsKt.startsWith(lowered, "zh-hk", false)
                || StringsKt.startsWith(lowered, "zh-mo", false) || StringsKt.contains(lowered, "hant", false)) {
            return AppLanguage.ZhHant;
        } else if (StringsKt.startsWith(lowered, "zh", false)) {
            return AppLanguage.ZhHans;
        } else if (StringsKt.startsWith(lowered, "ja", false)) {
            return AppLanguage.Ja;
        } else if (StringsKt.startsWith(lowered, "ko", false)) {
            return AppLanguage.Ko;
        } else if (StringsKt.startsWith(lowered, "en", false)) {
            return AppLanguage.En;
        } else {
            // Any other language, such as "fr-FR", returns null.
            return null;
        }
    }
}
