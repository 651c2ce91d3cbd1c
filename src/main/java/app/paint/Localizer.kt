/*
 * Holds a translation table keyed by source text, looks entries up for an AppLanguage with
 * per-language fallbacks, and fills printf-style and {name} placeholders. Until loadTranslations
 * runs, lookups find nothing and fall back to the source text or return null. The table is
 * replaced whole through a volatile field, so readers see either the old or the new map.
 * setAppLanguage saves the choice, publishes it through the two state flows, resets the font cache
 * and reapplies the locale; the date helpers pick patterns by the language's ordinal and locale.
 */
package app.paint

import android.content.Context
import android.content.res.Configuration
import app.actions2.DispatchFunction
import androidx.core.content.edit
import app.compose.widget.ComposeHelpers
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Ref

object Localizer {

    /**
     * Set at the start of loadTranslations, before parsing, so it is already true when the text
     * turns out not to be a JSON object and the earlier table is kept.
     */
    @Volatile var loaded: Boolean = false
    @Volatile private var translations: Map<String, Map<String, String>> = emptyMap()

    /**
     * Null means no user choice; setAppLanguage writes the choice here and clears it with null.
     */
    @JvmField val localeOverride = MutableStateFlow<AppLanguage?>(null)
    val localeOverrideFlow: StateFlow<AppLanguage?> = localeOverride.asStateFlow()

    /**
     * Seeded from LanguageResolver; setAppLanguage overwrites it with the override when one is
     * set, so it carries the language in effect, not only the device's.
     */
    @JvmField val systemLocale = MutableStateFlow(LanguageResolver.current(AppLanguage.Companion))
    @JvmField val systemLocaleFlow: StateFlow<AppLanguage> = systemLocale.asStateFlow()

    /** Replaces the table with `{ source: { languageCode: text } }` from [json];
     *  empty or non-string entries are skipped. */
    fun loadTranslations(json: String) {
        loaded = true
        val parsed = Json.parseToJsonElement(json) as? JsonObject ?: return
        val map = HashMap<String, Map<String, String>>(parsed.size)
        for ((key, value) in parsed) {
            // Values that are not objects are dropped, so a key mapped to a bare string never
            // enters the table.
            val langMap = value as? JsonObject ?: continue
            val strings = HashMap<String, String>(5)
            langMap.forEach { (lang, v) ->
                val s = (v as? JsonPrimitive)?.contentOrNull
                // Null and empty texts are skipped, so lookups fall through to the next language
                // instead of returning an empty label.
                if (!s.isNullOrEmpty()) strings[lang] = s
            }
            // Keys left with no usable text are omitted, so translateIfPresent returns null for
            // them.
            if (strings.isNotEmpty()) map[key] = strings
        }
        translations = map
    }

    /** `%N$lld`, `%N$d`, `%N$@` → 1-based arg; the remaining `%lld` / `%@` / `%d`
     *  take the args in order. */
    fun formatTemplate(template: String, args: Array<out Any> = emptyArray()): String {
        var s = template
        // Numbered forms are replaced per argument first, so the unnumbered pass below sees only
        // placeholders without an index. Example: "%2$@ of %1$lld" with args (3, "Ann") gives "Ann
        // of 3". A numbered placeholder whose index exceeds the argument count stays as written.
        args.forEachIndexed { idx, v ->
            val i = idx + 1
            val sv = v.toString()
            s = s.replace("%$i\$@", sv)
                 .replace("%$i\$lld", sv)
                 .replace("%$i\$d", sv)
        }
        // %% is collapsed only after the placeholder pass, so a literal percent written as %%
        // comes out as a single %.
        return s.replace(placeholderPattern, DispatchFunction(12, Ref.IntRef(), args) as (MatchResult) -> CharSequence)
            .replace("%%", "%")
    }

    fun formatMonthDay(date: LocalDate, lang: AppLanguage, abbreviated: Boolean): String =
        // Ordinal 0 is English, 1–3 share the CJK month/day form, 4 is Korean.
        when (lang.ordinal) {
            // MMM gives the short month name and MMMM the full one; both use localeFor, so English
            // picks up the device's region.
            0 -> date.format(DateTimeFormatter.ofPattern(if (abbreviated) "MMM d" else "MMMM d", localeFor(lang)))
            1, 2, 3 -> date.format(DateTimeFormatter.ofPattern("M\u6708d\u65e5", localeFor(lang)))
            4 -> date.format(DateTimeFormatter.ofPattern("M\uc6d4 d\uc77c", localeFor(lang)))
            else -> throw NoWhenBranchMatchedException()
        }

