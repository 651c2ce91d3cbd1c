package app.shop

import app.paint.AppLanguage
import app.paint.KindIcon
import app.paint.Localizer

/**
 * One complete business-kind pack: labels, unit vocabulary and desk states.
 * [unit]/[guestKey]/[confirm] hold localisation KEYS that are translated
 * per [AppLanguage].
 *
 * The default packs use "live" | "reserved" for [status] and
 * "standard" | "plus" for [tier].
 */
data class KindPack(
    val id: String,
    val status: String,
    val tier: String,
    val icon: String,
    val unit: KindUnit,
    val guestKey: String,
    val confirm: KindConfirm,
    val deskActions: List<String>,
    val homeCounts: List<String>,
    val perks: List<String>,
    val extraCrew: List<ExtraCrewSpec>,
) {
    /**
     * The counter label a kind speaks in, picked by the unit's measure key.
     * Prefers a real number and falls back to the plain unit noun so the
     * label always has something to show.
     */
    fun countLabel(
        party: Int?,
        nights: Int?,
        serviceLength: Int?,
        language: AppLanguage,
    ): String {
        // The measure key picks which argument counts. An unrecognised key takes the first
        // non-null of party, nights and serviceLength. For example, nights = 3 with party = null
        // gives 3.
        val count = when (unit.measureKey) {
            "measure.party" -> party
            "measure.nights" -> nights
            "measure.session" -> 1
            "measure.service_length" -> serviceLength
            else -> party ?: nights ?: serviceLength
        }
        // A session never shows a caller-supplied number. Its label comes from the session key
        // alone, even when party or nights are set.
        if (unit.measureKey == "measure.session") {
            // With no translation for the session key, the English "1 class" is shown.
            return Localizer.translateIfPresent("measure.session", lang = language) ?: "1 class"
        }
        // Null, zero and negative counts all skip the numbered label. For example, party = 0 falls
        // through to the plain unit noun.
        if (count != null && count > 0) {
            // When the measure key has no translation, only the digits are shown, such as "4" for
            // a party of four.
            return Localizer.translateIfPresent(
                unit.measureKey,
                arrayOf(count),
                lang = language,
            ) ?: count.toString()
        }
        // No positive count — fall back to the plain unit noun.
        return unitLabel(language)
    }

    // The panel glyph for [icon]; unknown icons fall back to the shop mark.
    val iconKey: KindIcon get() = when (icon) {
        "shop" -> KindIcon.Shop
        "bed" -> KindIcon.Bed
        "scissors" -> KindIcon.Scissors
        "clock" -> KindIcon.Clock
        else -> KindIcon.Shop
    }

    /**
     * The shop heading, with its own wording when the pack's unit is a room.
     */
    fun shopTitle(language: AppLanguage): String = Localizer.translateIfPresent(
        if (unit.nounKey == "unit.room") "shop.toc.rowHotel" else "shop.toc.row",
        lang = language,
    ) ?: "Your shop"

    /** The localised unit noun, or the raw key when no translation exists. */
    fun unitLabel(language: AppLanguage): String =
        Localizer.translateIfPresent(unit.nounKey, lang = language) ?: unit.nounKey

    /**
     * KNOWN_STATUSES holds desk-action names, not the pack [status] values "live" or "reserved".
     * Every deskActions entry in the default packs appears in it. KNOWN_ICONS matches the
     * non-fallback branches of [iconKey].
     */
    companion object {
        /** The translation key of a home count's label ("booked", "arrived", "needs_you"…). */
        @JvmStatic
        fun homeLabelKey(count: String): String = "shop.home.count.$count"


        /** Known desk states; `done` is a hotel desk state. */
        @JvmField
        val KNOWN_STATUSES: Set<String> = setOf(
            "arrived", "no_show", "available", "full", "done", "check_in", "absent",
        )

        /** Known pack icons. */
        @JvmField
        val KNOWN_ICONS: Set<String> = setOf("shop", "bed", "scissors", "clock")
    }
}
