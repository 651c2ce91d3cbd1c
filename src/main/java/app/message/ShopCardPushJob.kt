/*
 * Fetches the card named in a push, checks it against the push's ids and that the keyword is one
 * of its prompt options, and performs that action. If the result is neither editable nor busy and
 * a tag is known, it cancels the notification and clears pending notifications for the card.
 */
package app.message

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import app.notification.NotificationHelper
import app.shop.PromptRules

suspend fun shopCardPushJob(
    app: MonoApp?,
    cardId: String,
    shopId: String?,
    cardKind: String,
    keyword: String,
    notificationTag: String?,
    context: Context,
    notificationId: Int,
    pendingResult: BroadcastReceiver.PendingResult,
) {
    try {
        if (app == null) return
        val shopService = app.bookServices
        val card = shopService.shop.fetchCard(cardId, shopId, false)
        // Acts only when the fetched card's name, shopRef and id match cardId, shopId and
        // cardKind.
        if (card == null || card.name != cardId || card.shopRef != shopId || card.id != cardKind) return
        val options = PromptRules.optionsFor(card)
        if (keyword !in options) return
        val result = shopService.shop.performCardAction(card, keyword)
        if (result != null && !result.isEditable && !result.isBusy && notificationTag != null) {
            NotificationHelper(context).cancel(notificationId, notificationTag)
            shopService.handlePendingNotifications(
                listOf("shop-card-$cardId"),
            )
        }
    } catch (_: Exception) {
        // Card action failed — leave both the card and the push intact.
    } finally {
        // The finally block runs on every path, including the early returns and caught failures,
        // so the broadcast result is finished once.
        pendingResult.finish()
    }
}
