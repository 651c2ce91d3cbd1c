/*
 * Models an entitlement with a tier, a state and optional billing details, and answers questions
 * about it purely by comparing strings. isPaid, isExpiredFree and isInGracePeriod each test tier
 * or state against fixed literals, while formatPeriodEnd turns the ISO period end into a localized
 * date through Localizer. Equality and hashing cover all eight fields.
 */
package app.actions2

import app.paint.AppLanguage
import app.paint.Localizer
import java.time.Instant
import java.time.ZoneId

class Entitlement {
    val tier: String
    val state: String
    val platform: String?
    val product: String?
    val periodEndIso: String?
    val renews: Boolean
    val source: String?
    val duplicates: Int

    constructor(tier: String, state: String, platform: String?, product: String?, periodEndIso: String?, renews: Boolean, source: String?, duplicates: Int) {
        this.tier = tier
        this.state = state
        this.platform = platform
        this.product = product
        this.periodEndIso = periodEndIso
        this.renews = renews
        this.source = source
        this.duplicates = duplicates
    }

    /**
     * Any tier string other than exactly "free" counts as paid, including tiers this code does not
     * know.
     */
    fun isPaid(): Boolean {
        return tier != "free"
    }

    fun isExpiredFree(): Boolean {
        // True only for the free tier combined with one of three ended states; a paid tier in
        // "expired" gives false, and so does "free" in any other state.
        return tier == "free" && listOf("expired", "revoked", "refunded").contains(state)
    }

    fun isInGracePeriod(): Boolean {
        // Either of the two states counts regardless of tier, so a free tier in "grace" also
        // returns true.
        return state == "grace" || state == "billing_retry"
    }

    companion object {
    }

    /** The period end formatted for the given language; null if periodEndIso is missing or unparsable. */
    fun formatPeriodEnd(language: AppLanguage): String? {
        val iso = periodEndIso ?: return null
        // Instant.parse needs a full ISO-8601 instant with time and offset; a bare local date
        // throws, and runCatching turns that, or any failure in Localizer, into null.
        val formatted = runCatching {
            // The date is taken in the device's default time zone, so an instant at midnight UTC
            // shows as the previous day on a device west of UTC.
            val date = Instant.parse(iso).atZone(ZoneId.systemDefault()).toLocalDate()
            Localizer.formatDate(date, language)
        }.getOrNull()
        return formatted
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Entitlement) return false
        if (tier != other.tier) return false
        if (state != other.state) return false
        if (platform != other.platform) return false
        if (product != other.product) return false
        if (periodEndIso != other.periodEndIso) return false
        if (renews != other.renews) return false
        if (source != other.source) return false
        if (duplicates != other.duplicates) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tier.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + periodEndIso.hashCode()
        result = 31 * result + renews.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + duplicates.hashCode()
        return result
    }

    override fun toString(): String {
        return "Entitlement(tier=$tier, state=$state, platform=$platform, product=$product, periodEndIso=$periodEndIso, renews=$renews, source=$source, duplicates=$duplicates)"
    }
}
