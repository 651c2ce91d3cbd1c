package app.paint

/** The reader's words for [key] in [lang], with [args] put in; null when the key has no translation (the caller's English stands). */
fun localized(key: String, vararg args: Any, lang: AppLanguage): String? = Localizer.translateIfPresent(key, args, lang)
