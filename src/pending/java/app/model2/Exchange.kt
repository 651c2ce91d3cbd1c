package app.model2

import app.actions3.InboundCard
import app.card.CardAction
import app.card.FromCard
import app.cards.Choice
import app.items.AppCard
import app.items.ItemList
import app.items.ShopCard
import app.items.WorksOfferCard
import app.model.Quote
import app.sync.Mail
import app.sync.WebResult

/**
 * copy() is shallow, so copies share the same ArrayList instances. partners and selfChanges have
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
    val pages: List<Page> = emptyList(),
    val reactions: Reactions = Reactions(),
    val files: List<FileWhat> = emptyList(),
    val says: List<SaidWhat> = emptyList(),
    val speakers: List<Speaker> = emptyList(),
    val botCard: BotCard? = null,
    val receiptLines: Int? = null,
    val quote: Quote? = null,
    val choices: ArrayList<Choice> = arrayListOf(),
    val fromChoice: String? = null,
    val emergency: EmergencyCard? = null,
    val inbound: InboundCard? = null,
    val talkCard: TalkCard? = null,
    val envelope: EnvelopeSigned? = null,
    val groupCard: GroupCard? = null,
    val mails: ArrayList<Mail> = arrayListOf(),
    val webs: ArrayList<WebResult> = arrayListOf(),
    val partners: ItemList,
    val connect: ConnectCard? = null,
    val phoneAsk: PhoneAsk? = null,
    val vaultOffer: VaultOffer? = null,
    val selfChanges: ItemList,
    val appCards: ArrayList<AppCard> = arrayListOf(),
    val worksOffers: ArrayList<WorksOfferCard> = arrayListOf(),
    val shopCards: ArrayList<ShopCard> = arrayListOf(),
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
