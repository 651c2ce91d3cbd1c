package app.work.api

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.work.OfferTextException
import app.work.Invitation
import app.work.OfferAnswer
import app.work.OfferParser
import app.work.OrderStatus
import app.work.RedeemResult
import app.work.OfferFieldException
import app.work.WorkAction
import app.work.WorkItem
import app.work.WorkKind
import app.work.OfferStateException
import app.work.WorksHome
import app.work.WorksJsonParser
import app.work.WorksOffer
import app.work.WorksSources
import app.work.fromCode
import app.work.ClaimReason
import app.work.WorksAuthor
import app.work.WorksClaim
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.net.URLEncoder
import java.util.Base64

/**
 * The works desk's calls (WorkRepository's api), under `/api/mono/v1/works`.
 * A 409 becomes [OfferFieldException] and a 422 [OfferStateException], each with the server's `notice`, and a 403
 * `FEATURE_CLOSED` [OfferTextException].
 */
class WorkApi(private val client: MonoApiClient) {

    /** Any works call by its path under the works base (e.g. "/invited/seen"), with its [query]. */
    suspend fun request(method: HttpMethod, path: String, body: JsonObject? = null, query: Map<String, String?> = emptyMap()): JsonObject =
        try {
            client.requestJson(method, BASE + path, query, body = body) as? JsonObject ?: JsonObject(emptyMap())
        } catch (e: ApiError) {
            val notice = (e.payload?.get("notice") as? JsonPrimitive)?.contentOrNull
            throw when {
                e.status == 409 -> OfferFieldException("version conflict", notice)
                e.status == 422 -> OfferStateException("rejected", notice)
                e.code == "FEATURE_CLOSED" -> OfferTextException("feature closed")
                else -> e
            }
        }

    suspend fun fetchHome(): WorksHome = parseHome(request(HttpMethod.GET, "/home"))

    suspend fun fetchInvitation(): Invitation? {
        val obj = request(HttpMethod.GET, "/invitation")
        val offer = (obj["offer"] as? JsonObject)?.let(::parseOffer) ?: return null
        return Invitation(offer, obj.bool("unseen") ?: false, obj.long("sent_at_ms"))
    }

    suspend fun submitForm(first: String, second: String, third: String) {
        request(HttpMethod.POST, "/forms", body(mapOf("first" to first, "second" to second, "third" to third)))
    }

    suspend fun respondToOffer(offerId: String, action: String): OfferAnswer {
        val obj = request(HttpMethod.POST, "/offers/$offerId", body(mapOf("action" to action)))
        return OfferAnswer(obj.bool("accepted") ?: false, obj.str("notice"))
    }

    suspend fun archiveWork(workId: String): String? = request(HttpMethod.POST, "/$workId/archive").str("message")

    suspend fun restoreWork(workId: String): String? = request(HttpMethod.POST, "/$workId/restore").str("message")

    suspend fun deleteDraft(workId: String): String? = request(HttpMethod.DELETE, "/$workId").str("message")

    suspend fun duplicateWork(workId: String): String? = request(HttpMethod.POST, "/$workId/duplicate").str("work_id")

    suspend fun takeDownWork(workId: String) {
        request(HttpMethod.POST, "/$workId/take-down")
    }

    suspend fun publishWork(workId: String, title: String, description: String) {
        request(HttpMethod.POST, "/$workId/publish", body(mapOf("title" to title, "description" to description)))
    }

    suspend fun updateCover(workId: String, mediaId: String, version: Int) {
        request(HttpMethod.PUT, "/$workId/cover", body(mapOf("media_id" to mediaId, "version" to version)))
    }

    suspend fun uploadMedia(workId: String, bytes: ByteArray, fileName: String, mime: String, role: String) {
        val data = Base64.getEncoder().encodeToString(bytes)
        request(HttpMethod.POST, "/$workId/media", body(mapOf("file_name" to fileName, "mime" to mime, "role" to role, "data" to data)))
    }

    /** Answers a buyer's ask [askId] on work [workId] with [answer] (an action's id, or "revoke:<asset>"). */
    suspend fun answerAsk(workId: String, askId: String, answer: String) {
        request(HttpMethod.POST, "/$workId/asks/$askId", body(mapOf("answer" to answer)))
    }

    suspend fun removeMedia(mediaId: String) {
        request(HttpMethod.DELETE, "/media/$mediaId")
    }

    suspend fun exportStatements(period: Int): String? =
        request(HttpMethod.POST, "/statements/export", body(mapOf("period" to period))).str("url")

    suspend fun openDesk(): String? = request(HttpMethod.POST, "/desk").str("url")

    suspend fun openPayoutPage(): String? = request(HttpMethod.POST, "/payout/page").str("url")

