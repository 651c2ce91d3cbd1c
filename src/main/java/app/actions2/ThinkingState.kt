/*
 * Holds a usage snapshot: tier, state, used and extra percentages, reset and extra-until times in
 * milliseconds, two untyped lists and a first-done flag. formatResetDate turns resetsAtMs into a
 * localized date through Localizer, using the device's time zone. Equality and hashing cover all
 * nine fields, with the lists compared by contents.
 */
package app.actions2

import app.paint.AppLanguage
import app.paint.Localizer
import java.time.Instant
import java.time.ZoneId

class ThinkingState {
    val tier: String?
    val state: String
    val usedPct: Int
    val resetsAtMs: Long?
    val topups: List<*>
    val extraPct: Int
    val extraUntilMs: Long?
    val firstDone: Boolean
    val top: List<*>

    constructor(tier: String?, state: String, usedPct: Int, resetsAtMs: Long?, topups: List<*>, extraPct: Int, extraUntilMs: Long?, firstDone: Boolean, top: List<*>) {
        this.tier = tier
        this.state = state
        this.usedPct = usedPct
        this.resetsAtMs = resetsAtMs
        this.topups = topups
        this.extraPct = extraPct
        this.extraUntilMs = extraUntilMs
        this.firstDone = firstDone
        this.top = top
    }

    companion object {
    }

    /** The reset date formatted for the given language; null if resetsAtMs is missing or formatting fails. */
    fun formatResetDate(language: AppLanguage): String? {
        val ms = resetsAtMs ?: return null
        // runCatching turns any failure in the conversion or in Localizer into null, so callers
        // get either a formatted date or nothing.
        val formatted = runCatching {
            // The day is taken in the device's default zone, so a reset at midnight UTC shows as
            // the previous day on a device west of UTC.
            val date = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate()
            Localizer.formatDate(date, language)
        }.getOrNull()
        return formatted
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThinkingState) return false
        if (tier != other.tier) return false
        if (state != other.state) return false
        if (usedPct != other.usedPct) return false
        if (resetsAtMs != other.resetsAtMs) return false
        if (topups != other.topups) return false
        if (extraPct != other.extraPct) return false
        if (extraUntilMs != other.extraUntilMs) return false
        if (firstDone != other.firstDone) return false
        if (top != other.top) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tier.hashCode()
        result = 31 * result + state.hashCode()
        // The Int percentages are added directly rather than through hashCode(), which gives the
        // same result because an Int's hash is its own value.
        result = 31 * result + usedPct
        result = 31 * result + resetsAtMs.hashCode()
        result = 31 * result + topups.hashCode()
        result = 31 * result + extraPct
        result = 31 * result + extraUntilMs.hashCode()
        result = 31 * result + firstDone.hashCode()
        result = 31 * result + top.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThinkingState(tier=$tier, state=$state, usedPct=$usedPct, resetsAtMs=$resetsAtMs, topups=$topups, extraPct=$extraPct, extraUntilMs=$extraUntilMs, firstDone=$firstDone, top=$top)"
    }
}
