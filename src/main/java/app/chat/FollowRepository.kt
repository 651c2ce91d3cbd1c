package app.chat

import app.actions2.MonoApi
import app.model2.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject

class FollowRepository(
    private val api: MonoApi,
    private val scope: CoroutineScope,
) {
    private val _state = MutableStateFlow(ScheduleDeskState())
    internal val states = _state.asStateFlow()

    /** The desk's state under the name the follow-up job writes it. */
    internal val state get() = _state

    // Delayed stops per follow, cancellable while the follow sits in `stopping`.
    private val stopJobs: MutableMap<String, Job> = mutableMapOf()

    // The job started per follow after its run request failed.
    private val failJobs: MutableMap<String, Job> = mutableMapOf()

    // Jobs per run id; cancelled whenever the run is dropped.
    private val pending: MutableMap<String, Job> = mutableMapOf()

    // Single-flight follows refresh per bot: a new one starts only when the previous one is over.
    private val followsJobs: MutableMap<String, Job> = mutableMapOf()

    // The follow-up job per follow when a run request came back without a run id.
    internal val retryJobs: MutableMap<String, Job> = mutableMapOf()

    // One read of the follows or their runs at a time, each answer written before the next request goes out: a running
    // list fetched before a run started never drops the run's wake after a later read put it back.
    private val refreshing = Mutex()

    // "Last" cache, keyed by the scheduled-follow id. Written whenever a fetch returns a follow with a `last`.
    private val lastByFollow: MutableMap<String, LastRun> = mutableMapOf()

    /**
     * Stop a follow on the server and drop it from the board.
     */
    suspend fun stopFollowing(followId: String) {
        // The bot is read before the follow is dropped, because after dropByAccount find can no
        // longer see it.
        val bot = find(followId)?.bot
        try {
            api.client.requestJson(HttpMethod.POST, "/api/mono/v1/follows/$followId/stop", body = JsonObject(emptyMap()))
            dropByAccount(followId)
            bot?.let { refreshFollows(it) }
        } catch (e: Exception) {
            // On failure only the stopping mark goes; the follow stays on the board.
            _state.value = _state.value.copy(stopping = _state.value.stopping - followId)
        }
    }

    /**
     * Forget a run and cancel its job.
     */
    fun forgetPending(runId: String) {
        pending.remove(runId)?.cancel()
        val current = _state.value
        // An unknown run id leaves the state untouched.
        if (runId in current.wakesByRun) {
            _state.value = current.copy(wakesByRun = current.wakesByRun - runId)
        }
    }

    /**
     * Drop a follow and its live runs from every part of the state.
     */
    fun dropByAccount(followId: String) {
        val current = _state.value
        val runIds = current.wakesByRun.values.filter { wake -> wake.followId == followId && wake.failed == null }.map { wake -> wake.runId }.toSet()
        runIds.forEach { runId -> pending.remove(runId)?.cancel() }
        _state.value = current.copy(
            byBot = current.byBot.mapValues { (_, list) -> list.filterNot { item -> item.followId == followId } },
            opened = current.opened - followId,
            stopping = current.stopping - followId,
            wakesByRun = current.wakesByRun - runIds,
            pressed = current.pressed - followId,
            runFailed = current.runFailed - followId,
        )
    }

    fun find(followId: String): ScheduledFollow? = _state.value.findOpened(followId)

    /**
     * Drop the live (not failed) runs with these ids and cancel their jobs.
     */
    fun removeByIds(ids: List<String>) {
        // Empty input, or ids with no live run, leave the state untouched.
        if (ids.isEmpty()) return
        val set = ids.toHashSet()
        val current = _state.value
        val runIds = current.wakesByRun.values.filter { wake -> wake.runId in set && wake.failed == null }.map { wake -> wake.runId }
        if (runIds.isEmpty()) return
        runIds.forEach { runId -> pending.remove(runId)?.cancel() }
        _state.value = current.copy(wakesByRun = current.wakesByRun - runIds.toSet())
    }

    /**
     * Refresh a bot's follows and their live runs; a failure marks the bot unreachable.
     */
    suspend fun refreshFollows(bot: String) = refreshing.withLock {
        try {
            val fetched = ScheduledFollow.sortDays(api.listFollows(bot))
            val current = _state.value
            var wakes = current.wakesByRun
            val running = fetched.mapNotNullTo(HashSet()) { it.running?.runId }
            fetched.forEach { follow ->
                follow.last?.let { lastByFollow[follow.followId] = it }
                val run = follow.running ?: return@forEach
                val prev = wakes[run.runId]
                // An earlier kind for the same run wins over the schedule text, and a run without
                // doing keeps the last known one.
                val kind = prev?.kind ?: follow.whenSpec.text
                val doing = run.doing ?: prev?.doing
                wakes = wakes + (run.runId to Wake(followId = follow.followId, runId = run.runId, bot = follow.bot, title = follow.title, kind = kind, doing = doing, waitingOnMac = run.waitingOnMac))
            }
            // Follows now reported running leave the pressed set.
            _state.value = current.copy(
                byBot = current.byBot + (bot to fetched),
                unreachable = current.unreachable - bot,
                wakesByRun = wakes,
                pressed = current.pressed.filterNotTo(HashSet()) { follow -> fetched.any { follow == it.followId && it.running != null } },
            )
        } catch (e: Exception) {
            _state.value = _state.value.copy(unreachable = _state.value.unreachable + bot)
        }
    }

    /**
     * Fetch one follow and merge it and its live run into the state; on failure fall back to the cached follow.
     */
    suspend fun fetchFollow(followId: String): ScheduledFollow? {
        try {
            val fresh = api.getFollow(followId)
            fresh.last?.let { lastByFollow[followId] = it }
            val current = _state.value
            var existing = current.byBot[fresh.bot].orEmpty()
            if (existing.any { it.followId == followId }) {
                // The fresh copy replaces the follow only if the bot's list already has it. The
                // list is sorted again because the fresh copy may change its place.
                existing = ScheduledFollow.sortDays(existing.map { if (it.followId == followId) fresh else it })
            }
            val byBot = if (existing.isNotEmpty()) current.byBot + (fresh.bot to existing) else current.byBot
            var wakes = current.wakesByRun
            // Merge the follow's live run.
            fresh.running?.let { run ->
                val prev = wakes[run.runId]
                val kind = prev?.kind ?: fresh.whenSpec.text
                val doing = run.doing ?: prev?.doing
                wakes = wakes + (run.runId to Wake(followId = fresh.followId, runId = run.runId, bot = fresh.bot, title = fresh.title, kind = kind, doing = doing, waitingOnMac = run.waitingOnMac))
            }
            _state.value = current.copy(byBot = byBot, opened = current.opened + (followId to fresh), wakesByRun = wakes)
            return fresh
        } catch (e: Exception) { return find(followId) }
    }

    /**
     * Apply [transform] to the follow wherever the state holds it.
     */
    fun updateFollow(followId: String, transform: (ScheduledFollow) -> ScheduledFollow) {
        val current = _state.value
        val opened = current.opened[followId]?.let { current.opened + (followId to transform(it)) } ?: current.opened
        val byBot = current.byBot.mapValues { (_, list) ->
            if (list.any { it.followId == followId }) ScheduledFollow.sortDays(list.map { if (it.followId == followId) transform(it) else it }) else list
        }
        _state.value = current.copy(byBot = byBot, opened = opened)
    }

    // Merges the running list of each bot, once per bot.
    suspend fun refreshRunning(bots: List<String>) { bots.distinct().forEach { bot -> mergeAccounts(bot) } }

    // Reconciles a bot's live runs with the server's running list; a failed fetch changes nothing.
    suspend fun mergeAccounts(bot: String) = refreshing.withLock {
        val reported = runCatching { api.listRunningFollows(bot) }.getOrElse { return@withLock }
        val current = _state.value
        val wakes = current.wakesByRun.toMutableMap()
        val live = reported.mapTo(HashSet()) { it.runId }
        // Drop wakes for runs no longer running, and cancel their jobs.
        val stale = wakes.values.filter { wake -> wake.bot == bot && wake.failed == null && wake.runId !in live }.map { wake -> wake.runId }
        stale.forEach { runId ->
            pending.remove(runId)?.cancel()
            wakes.remove(runId)
        }
        reported.forEach { runtime ->
            val prev = wakes[runtime.runId]
            // An empty title from the server falls back to the earlier entry's title, then the
            // follow's title, then "".
            val title = runtime.title.ifEmpty { prev?.title ?: find(runtime.followId)?.title.orEmpty() }
            // The server's kind wins; the earlier entry's kind is used only when the server sends
            // none.
            val kind = runtime.kind ?: prev?.kind
            wakes[runtime.runId] = runtime.copy(title = title, kind = kind)
        }
        _state.value = current.copy(wakesByRun = wakes)
    }

    /**
     * Start a run of a follow; false when the request fails.
     */
    suspend fun follow(followId: String): Boolean {
        // Already held: nothing to redo.
        if (_state.value.isHeld(followId)) return true
        val follow = find(followId) ?: return false
        // A fade still pending from an earlier failure would otherwise clear the mark of the
        // failure that may follow this attempt.
        failJobs.remove(followId)?.cancel()
        // The follow counts as pressed until a run id arrives or a refresh reports it running. Any
        // earlier failure mark is cleared so the new attempt starts clean.
        _state.value = _state.value.copy(pressed = _state.value.pressed + followId, runFailed = _state.value.runFailed - followId)
        try {
            // A blank run id is treated like a missing one. Both leave the follow pressed and take
            // the background follow-up path below.
            api.runFollow(followId)?.takeUnless { it.isBlank() }?.let { runId ->
                val next = Wake(followId = followId, runId = runId, bot = follow.bot, title = follow.title, kind = follow.whenSpec.text)
                val current = _state.value
                _state.value = current.copy(wakesByRun = current.wakesByRun + (runId to next), pressed = current.pressed - followId)
                scheduleFollowsRefresh(follow.bot)
                return true
            }
            // No run id came back: follow up on the bot in the background.
            val bot = follow.bot
            retryJobs[followId]?.cancel()
            // Only one follow-up per follow: a newer press replaces the older job.
            retryJobs[followId] = scope.launch { pageRetryJob(this@FollowRepository, followId, bot) }
            return true
        } catch (ignored: Exception) {
            // Handled below as a failed request.
        }
        // Reached only when runFollow threw, because both success paths return inside the try.
        val current = _state.value
        _state.value = current.copy(pressed = current.pressed - followId, runFailed = current.runFailed + followId)
        // The failure mark clears itself after SEND_FAILED_FADE_MS unless a new attempt cancels it
        // first.
        failJobs[followId] = scope.launch {
            delay(SEND_FAILED_FADE_MS)
            _state.value = _state.value.copy(runFailed = _state.value.runFailed - followId)
        }
        return false
    }

    // Pause / resume.
    suspend fun setPaused(followId: String, on: Boolean): Boolean {
        val follow = find(followId) ?: return false
        val next = if (on) "on" else "paused"
        // Asking for the state the follow already has sends nothing and counts as success.
        if (follow.state == next) return true
        // Optimistic flip: the board shows the new state before the server confirms it.
        updateFollow(followId) { it.copy(state = next) }
        try {
            if (on) api.client.requestJson(HttpMethod.POST, "/api/mono/v1/follows/$followId/resume", body = JsonObject(emptyMap()))
            else api.client.requestJson(HttpMethod.POST, "/api/mono/v1/follows/$followId/pause", body = JsonObject(emptyMap()))
            // fetchFollow and refreshFollows catch their own errors, so the catch below only
            // covers the pause or resume request.
            fetchFollow(followId)
            refreshFollows(follow.bot)
            return true
        } catch (e: Exception) {
            // Revert the optimistic flip on failure.
            updateFollow(followId) { it.copy(state = follow.state) }
            return false
        }
    }

    /** Save a follow's instructions; unless [overwrite], the known revision goes along as a precondition. */
    suspend fun sendMessage(followId: String, text: String, overwrite: Boolean): EventMarker {
        // Limits apply to the trimmed text, so surrounding whitespace never counts toward the 4000
        // characters.
        val current = text.trim()
        if (current.isEmpty()) return EmptyInstructions
        if (current.length > 4000) return TooLong
        // A null precondition, whether from overwrite or an unknown follow, saves without a
        // revision check.
        val precondition = if (overwrite) null else find(followId)?.instructions?.revision
        return try {
            val saved = api.updateInstructions(followId, current, precondition)
            updateFollow(followId) { it.copy(instructions = saved) }
            val at = System.currentTimeMillis()
            val state = _state.value
            _state.value = state.copy(savedAt = _state.value.savedAt + (followId to at))
            Saved
        } catch (conflict: RevisionConflictException) {
            // The server's current instructions replace the local copy, so the next save carries
            // their revision.
            updateFollow(followId) { it.copy(instructions = conflict.detail) }
            Conflict(conflict.detail)
        } catch (e: Exception) { SaveFailed }
    }

    // Queues a stop for the follow; cancelFollowSchedule undoes it while it waits.
    fun scheduleFollow(followId: String) {
        // A second request while a stop is queued keeps the first timer instead of restarting it.
        if (followId in _state.value.stopping) return
        stopJobs[followId]?.cancel()
        _state.value = _state.value.copy(stopping = _state.value.stopping + followId)
        // The stop reaches the server only after FOLLOW_STOP_HOLD_MS, which leaves
        // cancelFollowSchedule time to undo it.
        stopJobs[followId] = scope.launch { delay(FOLLOW_STOP_HOLD_MS); stopFollowing(followId) }
    }

    // Starts a follows refresh for the bot unless one is still running.
    fun scheduleFollowsRefresh(bot: String) {
        val job = followsJobs[bot]
        // A finished or cancelled job lets a new refresh start; a running one absorbs the request.
        if (job != null && job.isActive) return
        followsJobs[bot] = scope.launch { refreshFollows(bot) }
    }

    fun cancelFollowSchedule(followId: String) {
        stopJobs.remove(followId)?.cancel()
        _state.value = _state.value.copy(stopping = _state.value.stopping - followId)
    }

    /**
     * On success, schedule the run's entry to be forgotten; on failure, mark the entry failed with a message.
     */
    fun finishFollowRequest(runId: String, error: String?, succeeded: Boolean) {
        // A blank run id cannot match any entry, so it is ignored.
        if (runId.isBlank()) return
        val current = _state.value
        val existing = current.wakesByRun[runId]
        if (succeeded) {
            if (existing != null) {
                // A repeated success restarts the fade timer instead of adding a second job.
                pending[runId]?.cancel()
                // A successful run stays visible for FOLLOW_RUN_FADE_MS before it is forgotten.
                pending[runId] = scope.launch { delay(FOLLOW_RUN_FADE_MS); forgetPending(runId) }
            }
            return
        }
        // A null or blank error falls back to a fixed message.
        val message = error?.takeUnless { it.isBlank() } ?: "Didn't go through."
        // Runs without an entry are not added just to show a failure.
        if (existing != null) {
            val failed = existing.copy(failed = message, failedAtMs = System.currentTimeMillis())
            _state.value = current.copy(wakesByRun = current.wakesByRun + (runId to failed))
        }
    }

    /**
     * Record a run for a follow, reusing what an existing entry for the run already knows, then refresh the bot's follows. [kind] wins over what the entry or the follow has.
     */
    fun addFollowEntry(bot: String, followId: String, runId: String, kind: String?) {
        if (runId.isBlank()) return
        val existing = _state.value.wakesByRun[runId]
        // An empty title on the existing entry counts as missing, just like a missing entry.
        val title = existing?.title?.takeIf { it.isNotEmpty() } ?: find(followId)?.title.orEmpty()
        val kind = kind ?: existing?.kind ?: find(followId)?.whenSpec?.text
        val entry = Wake(followId = followId, runId = runId, bot = bot, title = title, kind = kind, doing = existing?.doing, waitingOnMac = existing?.waitingOnMac)
        val current = _state.value
        // Recording the run ends the pressed phase for the follow.
        _state.value = current.copy(wakesByRun = current.wakesByRun + (runId to entry), pressed = current.pressed - followId)
        scheduleFollowsRefresh(bot)
    }
}

/** How long a run request's failure mark shows. */
private const val SEND_FAILED_FADE_MS = 4_000L

/** How long a stop waits (and can be taken back) before it reaches the server. */
private const val FOLLOW_STOP_HOLD_MS = 4_000L

/** How long a finished run stays on the desk. */
private const val FOLLOW_RUN_FADE_MS = 12_000L
