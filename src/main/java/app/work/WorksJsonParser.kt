/*
 * Turns kotlinx.serialization JSON elements into work action, media and earnings models, dropping
 * entries that lack required fields. Each parser reads fields through small typed lookup helpers
 * and fills defaults for optional values. parseEarnings hands payout status to PayoutState.parse.
 */
package app.work

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

object WorksJsonParser {

    /**
     * A non-array input yields an empty list; each element must be an object with an id and a
     * label, or it is dropped.
     */
    fun parseActions(element: JsonElement): List<WorkAction> {
        val array = element as? JsonArray ?: return emptyList()
        return array.mapNotNull { item ->
            val obj = item as? JsonObject ?: return@mapNotNull null
            // action_id is preferred, with id as the fallback.
            val actionId = obj.string("action_id") ?: obj.string("id") ?: return@mapNotNull null
            val label = obj.string("label") ?: return@mapNotNull null
            WorkAction(actionId, label)
        }
    }

    fun parseMediaItem(obj: JsonObject): WorkMedia? {
        val rawUrl = obj.string("url") ?: obj.string("thumb_url") ?: return null
        // Only https URLs are accepted; for example, an http url returns null even when thumb_url
        // is https.
        if (!rawUrl.startsWith("https://")) return null
        // A non-https thumbnail falls back to the main URL.
        val thumb = obj.string("thumb_url")?.let { if (it.startsWith("https://")) it else null } ?: rawUrl
        // Without an id, the URL itself serves as the media id.
        val mediaId = obj.string("media_id") ?: obj.string("id") ?: rawUrl
        // Unknown or missing kinds default to image.
        val kind = when (obj.string("kind")?.lowercase(Locale.US)) {
            "ambient_video" -> "ambient_video"
            else -> "image"
        }
        // Roles other than cover or item become gallery.
        val role = when (obj.string("role")?.lowercase(Locale.US)) {
            "cover" -> "cover"
            "item" -> "item"
            else -> "gallery"
        }
        val sortOrder = obj.int("sort_order") ?: 0
        // exif_stripped defaults to true when absent.
        val exifStripped = obj.boolean("exif_stripped") ?: true
        val width = obj.int("width")
        val height = obj.int("height")
        val caption = obj.string("caption")
        // duration_s is tried first; if it is missing or not numeric, duration is tried, and if
        // that also fails the result is null.
        val duration = (obj["duration_s"] as? JsonPrimitive)?.content?.toDoubleOrNull()
            ?: (obj["duration"] as? JsonPrimitive)?.content?.toDoubleOrNull()

        return WorkMedia(
            id = mediaId,
            kind = kind,
            role = role,
            url = rawUrl,
            thumbUrl = thumb,
            sortOrder = sortOrder,
            exifStripped = exifStripped,
            width = width,
            height = height,
            caption = caption,
            durationS = duration,
        )
    }

    fun parseEarnings(obj: JsonObject): WorksMoney? {
        // Without month_total, the whole earnings block is rejected.
        val monthTotal = obj.string("month_total") ?: return null
        val payoutLast4 = obj.string("payout_last4")
        val hasWithdrawable = obj.boolean("has_withdrawable") ?: false
        // A known payout_state wins; otherwise a saved payout method means Ready.
        val payoutState = PayoutState.parse(obj.string("payout_state"), payoutLast4.isNullOrBlank() == false)
        // A missing withdrawable becomes an empty string, while pending stays null.
        val withdrawable = obj.string("withdrawable") ?: ""
        val pending = obj.string("pending")
        val payoutHeld = obj.string("held_awaiting_setup")
        val payoutHeldNote = obj.string("held_note")

        // Months lacking a month label or total are skipped, and a missing months array yields an
        // empty list; refunds without an amount are dropped the same way.
        val months = (obj["months"] as? JsonArray)?.mapNotNull { el ->
            val mObj = el as? JsonObject ?: return@mapNotNull null
            val monthLabel = mObj.string("month") ?: return@mapNotNull null
            val total = mObj.string("total") ?: return@mapNotNull null
            val refunds = (mObj["refunds"] as? JsonArray)?.mapNotNull { rEl ->
                val rObj = rEl as? JsonObject ?: return@mapNotNull null
                val amount = rObj.string("amount") ?: return@mapNotNull null
                Refund(amount = amount, people = rObj.int("people"))
            } ?: emptyList()
            WorksMoneyMonth(
                month = monthLabel,
                total = total,
                worksOrders = mObj.int("works_orders"),
                worksAmount = mObj.string("works_amount"),
                refunds = refunds,
            )
        } ?: emptyList()

        // Currency defaults to USD when absent.
        return WorksMoney(
            monthTotal = monthTotal,
            withdrawable = withdrawable,
            pending = pending,
            heldAwaitingSetup = payoutHeld,
            heldNote = payoutHeldNote,
            payoutLast4 = payoutLast4,
            hasWithdrawable = hasWithdrawable,
            months = months,
            currency = obj.string("currency") ?: "USD",
            payoutState = payoutState,
            payoutStateLine = obj.string("payout_state_line"),
            payoutCurrency = obj.string("payout_currency"),
        )
    }
}