    suspend fun startPayout(): String? = request(HttpMethod.POST, "/payout").str("url")

    /**
     * POST …/works/invites/{code}/claim → {claimed, by?{name, author_id}}: an invite link's code claimed for the
     * signed-in account. A refusal (a 4xx but 401) is a claim not made, with the server's error code as the reason.
     */
    suspend fun claimInvite(code: String): WorksClaim {
        val obj = try {
            val segment = URLEncoder.encode(code, "UTF-8").replace("+", "%20")
            client.requestJson(HttpMethod.POST, "$BASE/invites/$segment/claim", body = JsonObject(emptyMap())) as? JsonObject ?: JsonObject(emptyMap())
        } catch (e: ApiError) {
            if (e.status in 400..499 && e.status != 401) return WorksClaim(false, ClaimReason(e.code), null)
            throw e
        }
        val by = (obj["by"] as? JsonObject)?.let { o -> o.str("author_id")?.let { WorksAuthor(o.str("name") ?: "", it) } }
        return WorksClaim(obj.bool("claimed") ?: false, null, by)
    }

    suspend fun redeem(code: String): RedeemResult {
        val obj = request(HttpMethod.POST, "/redeem", body(mapOf("code" to code)))
        return RedeemResult(obj.bool("accepted") ?: false, obj.str("notice"))
    }

    companion object {
        const val BASE = "/api/mono/v1/works"

        private fun body(values: Map<String, Any>): JsonObject = JsonObject(
            values.mapValues { (_, v) ->
                when (v) {
                    is Number -> JsonPrimitive(v)
                    is Boolean -> JsonPrimitive(v)
                    else -> JsonPrimitive(v.toString())
                }
            },
        )

        private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
        private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
        private fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull
        private fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
        private fun JsonObject.objects(key: String): List<JsonObject> =
            (this[key] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()

        /** The desk: `{joined, works[], money?, link, bot, open, sources{primary, payouts}, version, topic, notice}`. */
        fun parseHome(obj: JsonObject): WorksHome {
            val sources = obj["sources"] as? JsonObject
            return WorksHome(
                joined = obj.bool("joined") ?: false,
                works = obj.objects("works").mapNotNull(::parseWork),
                money = (obj["money"] as? JsonObject)?.let(WorksJsonParser::parseEarnings),
                link = obj.str("link"),
                bot = obj.str("bot") ?: "mono",
                open = obj.bool("open") ?: true,
                sources = WorksSources(fromCode(sources?.str("primary")), fromCode(sources?.str("payouts"))),
                version = obj.str("version"),
                topic = obj.str("topic"),
                notice = obj.str("notice"),
            )
        }

        /** One work; `status` is draft, on_sale or off. Places, slots and items are not read here. */
        fun parseWork(obj: JsonObject): WorkItem? {
            val id = obj.str("work_id") ?: obj.str("id") ?: return null
            return WorkItem(
                id = id,
                title = obj.str("title") ?: "",
                kind = WorkKind(obj.str("kind") ?: ""),
                status = when (obj.str("status")) {
                    "on_sale" -> OrderStatus.OnSale
                    "off" -> OrderStatus.Off
                    else -> OrderStatus.Draft
                },
                cover = obj.str("cover"),
                price = obj.str("price"),
                monthFollowed = obj.int("month_followed"),
                returning = obj.int("returning"),
                followers = obj.int("followers"),
                line = obj.str("line"),
                places = emptyList(),
                slots = emptyList(),
                seen = obj.str("seen"),
                missing = obj.int("missing"),
                origin = obj.str("origin"),
                storyId = obj.str("story_id"),
                version = obj.int("version") ?: 0,
                summary = obj.str("summary"),
                city = obj.str("city"),
                countryCode = obj.str("country_code"),
                deliveryMode = obj.str("delivery_mode"),
                rawState = obj.str("state"),
                archived = obj.bool("archived") ?: false,
                archivedAtMs = obj.long("archived_at_ms"),
                media = obj.objects("media").mapNotNull(WorksJsonParser::parseMediaItem),
                items = emptyList(),
                spec = null,
                currency = obj.str("currency"),
                priceMinor = obj.int("price_minor"),
                inflightCount = obj.int("inflight_count") ?: 0,
                historicalOrdersCount = obj.int("historical_orders_count") ?: 0,
                canDelete = obj.bool("can_delete") ?: false,
                canArchive = obj.bool("can_archive") ?: false,
                canUnarchive = obj.bool("can_unarchive") ?: false,
                monoManaged = obj.bool("mono_managed") ?: false,
            )
        }

        /** An offer `{offer_id, text, detail, actions[{action_id|id, label}], at_ms, state}` (OfferParser). */
        fun parseOffer(obj: JsonObject): WorksOffer? = OfferParser.parseOffer(obj)
    }
}
