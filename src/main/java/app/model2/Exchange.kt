package app.model2

import app.actions3.InboundCard
import app.card.AppCard
import app.card.CardAction
import app.card.FromCard
import app.chat.Choice
import app.model.Quote
import app.shop.ListingState
import app.work.WorksOffer

/**
 * copy() is shallow, so copies share the same list instances. partners and selfChanges have
 * no default and must always be passed.
 */
data class Exchange(
    val runId: String,
    val turnId: String,
    val said: String,
    val reply: String,
    val matterId: String?,
    val atMs: Long,
    val bot: String? = null,
    val pages: List<String> = emptyList(),
    val reactions: Reactions = Reactions(),
    val files: List<FileMade> = emptyList(),
    val says: List<SayEvent2> = emptyList(),
    val speakers: List<GroupSpeaker> = emptyList(),
    val botCard: BotCard? = null,
    val receiptLines: Int? = null,
    val quote: Quote? = null,
    val choices: List<Choice> = emptyList(),
    val fromChoice: String? = null,
    val emergency: EmergencyCall? = null,
    val inbound: InboundCard? = null,
    val talkCard: TalkCard? = null,
    val envelope: EnvelopeSigned? = null,
    val groupCard: GroupEvent? = null,
    val mails: List<MailSent> = emptyList(),
    val webs: List<WebSeen> = emptyList(),
    val partners: List<PartnerExchange>,
    val connect: ConnectOffer? = null,
    val phoneAsk: PhoneAsk? = null,
    val vaultOffer: VaultOffer? = null,
    val selfChanges: List<SelfChange>,
    val appCards: List<AppCard> = emptyList(),
    val worksOffers: List<WorksOffer> = emptyList(),
    val shopCards: List<ListingState> = emptyList(),
    val fromCard: FromCard? = null,
    val cardAction: CardAction? = null,
) {
    companion object {
        /** Newest-first merge of exchanges; exact (runId, turnId) duplicates
         *  are dropped. */
        fun merge(newer: List<Exchange>, older: List<Exchange>): List<Exchange> {
            // The key is the (runId, turnId) pair, so the same turnId under a different runId is
            // kept.
            val seen = HashSet<Pair<String, String>>()
            // Dedup runs before the sort, so when both lists hold the same (runId, turnId), the
            // entry from newer is kept. sortedByDescending is stable, so entries with equal atMs
            // keep newer ahead of older.
            return (newer + older)
                .filter { seen.add(it.runId to it.turnId) }
                .sortedByDescending { it.atMs }
        }
    }
}

/** What the two sides put on a turn: the user's reaction to the reply ([you]), the bot's to the user's line ([it]), and the user's to each say by its seat (from 1). */
data class Reactions(val you: String? = null, val it: String? = null, val says: Map<Int, String> = emptyMap())
