/*
 * Adapts a flow of SseEvent payloads into typed items for a downstream FlowCollector, choosing the
 * output shape by the integer kind fixed at construction. Kind 0 forwards whatever
 * TalkEventParser.parseEvent returns. Kind 1 maps each event name to a model object and wraps it
 * with an event id in a FeedItem. Any other kind forwards the parsed talk event wrapped in a
 * TalkStreamItem with the event's numeric id. Every emit produces exactly one downstream emission;
 * unrecognised or incomplete events are not dropped but become OtherState.INSTANCE.
 */
package app.actions3

import kotlinx.coroutines.flow.FlowCollector
import app.model2.*
import app.talk.TalkEventParser
import app.talk.TalkStreamItem
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.SerializationException as JsonParseException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Wraps delegate and forwards one transformed value per received payload; kind never changes, so
 * one instance always uses the same mapping.
 */
internal class EventDispatcher(
    private val delegate: FlowCollector<Any?>,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Each branch casts payload to SseEvent, so a payload of any other type makes the cast throw
     * ClassCastException before anything reaches delegate.
     */
    override suspend fun emit(payload: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 passes the parser's result through unwrapped, with no event id attached.
                val ev = payload as SseEvent
                delegate.emit(TalkEventParser.parseEvent(ev))
            }
            1 -> {
                val ev = payload as SseEvent
                // data is nullable and is read with get, so every field lookup below returns null
                // when the payload has no JSON object data.
                val data = ev.parseData()
                // Only a JSON primitive readable as an Int counts; an array, object or non-numeric
                // value under "latest" yields null.
                val latest = (data?.get("latest") as? JsonPrimitive)?.let { it.intOrNull }
                // A numeric event id takes precedence over the "latest" field
                val latestEventId = ev.id?.toIntOrNull() ?: latest
                // With an empty object, every readString call returns null, so each branch falls
                // back to its defaults or to OtherState.INSTANCE.
                val jsonData = data ?: JsonObject(emptyMap())
                // Matching is on the exact event name; a null or unlisted name reaches else and
                // yields OtherState.INSTANCE.
                val mapped = when (ev.event) {
                    "number", "inbound", "call_taken", "own_reach" -> CommsState.instance
                    "comms" -> {
                        // This local kind shadows the constructor property only inside this branch
                        // and does not affect the outer dispatch.
                        val kind = StateCompanion.readString("kind", jsonData)
                        // Known kinds, or no kind but a party id, count as comms
                        if (kind in listOf("call", "sms", "voicemail", "mail") || (kind == null && jsonData["party_id"] != null)) CommsState.instance
                        else OtherState.INSTANCE
                    }
                    "works" -> WorksState.instance
                    "vault" -> VaultState.instance
                    "shop.card" -> {
                        // card_id wins over id; for {"id":"c1"} both cardId and id become c1,
                        // while {"card_id":"k","id":"c1"} gives cardId k and id c1.
                        val cardId = StateCompanion.readString("card_id", jsonData)
                            ?: StateCompanion.readString("id", jsonData)
                        // Without either identifier the card is reported as OtherState; otherwise
                        // role defaults to host, state to open and cardKind to an empty string.
                        if (cardId == null) OtherState.INSTANCE
                        else ShopCardEvent2(
                            shopId = StateCompanion.readString("shop_id", jsonData),
                            id = StateCompanion.readString("id", jsonData) ?: cardId,
                            cardId = cardId,
                            cardKind = StateCompanion.readString("card_kind", jsonData) ?: "",
                            role = StateCompanion.readString("role", jsonData) ?: "host",
                            state = StateCompanion.readString("state", jsonData) ?: "open",
                            watchTier = StateCompanion.readString("watch_tier", jsonData),
                            expiresAt = StateCompanion.readString("expires_at", jsonData),
                            resolvedBy = StateCompanion.readString("resolved_by", jsonData),
                            resolvedAt = StateCompanion.readString("resolved_at", jsonData),
                            resolution = StateCompanion.readString("resolution", jsonData),
                            createdAt = StateCompanion.readString("created_at", jsonData),
                        )
                    }
                    "shop.summary" -> {
                        // shop_id is the only required field; each counter that is missing or not
                        // an Int becomes null rather than 0, and deskOpen is null unless a JSON
                        // boolean is present.
                        val shopId = StateCompanion.readString("shop_id", jsonData)
                        if (shopId == null) OtherState.INSTANCE
                        else ShopSummaryEvent(
                            shopId = shopId,
                            slug = StateCompanion.readString("slug", jsonData),
                            status = StateCompanion.readString("status", jsonData),
                            todayConfirmed = (jsonData["today_confirmed"] as? JsonPrimitive)?.let { it.intOrNull },
                            pendingConfirms = (jsonData["pending_confirms"] as? JsonPrimitive)?.let { it.intOrNull },
                            openCards = (jsonData["open_cards"] as? JsonPrimitive)?.let { it.intOrNull },
                            needsYou = (jsonData["needs_you"] as? JsonPrimitive)?.let { it.intOrNull },
                            deskOpen = (jsonData["desk_open"] as? JsonPrimitive)?.let { it.booleanOrNull },
                            reason = StateCompanion.readString("reason", jsonData),
                            atMs = try { (jsonData["at_ms"] as? JsonPrimitive)?.let { it.longOrNull } } catch (_: JsonParseException) { null },
                        )
                    }
                    "wallet" -> WalletState.instance
                    "web.takeover" -> WebTakeoverState.instance
                    "conversation", "group", "run", "reaction" -> ConversationState.instance
                    "step", "stuck", "last_step", "follow" -> MattersAsk.INSTANCE
                    "wake_started" -> {
                        // Empty strings are treated the same as missing fields in this and the
                        // later wake, partner, call and device branches.
                        val followId = StateCompanion.readString("follow_id", jsonData)?.takeIf { it.isNotEmpty() }
                        val runId = StateCompanion.readString("run_id", jsonData)?.takeIf { it.isNotEmpty() }
                        // Both ids are required; for example a follow_id with an empty run_id
                        // yields OtherState.INSTANCE.
                        if (followId == null || runId == null) OtherState.INSTANCE
                        else WakeStarted(
                            bot = StateCompanion.readString("bot", jsonData)?.takeIf { it.isNotEmpty() } ?: "mono",
                            followId = followId,
                            runId = runId,
                            kind = StateCompanion.readString("kind", jsonData)?.takeIf { it.isNotEmpty() },
                        )
                    }
                    "wake_step" -> {
                        // wake_step reads the same required ids as wake_started but carries no
                        // kind.
                        val followId = StateCompanion.readString("follow_id", jsonData)?.takeIf { it.isNotEmpty() }
                        val runId = StateCompanion.readString("run_id", jsonData)?.takeIf { it.isNotEmpty() }
                        // WakeStep takes positional arguments in the order bot, followId, runId,
                        // so reordering them would silently swap values.
                        if (followId == null || runId == null) OtherState.INSTANCE
                        else WakeStep(
                            StateCompanion.readString("bot", jsonData)?.takeIf { it.isNotEmpty() } ?: "mono",
                            followId,
                            runId,
                        )
                    }
                    "wake_done" -> {
                        val followId = StateCompanion.readString("follow_id", jsonData)?.takeIf { it.isNotEmpty() }
                        val runId = StateCompanion.readString("run_id", jsonData)?.takeIf { it.isNotEmpty() }
                        if (followId == null || runId == null) OtherState.INSTANCE
                        else {
                            // bot falls back to "mono", an empty reason becomes null, and ok is
                            // true unless the payload holds a JSON boolean false.
                            WakeDone(
                                bot = StateCompanion.readString("bot", jsonData)?.takeIf { it.isNotEmpty() } ?: "mono",
                                followId = followId,
                                runId = runId,
                                reason = StateCompanion.readString("reason", jsonData)?.takeIf { it.isNotEmpty() },
                                ok = (jsonData["ok"] as? JsonPrimitive)?.let { it.booleanOrNull } ?: true,
                            )
                        }
                    }
                    "portrait" -> PortraitState.INSTANCE
                    "partner" -> {
                        // A partner needs both a non-empty bot and a non-empty name; stroke stays
                        // optional.
                        val bot = StateCompanion.readString("bot", jsonData)?.takeIf { it.isNotEmpty() }
                        val name = StateCompanion.readString("name", jsonData)?.takeIf { it.isNotEmpty() }
                        if (bot == null || name == null) OtherState.INSTANCE
                        else Partner(
                            bot = bot,
                            name = name,
                            stroke = StateCompanion.readString("stroke", jsonData)?.takeIf { it.isNotEmpty() },
                        )
                    }
                    "matter" -> MattersAsk.INSTANCE
                    "moment" -> Moment(
                        day = StateCompanion.readString("day", jsonData),
                        momentId = StateCompanion.readString("moment_id", jsonData),
                    )
                    "call.live" -> {
                        // talk_id and state are both required; matter_id is optional and null when
                        // empty.
                        val talkId = StateCompanion.readString("talk_id", jsonData)?.takeIf { it.isNotEmpty() }
                        val state = StateCompanion.readString("state", jsonData)?.takeIf { it.isNotEmpty() }
                        if (talkId == null || state == null) OtherState.INSTANCE
                        else CallLive(
                            talkId = talkId,
                            matterId = StateCompanion.readString("matter_id", jsonData)?.takeIf { it.isNotEmpty() },
                            state = state,
                        )
                    }
                    "device.job" -> DeviceJob(StateCompanion.readString("device_id", jsonData)?.takeIf { it.isNotEmpty() })
                    "mac_presence" -> {
                        // Only device_id is required; name defaults to "Mac", online and working
                        // default to false, and lastSeenMs is null when absent or not a Long.
                        val deviceId = StateCompanion.readString("device_id", jsonData)?.takeIf { it.isNotEmpty() }
                        if (deviceId == null) OtherState.INSTANCE
                        else MacPresenceEvent(
                            deviceId = deviceId,
                            name = StateCompanion.readString("name", jsonData)?.takeIf { it.isNotEmpty() } ?: "Mac",
                            online = (jsonData["online"] as? JsonPrimitive)?.let { it.booleanOrNull } ?: false,
                            browser = StateCompanion.readString("browser", jsonData)?.takeIf { it.isNotEmpty() },
                            working = (jsonData["working"] as? JsonPrimitive)?.let { it.booleanOrNull } ?: false,
                            lastSeenMs = try { (jsonData["last_seen_ms"] as? JsonPrimitive)?.let { it.longOrNull } } catch (_: JsonParseException) { null },
                        )
                    }
                    "works_offer" -> WorksOffer(StateCompanion.readString("offer_id", jsonData))
                    "merge_offer" -> MergeOffer(StateCompanion.readString("file", jsonData) ?: "")
                    "resync" -> ResyncState.INSTANCE
                    "choice" -> {
                        // choice_id only decides whether the event is accepted; it is not passed
                        // on, and ChoiceState receives just the bot, defaulting to "mono".
                        val choiceId = StateCompanion.readString("choice_id", jsonData)?.takeIf { it.isNotEmpty() }
                        if (choiceId != null) {
                            ChoiceState(StateCompanion.readString("bot", jsonData)?.takeIf { it.isNotEmpty() } ?: "mono")
                        } else OtherState.INSTANCE
                    }
                    "handled" -> {
                        // JsonNull is itself a JsonPrimitive, hence the explicit exclusion;
                        // numbers keep their text, so ["a", null, "", 3, {}] yields ["a", "3"].
                        val ids = (jsonData["ids"] as? JsonArray)?.mapNotNull { element ->
                            (element as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content?.takeIf { it.isNotEmpty() }
                        } ?: emptyList()
                        // A missing, non-array or fully filtered ids field yields
                        // OtherState.INSTANCE instead of an empty HandledState.
                        if (ids.isEmpty()) OtherState.INSTANCE else HandledState(ids)
                    }
                    "library" -> LibraryAsk.INSTANCE
                    "agent.ask" -> AgentAskState.instance
                    "tonight" -> TonightState.instance
                    "brain.ops" -> Book(StateCompanion.readString("device_id", jsonData))
                    "local.ask" -> LocalAsk2.INSTANCE
                    "connection" -> ConnectionState.instance
                    else -> OtherState.INSTANCE
                }
                // The id is attached even when mapped is OtherState.INSTANCE, so downstream still
                // sees the position of unrecognised events.
                delegate.emit(app.model2.FeedItem(latestEventId, mapped))
            }
            else -> {
                // Any kind other than 0 or 1 lands here, including negative values.
                val ev = payload as SseEvent
                val parsed = TalkEventParser.parseEvent(ev)
                // Unlike kind 1, only a numeric SSE id is used here, with no fallback to a
                // "latest" field, so a missing or non-numeric id gives null.
                delegate.emit(TalkStreamItem(ev.id?.toIntOrNull(), parsed))
            }
        }
    }
}