    fun formatMonthDayFull(date: LocalDate, lang: AppLanguage): String =
        formatMonthDay(date, lang, false)

    /**
     * Same ordinal split as formatMonthDay with the year added; an ordinal above 4 throws
     * NoWhenBranchMatchedException.
     */
    fun formatDate(date: LocalDate, lang: AppLanguage): String =
        when (lang.ordinal) {
            0 -> date.format(DateTimeFormatter.ofPattern("MMM d, yyyy", localeFor(lang)))
            1, 2, 3 -> date.format(DateTimeFormatter.ofPattern("yyyy\u5e74M\u6708d\u65e5", localeFor(lang)))
            4 -> date.format(DateTimeFormatter.ofPattern("yyyy\ub144 M\uc6d4 d\uc77c", localeFor(lang)))
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Full weekday name in the language's locale, with no per-language pattern.
     */
    fun formatWeekday(date: LocalDate, lang: AppLanguage): String =
        date.format(DateTimeFormatter.ofPattern("EEEE", localeFor(lang)))

    /** The language's locale; English takes the device's region when it has one. */
    @JvmStatic
    fun localeFor(lang: AppLanguage): Locale {
        // Example: device region GB with En gives an English locale with region GB; with a blank
        // device region, or for any other language, the plain tag's locale is returned.
        val country = Locale.getDefault().country
        val locale = Locale.forLanguageTag(lang.languageTag)
        if (!country.isBlank() && lang == AppLanguage.En) {
            return Locale.Builder().setLanguage(locale.language).setRegion(country).build()
        }
        return locale
    }

    fun substitute(template: String, zh: String, lang: AppLanguage): String =
        substituteNamed(template, zh, emptyMap(), lang)

    /**
     * The translated template, or zh when the table has no entry, has each {key} replaced by its
     * value in map order. Example: "{n} left" with n=3 gives "3 left". A translated template has
     * already been through formatTemplate with no arguments.
     */
    fun substituteNamed(
        template: String,
        zh: String,
        args: Map<String, String>,
        lang: AppLanguage,
    ): String {
        val localizedTemplate = translateIfPresent(template, lang = lang) ?: zh
        return args.entries.fold(localizedTemplate) { acc, (key, value) ->
            acc.replace("{$key}", value)
        }
    }

    /** `null` when the key has no entry in the table. */
    fun translateIfPresent(
        key: String,
        args: Array<out Any> = emptyArray(),
        lang: AppLanguage,
    ): String? {
        // Same fallback chain as findTranslation, but the chosen text is passed through
        // formatTemplate with args.
        val langMap = translations[key] ?: return null
        val template =
            when (lang) {
                AppLanguage.En -> langMap[AppLanguage.En.code]
                AppLanguage.ZhHant ->
                    langMap[AppLanguage.ZhHant.code]
                        ?: langMap[AppLanguage.ZhHans.code]
                        ?: langMap[AppLanguage.En.code]
                else -> langMap[lang.code] ?: langMap[AppLanguage.En.code]
            }
        return template?.let { formatTemplate(it, args) }
    }

    /** [prefix] then [lang]'s name in its own language, e.g. ("Write to me in ", Ja) gives "Write to me in 日本語". */
    @JvmStatic
    fun lName(prefix: String, lang: AppLanguage): String = localeFor(lang).let { prefix + it.getDisplayName(it) }

    /** [translate] of [template] with its placeholders filled by [args] (PageBlockLambda's speaker line). */
    @JvmStatic
    fun format(template: String, args: Array<out Any?>, lang: AppLanguage): String =
        translate(template, args.map { it.toString() }.toTypedArray(), lang)

    /** [translate] of a label without arguments, as the Java screens call it. */
    @JvmStatic
    fun tr(text: String, lang: AppLanguage): String = translate(text, emptyArray(), lang)

    /** Looks up [zh] for [lang], falling back to the English entry and then to
     *  [zh] itself, and fills in [args]. */
    fun translate(
        zh: String,
        args: Array<out Any>,
        lang: AppLanguage,
    ): String {
        // English reads the En entry directly; other languages try findTranslation first. Either
        // way a missing key ends at zh itself, which still goes through formatTemplate so its
        // placeholders are filled.
        val template =
            if (lang == AppLanguage.En) {
                translations[zh]
                    ?.get(AppLanguage.En.code)
                    ?: zh
            } else {
                findTranslation(zh, lang)
                    ?: (translations[zh]?.get(AppLanguage.En.code) ?: zh)
            }
        return formatTemplate(template, args)
    }

    private fun findTranslation(zh: String, lang: AppLanguage): String? {
        val langMap = translations[zh] ?: return null
        return when (lang) {
            AppLanguage.En ->
                langMap[AppLanguage.En.code]

            // zh-Hant falls back to zh-Hans before English.
            AppLanguage.ZhHant ->
                langMap[AppLanguage.ZhHant.code]
                    ?: langMap[AppLanguage.ZhHans.code]
                    ?: langMap[AppLanguage.En.code]

            else ->
                langMap[lang.code] ?: langMap[AppLanguage.En.code]
        }
    }

    fun applyLocaleToContext(base: Context, lang: AppLanguage) {
        try {
            // The configured context is only handed to createNotificationChannels and not kept;
            // any Throwable from building it or from that call is swallowed, so this method never
            // throws.
            base.createConfigurationContext(
                    Configuration(base.resources.configuration).apply {
                        setLocale(Locale.forLanguageTag(lang.languageTag))
                    }
                )
                .also(ComposeHelpers::createNotificationChannels)
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun setAppLanguage(context: Context, lang: AppLanguage?) {
        val app = context.applicationContext
        val prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Null removes the stored key instead of writing one, so the next start finds no saved
        // choice.
        if (lang == null) prefs.edit { remove("app_language") } else prefs.edit { putString("app_language", lang.code) }
        localeOverride.value = lang
        // Without an override the language is re-read from LanguageResolver.
        val resolved = lang ?: LanguageResolver.current(AppLanguage.Companion)
        systemLocale.value = resolved
        // Drop fonts resolved for the previous language.
        FontLoader.cache.clear()
        FontManager.load(app, resolved.fontFamily, true)
        applyLocaleToContext(app, resolved)
    }

    /** Like [findTranslation], but also matches labels decorated with a leading
     *  `‹ `, a trailing ` ›` / ` ↗`, or a trailing `…`, keeping the decoration. */
    fun translateWithDecorations(zh: String, lang: AppLanguage): String {
        // An empty label or an empty table returns the label at once.
        if (zh.isEmpty() || translations.isEmpty()) return zh
        // An exact entry wins first, so a key stored with its decoration keeps its own
        // translation. Example: "‹ Back" with no such key looks up "Back" and re-adds "‹ ".
        findTranslation(zh, lang)?.let { return it }
        if (zh.startsWith("‹ ")) {
            findTranslation(zh.removePrefix("‹ "), lang)?.let { return "‹ $it" }
        }
        if (zh.endsWith(" ›")) {
            findTranslation(zh.removeSuffix(" ›"), lang)?.let { return "$it ›" }
        }
        if (zh.endsWith(" ↗")) {
            findTranslation(zh.removeSuffix(" ↗"), lang)?.let { return "$it ↗" }
        }

        // A key written with "..." is used as is; otherwise the stem is translated and "…" re-added.
        if (zh.endsWith("…")) {
            val stem = zh.removeSuffix("…")
            // Example: "Saving…" first looks for "Saving...", whose translation is returned
            // unchanged, then for "Saving", whose translation gets "…" appended.
            findTranslation("$stem...", lang)?.let { return it }
            findTranslation(stem, lang)?.let { return "$it…" }
        }
        return zh
    }

    /**
     * Matches only unnumbered placeholders: in %1$d a digit follows %, so it does not match.
     */
    private val placeholderPattern = Regex("%(?:@|lld|d)")
    /**
     * SharedPreferences file holding the app_language key.
     */
    private const val PREFS_NAME = "mono.design"
}
