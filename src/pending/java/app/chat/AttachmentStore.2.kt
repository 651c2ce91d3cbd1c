package app.chat

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// One chat with one backend: its River state, its file and its running follows.
class AttachmentStore(
    private val backend: String,
    private val baseFile: File,          // conversation file
    private val scope: CoroutineScope,
    private val dirName: String? = null, // id of the shop this chat belongs to, or null
) {
    private var loaded = false
    var scrollIndex = 0
        private set
    var scrollOffset = 0
        private set
    var atEnd = false
        private set

    private val state = MutableStateFlow(ChatUiState(backend))
    val uiState: StateFlow<ChatUiState> = state.asStateFlow()
    // Ids of the follows already armed; a second one for the same id is refused.
    private val pendingIds = HashSet<String>()

    // Rebuilds the River's lines from the stored turns.
    fun buildItems(
        roles: List<app.model2.Exchange>,
        sync: SyncManager,
    ): ArrayList<RiverLine> {
        // Every turn's choices go to the messaging layer in one batch.
        val allLinks = ArrayList<String>()
        for (t in roles) allLinks.addAll(t.choices)
        // The call is skipped when no turn has choices.
        if (allLinks.isNotEmpty()) sync.messaging2.registerChoices(allLinks)
        val items = ArrayList<RiverLine>()
        // One divider per matter, titled from the matter roster; no title, no divider.
        val seenMatters = HashSet<String>()
        for (t in roles) {
            // add() is false for a repeated id, so only a matter's first turn can get a divider;
            // if that title is blank, later turns of the matter get none either.
            if (t.matterId != null && seenMatters.add(t.matterId)) {
                val title = sync.devicesById()[t.matterId]?.title
                if (!title.isNullOrBlank()) {
                   items += RiverLine("head_${t.matterId}", ChatSender.Head(title), "", "head_${t.matterId}", headMatterId = t.matterId, at = t.atMs)
                }
            }
            // Attachments come from the MODEL line of the same turn that is still on screen.
            val lived = state.value.lines.firstOrNull {
                // Attachments are not kept on the turns, so they last only while a MODEL line with
                // the same turnId is in the current state.
                it.who == ChatSender.MODEL && it.turnId == t.turnId
            }
            // A turn that answered a choice gets no bubble of its own.
            if (t.fromChoice == null && (t.said.isNotEmpty() || !lived?.attachments.isNullOrEmpty())) {
                items += RiverLine("you_${t.turnId}", ChatSender.MODEL, t.said, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                    speakerBot = t.bot,
                    attachments = lived?.attachments ?: emptyList(),
                    quote = t.quote,
                    botReaction = t.reactions.it,
                    fromChoice = t.fromChoice, fromCard = t.fromCard, at = t.atMs)
            }
            // One bubble per say event, numbered from 1.
            for ((k, s) in t.says.withIndex()) {
                // Seats and reaction keys start at 1: three says give say_T_1, say_T_2 and say_T_3
                // and read reactions.says[1..3].
                items += RiverLine("say_${t.turnId}_${k + 1}", ChatSender.IT, s.text, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() },
                    matterId = s.matterId ?: t.matterId, reaction = t.reactions.says[k + 1], part = s.part, seat = k + 1,
                    speakerBot = t.bot?.takeIf { !it.startsWith("grp_") }, at = s.at ?: t.atMs)
            }
            // Every speaker but the last gets its own bubble; the last one carries the turn's cards.
            val sp = t.speakers
            if (sp.isNotEmpty()) {
                // With three speakers the ids are it_T_sp_0, it_T_sp_1 and then it_T for the last
                // one.
                for ((si, s) in sp.dropLast(1).withIndex()) {
                    items += RiverLine("it_${t.turnId}_sp_$si", ChatSender.IT, s.text, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                        speakerBot = s.bot, speaker = s.name.takeIf { it.isNotBlank() }, at = t.atMs)
                }
                val last = sp.last()
                // The last speaker takes the same it_<turnId> id that the reply bubble would use,
                // so the id of a turn's main bubble stays the same either way.
                items += RiverLine("it_${t.turnId}", ChatSender.IT, last.text, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                    speakerBot = last.bot, speaker = last.name.takeIf { it.isNotBlank() },
                    pages = t.pages, shop = t.shopCards, receipt = t.receiptLines,
                    files = t.files, site = t.botCard, group = t.groupCard,
                    reaction = t.reactions.you, mails = t.mails, webs = t.webs, partners = t.partners,
                    choices = t.choices, emergency = t.emergency, phone = t.phoneAsk, vaultOffer = t.vaultOffer, selfChanges = t.selfChanges,
                    inbound = t.inbound, talk = t.talkCard, envelope = t.envelope,
                    connect = t.connect, apps = t.appCards, models = t.worksOffers,
                    card = t.cardAction, at = t.atMs)
                // Skipping the reply path keeps a turn from getting two lines with the id
                // it_<turnId>.
                continue
            }
            // Otherwise the turn gets its bubble only when it has a reply or any card.
            if (t.reply.isNotEmpty() || t.files.isNotEmpty() || t.botCard != null || t.groupCard != null || t.choices.isNotEmpty() || t.emergency != null || t.inbound != null || t.talkCard != null || t.envelope != null || t.mails.isNotEmpty() || t.webs.isNotEmpty() || t.partners.isNotEmpty() || t.connect != null || t.phoneAsk != null || t.vaultOffer != null || t.selfChanges.isNotEmpty() || t.appCards.isNotEmpty() || t.worksOffers.isNotEmpty() || t.shopCards.isNotEmpty() || t.cardAction != null) {
                // Pages and receipt lines are not in the check, so a turn with only those gets no
                // bubble.
                items += RiverLine("it_${t.turnId}", ChatSender.IT, t.reply, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                    webs = t.webs,
                    mails = t.mails, files = t.files,
                    pages = t.pages, shop = t.shopCards, receipt = t.receiptLines,
                    site = t.botCard, group = t.groupCard,
                    speakerBot = t.bot?.takeUnless { it.startsWith("grp_") },
                    choices = t.choices,
                    reaction = t.reactions.you,
                    emergency = t.emergency,
                    inbound = t.inbound,
                    talk = t.talkCard,
                    envelope = t.envelope,
                    partners = t.partners, connect = t.connect,
                    phone = t.phoneAsk, vaultOffer = t.vaultOffer,
                    selfChanges = t.selfChanges,
                    apps = t.appCards,
                    models = t.worksOffers,
                    card = t.cardAction, at = t.atMs)
            }
        }
        return items
    }

    // Forgets the armed follows, resets the screen state and deletes the chat file.
    fun reset() {
        pendingIds.clear()
        state.value = ChatUiState(backend)
        // The result of delete() is ignored, so a missing file is not an error.
        baseFile.delete()
    }

    // The crew id this backend runs as in its shop; the backend itself when there is no shop.
    suspend fun lookupLabel(sync: SyncManager): String? {
        val dir = dirName ?: return backend
        // The cached shop is used first and is fetched only when it is missing; the result is null
        // when neither gives one.
        val shop = sync.shop.shopsFlow.value[dir] ?: sync.shop.fetchShop(dir) ?: return null
        // Null when no crew member has this backend as its role.
        return shop.crew.firstOrNull { it.role == backend }?.crewId
    }

    // Arms a follow for the matter. No second `follow_<id>` for the same id.
    fun scheduleFollow(
        matterId: String,
        label: String,
        sync: SyncManager,
    ) {
        // A blank id would give every such call the same id, follow_.
        if (matterId.isBlank()) return
        val followId = "follow_$matterId"
        // add() is false when this follow is already armed; reset() is what clears the set.
        if (!pendingIds.add(followId)) return
        // Bumping the tick makes the new state differ from the old one, so StateFlow emits it even
        // when nothing else changes.
        state.value = state.value.copy(
            thinking = ThinkingState(),
            backToEndTick = state.value.backToEndTick + 1,
        )
        scope.launch {
            reconnectLoop(followId, matterId, sync)
        }
    }

    // True when the pages dir holds a `<backend>-<time>.json` file older than [before].
    fun hasExpiredFile(before: Long) =
        getPagesDir()?.listFiles()?.any { f ->
            f.name.startsWith("$backend-") && f.name.endsWith(".json") &&
                (f.name.removePrefix("$backend-").removeSuffix(".json").toLongOrNull()
                    ?: Long.MAX_VALUE) < before
        } == true
}
