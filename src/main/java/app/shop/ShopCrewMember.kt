package app.shop

import app.paint.AppLanguage
import app.paint.Localizer

/**
 * A crew member of the shop with its role, state and per-language lines.
 */
data class ShopCrewMember(
    val role: String,
    val crewId: String?,
    val state: String,
    /** Language code → line. */
    val line: Map<String, String>,
    val updatedAt: String?,
) {
    /** Line for [lang]; Traditional Chinese falls back to Simplified, then English, then any line, else empty. */
    fun localize(lang: AppLanguage): String =
        line[lang.code] ?: (if (lang == AppLanguage.ZhHant) line[AppLanguage.ZhHans.code] else null) ?: line[AppLanguage.En.code] ?: line.values.firstOrNull().orEmpty()

    /** Localized role name: built-in roles use fixed keys, others the matching extra crew entry of [labels]; falls back to the raw role. */
    fun roleLabel(labels: KindPack, lang: AppLanguage): String {
        // Built-in roles map to fixed keys. Any other role needs a matching extraCrew entry, or
        // the key is null.
        val key = when (role) {
            "host" -> "shop.crew.host"
            "ledger" -> "shop.crew.ledger"
            "regulars" -> "shop.crew.regulars"
            else -> labels.extraCrew.firstOrNull { it.role == role }?.nameKey
        }
        // A null key and a missing translation both fall back to the raw role string.
        return key?.let { Localizer.translateIfPresent(it, lang = lang) } ?: role
    }

    companion object
}
