/*
 * Runs one suspend body against a SyncManager, chosen by the integer kind given at construction.
 * The class is itself a suspend (CoroutineScope) -> Unit, so an instance can be passed directly as
 * a coroutine block. invoke ignores its scope and calls run, and each branch reaches data and
 * services only through owner. Fields on owner, such as pendingChanges, flushJob and restartJob,
 * are read and written here as well as on the owner.
 */
package app.actions2

import app.brain.today
import app.chat.SyncManager
import app.flags.StoreFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/** Coroutine bodies launched by SyncManager; [expectedKind] selects which one runs. */
class ResumableTask(private val owner: SyncManager, private val expectedKind: Int) : suspend (CoroutineScope) -> Unit {

    /** As its launchers build it (`launch(block = ResumableTask(sync, null, kind))`): the continuation slot is unused. */
    constructor(owner: SyncManager, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, expectedKind: Int) : this(owner, expectedKind)

    /**
     * The scope argument is dropped, so a body's behaviour does not depend on which scope launched
     * it.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * An Int with no branch of its own, including negative values, falls to else and runs
     * cardsStore.performSync, the same as kinds 8 to 13, 20 and 23.
     */
    suspend fun run() {
        when (expectedKind) {
            0 ->
                owner.messaging.refreshAccount()
            6 -> {
                owner.cardSync.syncDeviceCapabilities(owner.context)
            }
            1 -> {
                owner.messaging.refreshAccount()
                owner.navigator.fetchMembership()
            }
            2 -> {
                owner.messaging.refreshAccount()
            }
            3 -> {
                owner.messaging.refreshAccount()
            }
            4 -> {
                owner.messaging.refreshAccount()
            }
            5 -> {
                owner.navigator.reset()
                owner.navigator.fetchMembership()
            }
            7 -> {
                owner.refresh()
            }
            8 -> {
                owner.cardsStore.performSync()
            }
            9 -> {
                owner.cardsStore.performSync()
            }
            10 -> {
                owner.cardsStore.performSync()
            }
            11 -> {
                owner.cardsStore.performSync()
            }
            12 -> {
                owner.cardsStore.performSync()
            }
            13 -> {
                owner.cardsStore.performSync()
            }
            14 -> {
                owner.sendHandledNotifications()
            }
            15 -> {
                // Returns before any step when the owner is not logged in, so nothing is reset or
                // reloaded in that case.
                if (!owner.isLoggedIn) return
                // The safe call skips cancel when no restart job is set, and the field is cleared
                // either way before resetState runs.
                owner.restartJob?.cancel()
                owner.restartJob = null
                owner.resetState()
                owner.sendHandledNotifications()
                owner.reload(true)
                owner.cardSync.reload()
                owner.cardSync.applySettings(owner.cardSettings)
            }
            16 -> {
                owner.cardSync.syncDeviceCapabilities(owner.context)
                owner.applyCardState()
            }
            17 -> {
                // Each call below is suspended on in turn, so all of them start only after
                // awaitReady returns.
                owner.awaitReady()
                owner.sendHandledNotifications()
                owner.reload(true)
                owner.syncProfile()
                owner.loadToday(today(), null)
                owner.loadOpenItems()
                owner.messaging.refreshAccount()
                // The value is read after refreshAccount has returned, so hasItems is set from the
                // account state at that point.
                val state = owner.messaging.accountState.value
                // global flag: whether the account currently has any items
                StoreFlags.hasItems = state.shops.isNotEmpty()
                // shop.load runs only when currentKey holds a non-null value.
                owner.currentKey.value?.let { owner.shop.load(it) }
                owner.startBrainSync()
                owner.cardSync.syncDeviceCapabilities(owner.context)
                owner.cardSync.prepare()
                owner.cardSync.reload()
                owner.cardSync.applySettings(owner.cardSettings)
                owner.applyCardState()
                owner.groups.fetchGroups()
                owner.applyLibraryState()
                owner.libraryRepository.refresh()
                owner.history.reload()
            }
            18 -> {
                // debounce, then hand over the collected changes in one batch
                delay(250L)
                // The set is built before clear, so it is a separate snapshot and duplicates
                // collapse; for example, pending a, b, a becomes {a, b}.
                val changes = owner.pendingChanges.toSet()
                owner.pendingChanges.clear()
                // flushJob is set to null before handleChanges runs, so while the batch is being
                // handled the owner holds no flush job.
                owner.flushJob = null
                owner.handleChanges(changes)
            }
            19 -> {
                owner.cardSync.syncDeviceCapabilities(owner.context)
            }
            20 -> {
                owner.cardsStore.performSync()
            }
            21 -> {
                owner.groups.fetchGroups()
            }
            22 -> {
                owner.walletRepository.refreshWallet()
            }
            23 -> {
                owner.cardsStore.performSync()
            }
            24 -> {
                owner.refresh()
            }
            25 -> {
                owner.refresh()
            }
            26 -> {
                owner.refresh()
            }
            27 -> {
                owner.connectionRepository.refreshConnections()
                owner.connectionRepository.refreshMarket()
            }
            28 -> {
                owner.shop.fetchOutboundRules()
            }
            else -> {
                owner.cardsStore.performSync()
            }
        }
    }
}
