/*
 * Renders a shop guard as a localised one-line summary: quota_pool mode combines a window phrase,
 * the remaining count and the kind pack's unit label, and any other mode gives a confirm-on-shift
 * line.
 */
package app.shop

import app.paint.AppLanguage
import app.paint.Localizer.translateIfPresent as t

data class ShopGuard(
    val mode: String,
    val quotaPerNight: Int?,
    val remainingTonight: Int?,
    val window: String?,
) {
    /** Localised one-line summary of the guard, with English fallbacks. */
    fun describe(kindPack: KindPack, language: AppLanguage): String = when (mode) {
        "quota_pool" -> {
            val windowPhrase = t("shop.guard.window.${window ?: "every_night"}", emptyArray(), language) ?: ""
            // Null remaining falls back to the nightly quota, then 0.
            val remaining = remainingTonight ?: quotaPerNight ?: 0
            val unit = kindPack.unitLabel(language)
            val summary = t("shop.guard.quota.summary", arrayOf(windowPhrase, remaining), language)
                ?: "Its own share · $remaining"
            "$summary $unit".trim()
        }
        else -> t("shop.guard.confirm", emptyArray(), language) ?: "Confirm on shift"
    }

    companion object
}
