package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The matters handed to another bot that have not gone yet (SyncManager.cacheManager). Each waiting hand-off has a job
 * in [cacheJobRegistry] that lets it go after a short wait; when the app stops, MainActivity cancels those jobs and
 * expires what is still pending at once.
 */
class PendingHandStore(val scope: CoroutineScope, private val prefs: android.content.SharedPreferences? = null) {
    @JvmField
    val pendingState = MutableStateFlow(HandDeskState())

    @JvmField
    val cacheJobRegistry = LinkedHashMap<String, Job>()

    /** The matters whose hand-off is on its way to the server: an undo leaves their pending entry alone. */
    @JvmField
    val inFlight = HashSet<String>()

    /** Keeps [pending] in the app's settings ("pending_hands": matter id, bot and slug a line), as pendingState holds it. */
    fun savePending(pending: Map<String, PendingHand>) {
        prefs?.edit()?.putString("pending_hands", pending.values.joinToString("\n") { "${it.matterId}\t${it.bot.orEmpty()}\t${it.slug}" })?.apply()
    }

    /** The bot whose river [matter] is in now: the one it is being handed to while that waits, else its own. */
    fun textFor(matter: app.model.Matter): String = pendingState.value.pending[matter.matterId]?.slug ?: matter.bot

    /** Lets the hand-offs of [ids] go now: they leave the pending map. */
    suspend fun expirePending(ids: List<String>, sync: SyncManager) {
        val state = pendingState.value
        pendingState.value = state.copy(pending = state.pending - ids.toSet())
    }

    /**
     * The hand-off of [matterId] goes now: the matter is handed to its bot on the server and leaves the pending map;
     * when the server refuses, the matter is marked failed.
     */
    suspend fun resolveMatter(sync: SyncManager, matterId: String) {
        val hand = pendingState.value.pending[matterId] ?: return
        cacheJobRegistry.remove(matterId)?.cancel()
        inFlight += matterId
        try {
            sync.authTokenStore.handOffMatter(matterId, hand.slug)
            pendingState.value = pendingState.value.let { it.copy(pending = it.pending - matterId, failed = it.failed - matterId) }
            sync.refresh()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            pendingState.value = pendingState.value.let { it.copy(pending = it.pending - matterId, failed = it.failed + matterId) }
        } finally {
            inFlight -= matterId
        }
    }
}
