/*
 * Holds one shop-confirmation card and exposes it through ListingState with the fixed id
 * shop_confirm; name maps to cardId, shopRef to shopId, locale to createdAt, updatedAt to role and
 * status to state. It parses the ISO-8601 expiry into epoch millis. It also builds the label for
 * the final states confirmed, declined and expired, using built-in English text when Localizer has
 * no translation.
 */
package app.shop

import app.paint.AppLanguage
import app.paint.Localizer
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Shop confirmation card (kind `shop_confirm`).
 */
data class ShopConfirmCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val unit: ConfirmUnit,
    val guest: String,
    /** Last digits of the guest's phone. */
    val phoneTail: String?,
    val wish: String?,
    val channel: String,
    val createdAt: String?,
    val expiresAt: String?,
    val moneyInvolved: Boolean?,
    val overAuthority: OverAuthority?,
    val serverWatchTier: String?,
    val authorityKnown: Boolean,
    val state: String,
    override val version: Int,
    val resolvedBy: String?,
    val resolvedAt: String?,
) : ListingState {
    override val id get() = "shop_confirm"
    override val name get() = cardId
    override val shopRef get() = shopId
    override val locale get() = createdAt
    override val updatedAt get() = role
    override val status get() = state

    /** [expiresAt] in epoch millis, or null when absent or not parseable. */
    fun expiresAtMillis(): Long? = expiresAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }

    /** Label for the card's final state; empty for any other state. */
    fun statusLabel(lang: AppLanguage): String = when (state) {
        "confirmed" -> {
            // Formats resolvedAt in the device's time zone as hours and minutes, so an instant at
            // 09:05 local time gives "09:05". A missing or unparseable value turns into an empty
            // string and then into a dash, so the label never shows an empty time.
            val tag = resolvedAt?.let { runCatching { Instant.parse(it).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm")) }.getOrNull() }.orEmpty().ifBlank { "—" }
            // Any other resolver, including null, gets the owner text, which is passed the guest
            // name, or "guest" when the name is blank, instead of the time.
            when (resolvedBy) {
                "desk" -> Localizer.translateIfPresent("card.guard.settled.desk", arrayOf(tag), lang = lang) ?: "Confirmed at the front desk · $tag"
                "owner_watch" -> Localizer.translateIfPresent("card.guard.settled.watch", arrayOf(tag), lang = lang) ?: "Confirmed on your watch · $tag"
                else -> Localizer.translateIfPresent("card.guard.settled.owner", arrayOf(guest.ifBlank { "guest" }), lang = lang)
                    ?: "Held · confirmation sent"
            }
        }
        "declined" -> Localizer.translateIfPresent("card.guard.settled.declined", lang = lang) ?: "Politely let the guest know it's full"
        "expired" -> Localizer.translateIfPresent("card.guard.settled.expired", lang = lang) ?: "Timed out · politely replied to the guest"
        else -> ""
    }
}
