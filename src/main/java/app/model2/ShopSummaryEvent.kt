/*
 * Chat state with per-shop summary counts and flags, all nullable except the shop id, printed by
 * the generated data-class toString.
 */
package app.model2

data class ShopSummaryEvent(
    val shopId: String,
    val slug: String?,
    val status: String?,
    val todayConfirmed: Int?,
    val pendingConfirms: Int?,
    val openCards: Int?,
    val needsYou: Int?,
    val deskOpen: Boolean?,
    val reason: String?,
    val atMs: Long?,
) : ChatState()
