package app.chat

import app.actions3.InboundCard
import app.card.AppCard
import app.card.CardAction
import app.card.FromCard
import app.files3.LongSparseCleaner
import app.model.Quote
import app.model2.BotCard
import app.model2.ConnectOffer
import app.model2.EmergencyCall
import app.model2.EnvelopeSigned
import app.model2.FileMade
import app.model2.GroupEvent
import app.model2.MailSent
import app.model2.PartnerExchange
import app.model2.PhoneAsk
import app.model2.SelfChange
import app.model2.TalkCard
import app.model2.VaultOffer
import app.model2.WebSeen
import app.work.WorkAction
import app.work.WorksOffer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.util.UUID

// A chat message line, read from its JSON object by [parse].
data class RiverLine(
    val id: String,
    val sender: LongSparseCleaner,
    val text: String,
    val turnId: String,
    val runId: String?,
    val matterId: String?,
    val regardingRefId: String?,
    val headOf: String?,
    val part: String?,
    val seg: Int?,
    val bot: String?,
    val speakerName: String?,
    val atMs: Long,
    val pages: List<String>,
    val receiptLines: Int?,
    val receipts: List<String>,
    val files: List<FileMade>,
    val attachments: List<DraftAttachment>,
    val botCard: BotCard?,
    val groupCard: GroupEvent?,
    val quote: Quote?,
    val reactionYou: String?,
    val reactionIt: String?,
    val choices: List<Poll>,
    val fromChoice: String?,
    val emergency: EmergencyCall?,
    val inbound: InboundCard?,
    val talkCard: TalkCard?,
    val envelope: EnvelopeSigned?,
    val mails: List<MailSent>,
    val webs: List<WebSeen>,
    val partners: List<PartnerExchange>,
    val connectOffer: ConnectOffer?,
    val phoneAsk: PhoneAsk?,
    val vaultOffer: VaultOffer?,
    val selfChanges: List<SelfChange>,
    val appCards: List<AppCard>,
    val worksOffers: List<WorksOffer>,
    val clocked: ClockedStamp?,
    val fromCard: FromCard?,
    val cardAction: CardAction?,
    val refusedCode: String?,
    val audioSeconds: Int?,
    val pendingCount: Int = 0,
    val active: Boolean = false,
) {
    companion object {
        /**
         * Returns null only when "who" is missing, JSON null, not a primitive, or not one of the
         * known forms. Every other field falls back to null, an empty value or a default.
         * Malformed nested entries are dropped one at a time rather than failing the line.
         */
        fun parse(c: JsonObject): RiverLine? {
            val raw = c["who"] as? JsonPrimitive ?: return null
            // contentOrNull gives null for JSON null. A number or boolean gives its text, which
            // then matches no branch.
            val who = raw.contentOrNull ?: return null
            val sender = when {
                who == "you" -> LongSparseCleaner.TabDefaults
                who == "it" -> LongSparseCleaner.ItSender
                who == "note" -> LongSparseCleaner.NoteSender
                // The exact names are tested before the prefix. Everything after "head:" is passed
                // on as is, so "head:" alone gives an empty head name.
                who.startsWith("head:") -> LongSparseCleaner.HeadSender(who.removePrefix("head:"))
                else -> return null
            }
            // String arrays: entries that are not strings are skipped.
            val pages = (c["pages"] as? JsonArray)?.mapNotNull { el ->
                (el as? JsonPrimitive)?.contentOrNull
            }.orEmpty()
            val receipts = (c["receipts"] as? JsonArray)?.mapNotNull { el ->
                (el as? JsonPrimitive)?.contentOrNull
            }.orEmpty()
            // Entries that are not objects or lack file_id are skipped. v defaults to 1, name to
            // an empty string and kind to "other". A v that is not a valid Int also falls back to
            // 1.
            val files = (c["files"] as? JsonArray)?.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                FileMade(
                    fileId = (o["file_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                    v = (o["v"] as? JsonPrimitive)?.intOrNull ?: 1,
                    name = (o["name"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                    kind = (o["kind"] as? JsonPrimitive)?.contentOrNull ?: "other",
                    note = (o["note"] as? JsonPrimitive)?.contentOrNull,
                    imageSet = (o["image_set"] as? JsonPrimitive)?.contentOrNull,
                )
            }.orEmpty()
            // Unlike files, an attachment also needs a name, or it is dropped. version defaults to
            // 1 and ext to an empty string.
            val attachments = (c["attachments"] as? JsonArray)?.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                DraftAttachment(
                    fileId = (o["file_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                    name = (o["name"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                    kind = (o["kind"] as? JsonPrimitive)?.contentOrNull ?: "other",
                    ext = (o["ext"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                    version = (o["version"] as? JsonPrimitive)?.intOrNull ?: 1,
                    pinnedVersion = (o["pinned_version"] as? JsonPrimitive)?.intOrNull,
                    thumb = (o["thumb"] as? JsonPrimitive)?.contentOrNull,
                )
            }.orEmpty()
            // A bot_card object without a state yields no card at all, even when its other fields
            // are present.
            val botCard = (c["bot_card"] as? JsonObject)?.let { b ->
                BotCard(
                    state = (b["state"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    slug = (b["slug"] as? JsonPrimitive)?.contentOrNull,
                    name = (b["name"] as? JsonPrimitive)?.contentOrNull,
                    purpose = (b["purpose"] as? JsonPrimitive)?.contentOrNull,
                    mailbox = (b["mailbox"] as? JsonPrimitive)?.contentOrNull,
                )
            }
            // Both state and group_id are required for a group card. Member entries go through the
            // same string filtering as pages.
            val groupCard = (c["group_card"] as? JsonObject)?.let { g ->
                GroupEvent(
                    state = (g["state"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    groupId = (g["group_id"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    name = (g["name"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                    members = (g["members"] as? JsonArray)?.mapNotNull { el ->
                        (el as? JsonPrimitive)?.contentOrNull
                    }.orEmpty(),
                )
            }
            // A quote needs both from and text; with either missing, the line has no quote.
            val quote = (c["quote"] as? JsonObject)?.let { q ->
                Quote(
                    from = (q["from"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    text = (q["text"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                )
            }
            // The raw element is passed through, so this may be null or any JSON type.
            val choices = Poll.parsePolls(c["choices"])
            // A line with no id gets a fresh random UUID. Parsing the same JSON twice therefore
            // gives lines with different ids, which are not equal as data class values.
            return RiverLine(
                id = (c["id"] as? JsonPrimitive)?.contentOrNull ?: UUID.randomUUID().toString(),
                sender = sender,
                text = (c["text"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                turnId = (c["turn_id"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                runId = (c["run_id"] as? JsonPrimitive)?.contentOrNull,
                matterId = (c["matter_id"] as? JsonPrimitive)?.contentOrNull,
                regardingRefId = (c["regarding_ref_id"] as? JsonPrimitive)?.contentOrNull,
                headOf = (c["head_of"] as? JsonPrimitive)?.contentOrNull,
                part = (c["part"] as? JsonPrimitive)?.contentOrNull,
                seg = (c["seg"] as? JsonPrimitive)?.intOrNull,
                // On an It line, a bot value that isGroupId accepts is dropped.
                bot = (c["bot"] as? JsonPrimitive)?.contentOrNull?.let {
                    // This compares against sender, so the who mapping above must run first. The
                    // bot value is kept unchanged for every other sender.
                    if (sender == LongSparseCleaner.ItSender && ChatGroupParser.isGroupId(it)) null else it
                },
                speakerName = (c["speaker_name"] as? JsonPrimitive)?.contentOrNull,
                atMs = (c["at_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
                pages = pages,
                receiptLines = (c["receipt_lines"] as? JsonPrimitive)?.intOrNull,
                receipts = receipts,
                files = files,
                attachments = attachments,
                botCard = botCard,
                groupCard = groupCard,
                quote = quote,
                reactionYou = (c["reaction_you"] as? JsonPrimitive)?.contentOrNull,
                reactionIt = (c["reaction_it"] as? JsonPrimitive)?.contentOrNull,
                choices = choices,
                fromChoice = (c["from_choice"] as? JsonPrimitive)?.contentOrNull,
                emergency = (c["emergency"] as? JsonObject)?.let { EmergencyCall.parseNumber(it) },
                inbound = (c["inbound"] as? JsonObject)?.let { InboundCard.parseDraft(it) },
                talkCard = (c["talk_card"] as? JsonObject)?.let { TalkCard.parseCall(it) },
                envelope = (c["envelope"] as? JsonObject)?.let { EnvelopeSigned.parseEnvelope(it) },
                mails = (c["mails"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { MailSent.parseForwarded(it) }
                }.orEmpty(),
                webs = (c["webs"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { WebSeen.parseGoalOutcome(it) }
                }.orEmpty(),
                partners = (c["partners"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { PartnerExchange.parseTranscript(it) }
                }.orEmpty(),
                connectOffer = (c["connect_offer"] as? JsonObject)?.let { ConnectOffer.parseConnectOffer(it) },
                phoneAsk = (c["phone_ask"] as? JsonObject)?.let { PhoneAsk.parse(it) },
                vaultOffer = (c["vault_offer"] as? JsonObject)?.let { VaultOffer.parseCredential(it) },
                selfChanges = (c["self_changes"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { SelfChange.parse(it) }
                }.orEmpty(),
                appCards = (c["app_cards"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { AppCard.parseCard(it) }
                }.orEmpty(),
                worksOffers = (c["works_offers"] as? JsonArray)?.mapNotNull { el ->
                    val o = el as? JsonObject ?: return@mapNotNull null
                    // An offer needs offer_id and text. A missing at_ms becomes 0, as for the line
                    // itself.
                    WorksOffer(
                        offer_id = (o["offer_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                        text = (o["text"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                        detail = (o["detail"] as? JsonPrimitive)?.contentOrNull,
                        actions = (o["actions"] as? JsonArray)?.mapNotNull { a ->
                            val w = a as? JsonObject ?: return@mapNotNull null
                            // The bare return@mapNotNull here binds to the innermost mapNotNull,
                            // the one over actions. An action without an id or label drops only
                            // that action, never the whole offer.
                            WorkAction(
                                id = (w["id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                                label = (w["label"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                            )
                        }.orEmpty(),
                        at_ms = (o["at_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
                    )
                }.orEmpty(),
                clocked = null,
                // The name falls back to the service when absent.
                fromCard = (c["from_card"] as? JsonObject)?.let { f ->
                    val service = (f["service"] as? JsonPrimitive)?.contentOrNull ?: return@let null
                    // A from_card without a service yields no card.
                    FromCard(service,
                        (f["name"] as? JsonPrimitive)?.contentOrNull ?: service)
                },
                cardAction = (c["card_action"] as? JsonObject)?.let { k ->
                    val service = (k["service"] as? JsonPrimitive)?.contentOrNull ?: return@let null
                    // service and tool are required. serviceName falls back to service, and title
                    // and cardId fall back to an empty string.
                    CardAction(
                        service = service,
                        tool = (k["tool"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                        serviceName = (k["name"] as? JsonPrimitive)?.contentOrNull ?: service,
                        title = (k["title"] as? JsonPrimitive)?.contentOrNull ?: "",
                        cardId = (k["card_id"] as? JsonPrimitive)?.contentOrNull ?: "",
                        said = (k["said"] as? JsonPrimitive)?.contentOrNull,
                    )
                },
                refusedCode = (c["refused_code"] as? JsonPrimitive)?.contentOrNull,
                audioSeconds = (c["audio_seconds"] as? JsonPrimitive)?.intOrNull,
            )
        }
    }
}
