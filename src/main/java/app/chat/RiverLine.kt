package app.chat

import app.actions3.InboundCard
import app.card.AppCard
import app.card.CardAction
import app.card.FromCard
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
import app.work.WorksOffer
import java.util.UUID

/**
 * One line in the chat river. The optional card fields stay null or empty
 * when the line carries no such card.
 */
data class RiverLine(
    val id: String = UUID.randomUUID().toString(),
    val who: Who,
    val text: String,
    /** Line key; a fresh `tn_` id is minted when no turn id is given. */
    val turnId: String = "tn_" + UUID.randomUUID().toString().replace("-", "").lowercase(),
    /** The run a bot turn belongs to. */
    val runId: String? = null,
    val matterId: String? = null,
    /** ref_id of the head line this line belongs to. */
    val regardingRefId: String? = null,
    /** Head line text announcing a run. */
    val headOf: String? = null,

    val part: String? = null,

    val seg: Int? = null,

    val bot: String? = null,

    val speakerName: String? = null,

    val atMs: Long = System.currentTimeMillis(),
    val pages: List<String> = emptyList(),
    val receiptLines: Int? = null,
    val receipts: List<String> = emptyList(),
    val files: List<FileMade> = emptyList(),
    val attachments: List<DraftAttachment> = emptyList(),
    val botCard: BotCard? = null,
    val groupCard: GroupEvent? = null,
    val quote: Quote? = null,
    val reactionYou: String? = null,
    val reactionIt: String? = null,
    val unsent: SyncStatus? = null,  // null = delivered
    val choices: List<Choice> = emptyList(),
    val fromChoice: String? = null,

    // ── Collection cards ──────────────────────────────────────────────
    val emergency: EmergencyCall? = null,
    val inbound: InboundCard? = null,
    val talkCard: TalkCard? = null,
    val envelope: EnvelopeSigned? = null,
    val mails: List<MailSent> = emptyList(),
    val webs: List<WebSeen> = emptyList(),
    val partners: List<PartnerExchange> = emptyList(),
    val connectOffer: ConnectOffer? = null,
    val phoneAsk: PhoneAsk? = null,
    val vaultOffer: VaultOffer? = null,
    /** The turn's morning brief (its `brief` event). */
    val brief: app.model2.Brief? = null,
    val selfChanges: List<SelfChange> = emptyList(),
    val appCards: List<AppCard> = emptyList(),
    val worksOffers: List<WorksOffer> = emptyList(),
    val shopCards: List<app.shop.ListingState> = emptyList(),
    val clocked: ClockedStamp? = null,

    val fromCard: FromCard? = null,
    val cardAction: CardAction? = null,
    val refusedCode: String? = null,
    // Audio duration in seconds when the line carries an audio file.
    val audioSeconds: Int? = null,
    val pendingCount: Int = 0,
    val active: Boolean = false,
) {
    companion object {
        /** `copy$default` with only [appCards] given, as Java callers build it. */
        @JvmStatic fun withAppCards(line: RiverLine, appCards: List<AppCard>) = line.copy(appCards = appCards)
    }
}
