package app.chat

import json.EventSink
import json.JsonValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.io.File

class MessageJson(
    val baseFile: File,
    val scope: CoroutineScope,
    val dirName: String?,
    val codec: EventSink,
    val state: MutableStateFlow<ChatUiState>,
    val pendingIds: HashSet<String>,
    val backend: String,
) {
    // Set when a refresh was skipped because replies were still pending.
    var active: Boolean = false

     suspend fun loadOlderPages(sync: SyncManager, page: Int): Int {
      // Only one earlier-page load runs at a time.
      if (state.value.loadingEarlier) return 0
      val chatId = backendLabel(sync) ?: return 0
      // Lines with a zero timestamp are skipped; with no dated line, every saved or fetched
      // exchange counts as older.
      val oldest = state.value.lines.firstOrNull { it.atMs > 0 }?.atMs ?: Long.MAX_VALUE
      state.value = state.value.copy(loadingEarlier = true)
      if (sync.isSignedIn()) {
        try {
            val page = sync.apiClient.getConversation(chatId, before = oldest, limit = page)
            val fetched = buildItems(page.exchanges.sortedByDescending { it.startedAtMs }, sync)
            // Fetched exchanges already on screen are matched by turnId and dropped.
            val seen = state.value.lines.map { it.turnId }.toSet()
            val older = fetched.filterTo(ArrayList()) { it.turnId !in seen }
            if (older.isNotEmpty()) savePages(older)
            state.value = state.value.copy(
                lines = state.value.lines + older,
                hasEarlier = page.more || hasExpiredFile(oldest),
                loadingEarlier = false,
            )
            saveSnapshot()
            return older.size
        } catch (_: Exception) {}
      }
    // Fall back to the locally saved pages older than the oldest line on screen,
    // stopping once enough new lines were collected.
    val seen = state.value.lines.map { it.id }.toSet()
    val seenTurns = state.value.lines.map { it.turnId }.toSet()
    val fresh = ArrayList<RiverLine>()
    for (file in getPagesDir()
        ?.listFiles()
        ?.filter { it.name.startsWith("$backend-") && it.name.endsWith(".json") }
        ?.sortedByDescending { it.name }
        .orEmpty()) {
        val started = file.name.removePrefix("$backend-").removeSuffix(".json").toLongOrNull() ?: continue
        // Page files are named after their newest line, so a page at or after the oldest shown
        // line holds nothing older.
        if (started >= oldest) continue
        // An unreadable or malformed page counts as empty.
        val lines = runCatching {
            JsonValues.toJsonArray(codec.decode(file.readText(Charsets.UTF_8)))
                .mapNotNull { (it as? JsonObject)?.let(::parse) }
        }.getOrDefault(emptyList())
        val news = lines.filter { it.atMs < oldest && it.id !in seen && it.turnId !in seenTurns }
        if (news.isNotEmpty()) {
            fresh.addAll(news)
            // A whole page is added before this check, so the result can exceed the requested page
            // size.
            if (fresh.size >= page) break
        }
    }
    val older = fresh.sortedBy { it.atMs }
    state.value = state.value.copy(
        lines = state.value.lines + older,
        hasEarlier = older.isNotEmpty() && hasExpiredFile(older.last().atMs),
        loadingEarlier = false,
    )
    return older.size
}

      suspend fun refreshFromNetwork(sync: SyncManager, page: Int) {
        if (!sync.isSignedIn()) return
        if (pendingIds.isNotEmpty()) {
            active = true
            return
        }
        val chatId = backendLabel(sync) ?: return
        state.value = state.value.copy(hydrating = true)
        try {
                val recent =
                sync.apiClient.getConversation(chatId, before = null, limit = page)
        // Replies still pending: leave the lines alone and refresh later.
        if (pendingIds.isNotEmpty()) {
            active = true
            state.value = state.value.copy(hydrating = false)
            return
        }
            val fresh = buildItems(recent.exchanges.sortedBy { it.startedAtMs }, sync)
            // Unsent lines that the server does not know yet stay in front.
            val failed = state.value.lines.filter {
                // Model lines that failed to send and have no server turn yet are kept, placed
                // ahead of the fresh server lines.
                it.who == ModelKey && it.unsent != null
                    &&
                    fresh.none { global -> global.turnId == it.turnId }
            }
            val merged = failed + fresh
            val before = state.value.lines.lastOrNull { it.who == ItSender }
            val after = merged.lastOrNull { it.who == ItSender }
            val anotherTurn = after != null && before != null && after.turnId != before.turnId
            val current = state.value
            // A new last ItSender turn moves the writing marker to its line; the same turn keeps
            // the marker only if it was on the old line, whose id may differ after rebuilding.
            val writing = when {
                anotherTurn -> after!!.id
                after != null
                    &&
                    before != null
                    &&
                    after.turnId == before.turnId
                    &&
                    current.writingLineId == before.id
                    -> after.id

                else -> current.writingLineId
            }
            // The writing timer restarts only when a different turn became the last one.
            val writingStarted = if (anotherTurn) System.currentTimeMillis() else current.writingStartedMs
            state.value = current.copy(
                lines = merged,
                writingLineId = writing,
                writingStartedMs = writingStarted,
                hasEarlier = recent.more,
                hydrating = false,
            )
            sync.analytics.removeByIds(recent.exchanges.map { it.runId })
            saveSnapshot()
            return
    } catch (_: Exception) {
        // A failed refresh keeps the current history on screen.
    }
        state.value = state.value.copy(hydrating = false)
}

    fun appendRecent(refs: List<DraftAttachment>) {
    if (refs.isEmpty()) return
    val existing = state.value.draftAttachments
    val taken = existing.map { it.fileId }.toHashSet()
    // New references go first, duplicates by fileId are dropped, and only 20 are kept, so the
    // oldest existing ones fall off.
    val merged = (refs.filter { it.fileId !in taken } + existing).take(20)
    state.value = state.value.copy(draftAttachments = merged)
}


     fun updateNote(lineId: String, text: String, sync: SyncManager) {
    val replaced = state.value.lines.firstOrNull { it.id == lineId } ?: return
    // Setting the same reaction again clears it.
    val note = if (replaced.reactionYou == text) null else text
    transformItem(lineId) { it.copy(reactionYou = note) }
    saveSnapshot()
        scope.launch {
        sync.exchangeStore.inserttextAndallMemories(
            replaced.copy(reactionYou = text),
            targetPath = targetPath(),
        )
    }
}

    fun startFetch(line: RiverLine, sync: SyncManager) {
      // A line already being polled is not polled twice.
      if (!pendingIds.add(line.id)) return
    state.value = state.value.copy(thinking = ThinkingState())
        scope.launch {
        while (true) {
            try {
                val recent =
                    sync.apiClient.getConversation(backend, before = null, limit = 100)
                val turn = recent.exchanges.firstOrNull { it.turnId == line.turnId }
                if (turn != null && turn.responseReceivedAtMs != null) {
                    applyServerTiming(line.id,line.turnId,turn)
                    buildItems(listOf(turn), sync).getOrNull(0)?.let { finished -> transformItem(line.id){finished} }
                    sync.analytics.removeByIds(listOf(line.id))
                if (state.value.viewing) {
                    refreshFromNetwork(sync, page = 1)
                }
                break
            }
            } catch (_: Exception) {
                // The reply is asked for again after a short wait.
            } finally {
                pendingIds.remove(line.id)
            }
                // Polls every 2 seconds until the server reports a response time for this turn.
                delay(2000)
        }
        state.value = state.value.copy(thinking = null)
    }
}

    fun replaceSource(fileId:String, replacement: DraftAttachment)
                    {
    val current = state.value
    val updated = current.draftAttachments.map { if (it.fileId == fileId) replacement else it }
    state.value = current.copy(draftAttachments = updated)
}


    fun saveSnapshot(){
        // The last 120 lines are taken now, so the background write uses this fixed list.
        val lines = state.value.lines.takeLast(120)
        scope.launch(Dispatchers.IO) {
        RiverMarkdownFile.write(baseFile, rootDir(), lines)
    }
}

    // Writes the lines as one page file named after the newest line's timestamp.
fun savePages(lines: ArrayList<RiverLine>) {
    val dir = getPagesDir() ?: return
    // An empty list writes no file; a page with the same newest timestamp is overwritten.
    val ended = lines.maxOfOrNull { it.atMs } ?: return
    runCatching {
        dir.mkdirs()
        File(dir, "$backend-$ended.json").writeText(
            JsonArray(lines.map { toJson(it) }).toString(),
            Charsets.UTF_8,
        )
    }
}

    /**
 * Where this backend's old pages are kept: "river-pages" next to the base file,
 * in a subfolder named after the base file when a directory name is set.
 */
fun getPagesDir(): File? {
    val conversations = baseFile.parentFile ?: return null
    if (dirName == null) return File(conversations, "river-pages")
    // Example: with baseFile /x/chat.md and a dirName set, pages go to /x/river-pages/chat.
    return File(File(conversations, "river-pages"), baseFile.name.substringBeforeLast("."))
}

     fun incrementRevision() {
    state.value = state.value.copy(
        backToEndTick = state.value.backToEndTick + 1
    )
}
}
