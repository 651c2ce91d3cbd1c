package app.paint;

import java.util.Locale;

public final class LanguageResolver {
    /**
     * Tries the full locale tag, then the bare language code, and falls back to En.
     */
    public static AppLanguage current(LanguageResolver languageResolver) {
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
        if (tag == null || m9.n_2.v0(tag)) return null;

        String lowered = tag.toLowerCase(Locale.US);
        // Traditional Chinese is checked before the plain "zh" prefix, which would also match
        // "zh-tw". Any tag containing "hant" counts.
        if (lowered.equals("zh-hant") || m9.u_2.e0(lowered, "zh-tw", false)
                || m9.u_2.e0(lowered, "zh-hk", false)
                || m9.u_2.e0(lowered, "zh-mo", false) || m9.n_2.k0(lowered, "hant", false)) {
            return AppLanguage.ZhHant;
        } else if (m9.u_2.e0(lowered, "zh", false)) {
            return AppLanguage.ZhHans;
        } else if (m9.u_2.e0(lowered, "ja", false)) {
            return AppLanguage.Ja;
        } else if (m9.u_2.e0(lowered, "ko", false)) {
            return AppLanguage.Ko;
        } else if (m9.u_2.e0(lowered, "en", false)) {
            return AppLanguage.En;
        } else {
            return null;
        }
    }
}
