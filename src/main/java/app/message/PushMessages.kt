package app.message

import android.content.Context
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.paint.AppLanguage
import app.paint.Localizer
import app.shop.CardParser
import app.shop.ListingState
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * The words of a push notification: the content resolved for a push before it is shown (the
 * alert's text, the live shop card, the inbound card's words, the folder ask's category), and the
 * generated title and body for a push that carries no text of its own.
 */
object PushMessages {

    /**
     * Resolves what the notification for [mono] shows: the `aps` alert's title, subtitle and body,
     * then what the server holds for the push (a shop card, an inbound card, a folder ask). With no
     * [api] only the payload is read. Returns null when the push carries no `mono` object.
     */
    suspend fun buildNotification(
        ctx: Context,
        mono: JsonObject?,
        aps: JsonObject?,
        api: MonoApiClient?,
        systemLocale: AppLanguage,
    ): ResolvedPushContent? {
        val fields = mono ?: return null
        val kind = str("kind", fields) ?: ""
        val bot = str("bot", fields) ?: "mono"
        val name = str("bot_name", fields) ?: if (bot == "mono") "Mono" else bot.replaceFirstChar { it.uppercaseChar() }
        // The alert is an object {title, subtitle, body} or a bare string, the body.
        val alert = aps?.get("alert")
        val alertObject = alert as? JsonObject
        val alertText = (alert as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
        val category = aps?.let { str("category", it) }

        val inbound = if (kind == "inbound" && api != null) str("original_id", fields)?.let { fetchInbound(api, it) } else null
        val folder = if (kind == "local.ask" && api != null && category == null) str("ask_id", fields)?.let { fetchFolderAsk(api, it) } else null
        val shopCard =
            if ((kind == "shop_card" || kind == "shop.card") && api != null) {
                (str("card_id", fields) ?: str("id", fields))?.let { fetchShopCard(api, str("shop_id", fields), it) }
            } else {
                null
            }

        val title = alertObject?.let { str("title", it) } ?: str("title", fields) ?: titleForPush(kind, name, systemLocale)
        val body = inbound?.words ?: alertObject?.let { str("body", it) } ?: alertText ?: str("body", fields)
            ?: str("question", fields) ?: str("line", fields)
            ?: folder?.path?.let { Localizer.translate("Wants to open %@", arrayOf(it), systemLocale) }
            ?: bodyForPush(kind, str("card_kind", fields), systemLocale)
        return ResolvedPushContent(
            title = title,
            subtitle = alertObject?.let { str("subtitle", it) },
            body = body,
            shopCard = shopCard,
            canSendInboundReply = inbound?.canSend == true || category == "MONO_INBOUND_SEND",
            folderCategory = category?.takeIf { it.startsWith("MONO_LOCAL_FOLDER") } ?: folder?.category,
            isPartnerCard = category == "MONO_PARTNER_CARD",
        )
    }

    /** The title of a push that carries none, by kind; [name] is the partner's readable name. */
    fun titleForPush(kind: String, name: String, lang: AppLanguage): String =
        when (kind) {
            "done" -> Localizer.translate("%@ is done", arrayOf(name), lang)
            "stuck" -> Localizer.translate("%@ is stuck", arrayOf(name), lang)
            "last_step" -> Localizer.translate("One last step", emptyArray(), lang)
            "local.ask", "agent.ask" -> Localizer.translate("%@ asks you", arrayOf(name), lang)
            "web.takeover" -> Localizer.translate("%@ needs you in the browser", arrayOf(name), lang)
            "inbound" -> Localizer.translate("Someone reached you", emptyArray(), lang)
            "call_taken" -> Localizer.translate("Mono took a call", emptyArray(), lang)
            "caller.claim", "caller_claim" -> Localizer.translate("Is this you calling?", emptyArray(), lang)
            "tonight" -> Localizer.translate("Tonight", emptyArray(), lang)
            "thinking_out" -> Localizer.translate("Thinking time is used up", emptyArray(), lang)
            "works.new", "works.updated", "works.you" -> Localizer.translate("Works", emptyArray(), lang)
            else -> name
        }

    /** The body of a push that carries no text, by kind ([cardKind] for shop cards). */
    fun bodyForPush(kind: String, cardKind: String?, lang: AppLanguage): String =
        when (kind) {
            "done" -> Localizer.translate("Finished. Tap to see it.", emptyArray(), lang)
            "stuck", "last_step" -> Localizer.translate("Needs you to go on.", emptyArray(), lang)
            "local.ask", "agent.ask" -> Localizer.translate("Waiting for your answer.", emptyArray(), lang)
            "web.takeover" -> Localizer.translate("Take over to finish in the browser.", emptyArray(), lang)
            "inbound" -> Localizer.translate("A new message for you.", emptyArray(), lang)
            "call_taken" -> Localizer.translate("Tap to hear what was said.", emptyArray(), lang)
            "caller.claim", "caller_claim" -> Localizer.translate("Someone says they are you.", emptyArray(), lang)
            "tonight" -> Localizer.translate("Write a line for tonight…", emptyArray(), lang)
            "thinking_out" -> Localizer.translate("Add more to keep going.", emptyArray(), lang)
            "shop_card", "shop.card" ->
                if (cardKind == "shop_confirm") Localizer.translate("A booking waits for your confirmation.", emptyArray(), lang)
                else Localizer.translate("A card waits for you.", emptyArray(), lang)
            else -> Localizer.translate("Tap to open.", emptyArray(), lang)
        }

    /** The inbound card's words and whether it can be sent as it is; null on any failure. */
    private suspend fun fetchInbound(api: MonoApiClient, originalId: String): InboundCardPush? {
        val card = runCatching { api.requestJson(HttpMethod.GET, "/api/mono/v1/comms/cards/$originalId") }.getOrNull() as? JsonObject
            ?: return null
        return InboundCardPush(str("words", card) ?: str("text", card), (card["can_send"] as? JsonPrimitive)?.booleanOrNull == true)
    }

    /**
     * The folder ask's path and its notification category: a big folder is only answered once or
     * denied, a change ask offers change, any other offers read.
     */
    private suspend fun fetchFolderAsk(api: MonoApiClient, askId: String): FolderAskPush? {
        val ask = runCatching { api.requestJson(HttpMethod.GET, "/api/mono/v1/local/asks/$askId") }.getOrNull() as? JsonObject
            ?: return null
        if (str("kind", ask) != "folder") return FolderAskPush(str("path", ask), null)
        val category = when {
            (ask["big"] as? JsonPrimitive)?.booleanOrNull == true -> "MONO_LOCAL_FOLDER_BIG"
            str("access", ask) == "change" -> "MONO_LOCAL_FOLDER_CHANGE"
            else -> "MONO_LOCAL_FOLDER"
        }
        return FolderAskPush(str("path", ask) ?: str("folder", ask), category)
    }

    /** The live card, as the shop's card endpoint holds it; null on any failure. */
    private suspend fun fetchShopCard(api: MonoApiClient, shopId: String?, cardId: String): ListingState? {
        val path = if (shopId != null) "/api/mono/v1/shops/$shopId/cards/$cardId" else "/api/mono/v1/cards/$cardId"
        val card = runCatching { api.requestJson(HttpMethod.GET, path) }.getOrNull() as? JsonObject ?: return null
        return CardParser.parseCard(card)
    }

    private fun str(key: String, obj: JsonObject): String? =
        (obj[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
}
