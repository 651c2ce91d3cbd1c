package app.paint

/**
 * The app's languages. Declaration order fixes the ordinals, so reorder only if nothing depends on them.
 * [code] is the BCP-47 tag stored under "app_language" and read back by [fromTag]; [fontFamily] is the script
 * whose serif font the language needs.
 */
enum class AppLanguage(val code: String, val fontFamily: Script) {
    En("en", Script.Latin),
    ZhHans("zh-Hans", Script.Hans),
    ZhHant("zh-Hant", Script.Hant),
    Ja("ja", Script.Ja),
    Ko("ko", Script.Ko);

    /** The language's own name, as the language rows show it. */
    val displayName: String get() = when (this) {
        En -> "English"
        ZhHans -> "简体中文"
        ZhHant -> "繁體中文"
        Ja -> "日本語"
        Ko -> "한국어"
    }

    /** The language's locale tag: the same as [code]. */
    val tag: String get() = code
    val languageTag: String get() = code

    companion object {
        /** The language a stored or system tag names, or null for none of them. */
        fun fromTag(tag: String?): AppLanguage? = LanguageResolver.fromTag(tag)

        /** The system language, English when it is none of the app's. */
        fun systemDefault(): AppLanguage = LanguageResolver.current(this)
    }
}

/** The system language, English when it is none of the app's. */
fun AppLanguage.Companion.resolveSystem(): AppLanguage = LanguageResolver.current(this)
