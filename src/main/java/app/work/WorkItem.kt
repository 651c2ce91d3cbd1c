/*
 * Holds one work item's fields and derives display values from them. formatPrice builds a price
 * string from integer minor units and a currency symbol, or falls back to the free-text price,
 * then appends a localized pricing-unit label through Localizer. The other getters derive the
 * cover URL, one status across all places, media counts, and the archived and off flags. Each
 * derived value is recomputed from the constructor fields on every access.
 */
package app.work

import app.paint.AppLanguage
import app.paint.Localizer
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

/** A work item. */
data class WorkItem(
    val id: String,
    val title: String,
    val kind: WorkKind,
    val status: OrderStatus,
    val cover: String?,
    val price: String?,
    val monthFollowed: Int?,
    val returning: Int?,
    val followers: Int?,
    val line: String?,
    val places: List<WorkPlace>,
    val slots: List<SourceSlot>,
    val seen: String?,
    val missing: Int?,
    val origin: String?,
    val storyId: String?,
    val version: Int,
    val summary: String?,
    val city: String?,
    val countryCode: String?,
    val deliveryMode: String?,
    val rawState: String?,
    val archived: Boolean,
    val archivedAtMs: Long?,
    val media: List<WorkMedia>,
    val items: List<WorkMenuItem>,
    val spec: WorkSpec?,
    val currency: String?,
    val priceMinor: Int?,
    val inflightCount: Int,
    val historicalOrdersCount: Int,
    val canDelete: Boolean,
    val canArchive: Boolean,
    val canUnarchive: Boolean,
    val monoManaged: Boolean,
) {
    /** Formatted from priceMinor when present, else from the price text,
     *  with the localized pricing unit appended when the spec names one. */
    fun formatPrice(language: AppLanguage): String? {
        // Only a positive priceMinor uses this path; null, zero or negative values fall through to
        // the free-text price.
        val minor = priceMinor
        val amount = if (minor != null && minor > 0) {
            // A null currency defaults to USD, and a code with no listed symbol prints as the code
            // followed by a space.
            val code = currency?.trim()?.uppercase() ?: "USD"
            // Locale.US fixes comma grouping and a dot decimal separator whatever the app language
            // is.
            val formatter = NumberFormat.getNumberInstance(Locale.US)
            val symbol = when (code) {
                "USD" -> "$"
                "EUR" -> "€"
                "GBP" -> "£"
                "JPY" -> "¥"
                "CNY" -> "¥"
                "AUD" -> "A$"
                "CAD" -> "CA$"
                "HKD" -> "HK$"
                "TWD" -> "NT$"
                "KRW" -> "₩"
                "SGD" -> "S$"
                else -> "$code "
            }
            // Codes in ZERO_DECIMAL_CURRENCIES treat minor as whole units, so 1500 prints as the
            // symbol followed by 1,500.
            val value = if (code in ZERO_DECIMAL_CURRENCIES) {
                formatter.maximumFractionDigits = 0
                formatter.minimumFractionDigits = 0
                "$symbol${formatter.format(minor)}"
            } else {
                // For example, 12500 USD gives major 125 and cents 0, printing "$125", while 12550
                // prints "$125.50".
                val major = minor / 100
                val cents = minor % 100
                if (cents == 0) {
                    formatter.maximumFractionDigits = 0
                    "$symbol${formatter.format(major)}"
                } else {
                    formatter.minimumFractionDigits = 2
                    formatter.maximumFractionDigits = 2
                    "$symbol${formatter.format(minor / 100.0)}"
                }
            }
            value
        } else {
            // The text is trimmed, and blank becomes null. A ".00" after a digit and before
            // whitespace or the end is removed, so "20.00 USD" becomes "20 USD"; "$1" in the
            // replacement puts back the captured digit.
            price?.trim()?.takeIf { it.isNotEmpty() }
                ?.let { Pattern.compile("""(\d)\.00(?=\s|${'$'})""").matcher(it).replaceAll("$1") }
        }
        if (amount == null) return null
        // The unit is trimmed and lowercased with Locale.US, and any unit not listed below gets no
        // label.
        val unit = spec?.pricingUnit?.trim()?.lowercase(Locale.US)
        val key = when (unit) {
            "per_session" -> "works_unit_per_session"
            "per_person" -> "works_unit_per_person"
            "per_group" -> "works_unit_per_group"
            "per_copy" -> "works_unit_per_copy"
            "per_item" -> "works_unit_per_item"
            "per_seat" -> "works_unit_per_seat"
            "per_unit" -> "works_unit_per_unit"
            else -> null
        }
        if (key != null) {
            // The lookup passes an empty default, so a missing or blank translation leaves the
            // amount without a suffix.
            val label = Localizer.t(key, "", emptyMap(), language)
            if (label.isNotBlank()) return "$amount / $label"
        }
        return amount
    }

    /** The cover media (explicit role, else the first). */
    val coverMedia: WorkMedia? get() = media.firstOrNull { it.role == "cover" } ?: media.firstOrNull()

    val coverUrl: String?
        get() = coverMedia?.thumbUrl?.ifBlank { null }
            ?: coverMedia?.url?.ifBlank { null }
            ?: cover?.takeIf { it.startsWith("https://") }

    /**
     * Checks run in priority order, so one place in NeedsYou wins over any number of places in
     * Asking; otherwise a non-empty list yields Confirmed and an empty list yields null.
     */
    val overallStatus: ChipState?
        get() = when {
            places.any { it.state == ChipState.NeedsYou } -> ChipState.NeedsYou
            places.any { it.state == ChipState.Asking } -> ChipState.Asking
            places.any { it.state == ChipState.NotAsked } -> ChipState.NotAsked
            places.isNotEmpty() -> ChipState.Confirmed
            else -> null
        }

    /**
     * This count and countAmbientVideo always add up to media.size.
     */
    val countNonAmbientMedia: Int get() = media.count { it.kind != "ambient_video" }

    val countAmbientVideo: Int get() = media.count { it.kind == "ambient_video" }

    /**
     * The rawState comparison is exact and case-sensitive.
     */
    val isArchived: Boolean
        get() = archived || rawState == "archived"

    /**
     * An archived item is never reported as off, even when its status is Off.
     */
    val isOff: Boolean
        get() = status == OrderStatus.Off && !isArchived

    /** Who runs the work: Mono when it manages it (mono_managed), else the author. */
    val owner: WorkOwner
        get() = if (monoManaged) WorkOwner.Mono else WorkOwner.Yourself

    /** The place that hosts it: the first place that confirmed; null while none has. */
    val venue: WorkPlace?
        get() = places.firstOrNull { it.state == ChipState.Confirmed }

    /** The name its line shows: the author's title as written (in every [language]); null while it has none. */
    fun displayName(language: AppLanguage): String? = title.ifBlank { null }
}
