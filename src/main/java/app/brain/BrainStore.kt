/*
 * Keeps the Brain folder of .md pages and the sync ledger in sync.json, and mirrors both in memory
 * as texts and state. Local edits go through writePage, which writes the file and queues one op
 * per page. acknowledgeOps drops ops the server confirmed and records their revisions.
 * applyChanges writes remote changes, except on pages that still have an unsent op. The mutators
 * take lock, change texts and state together and persist the ledger with saveSyncState; all but
 * setDevice also publish a new BookSnapshot to snapshots.
 */
package app.brain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.time.Instant
import java.util.UUID

class BrainStore(
    val root: File,
) {
    private val brainDir = File(root, "Brain")
    private val syncFile = File(root, "sync.json")

    /**
     * Guards texts, state and snapshotSeq; enqueueOp, saveSnapshot and saveSyncState do not take
     * it, and here they are only called while it is held.
     */
    internal val lock = Any()
    /**
     * Maps a page path relative to Brain to the page text; it only ever gets paths that passed
     * isValidPagePath.
     */
    private val texts = LinkedHashMap<String, String>()
    internal var state = Ledger()

    /**
     * Counts published snapshots, so each BookSnapshot gets a new revision even when its pages are
     * unchanged.
     */
    private var snapshotSeq = 0L
    private val snapshotStore = MutableStateFlow(BookSnapshot(emptyMap(), emptySet(), 0, 0L))
    val snapshots: StateFlow<BookSnapshot> = snapshotStore.asStateFlow()

    init {
        val json = Json { ignoreUnknownKeys = true }
        brainDir.mkdirs()
        synchronized(lock) {
            if (syncFile.exists()) {
                // If sync.json is missing or fails to parse, state stays the default Ledger and
                // the error is dropped.
                runCatching {
                    val root = json.parseToJsonElement(syncFile.readText()).jsonObject
                    state = SyncStateParser.parse(root)
                }
            }
            // Ledger written under older path rules: start again from seq 0.
            if (state.pathRules < 2) {
                // Only lastSeq and pathRules change, so the next pull asks for all changes again
                // while revs and pending ops are kept.
                state = state.copy(lastSeq = 0, pathRules = 2)
                saveSyncState()
            }
            texts.clear()
            // Falls back to the absolute path if canonicalization throws.
            val rootPath = runCatching { brainDir.canonicalPath }.getOrDefault(brainDir.absolutePath)
            brainDir.walkTopDown()
                .filter { it.isFile && it.extension == "md" }
                .forEach {
                    val p = runCatching { it.canonicalPath }.getOrDefault(it.absolutePath)
                    // Canonical paths resolve links, so a file whose real path lies outside Brain
                    // fails this check. Example: root /d/Brain and file /d/Brain/a/b.md give the
                    // key a/b.md.
                    if (!p.startsWith("$rootPath/")) return@forEach
                    val rel = p.removePrefix("$rootPath/")
                    if (!isValidPagePath(rel)) return@forEach
                    // An unreadable file is left out instead of failing the whole load.
                    val text = runCatching { it.readText() }.getOrNull() ?: return@forEach
                    texts[rel] = text
                }
            saveSnapshot()
        }
    }

    private fun writeAtomically(file: File, content: String) {
        file.parentFile?.mkdirs()
        // The text goes to a sibling .tmp file and is renamed over the target, so a crash
        // mid-write leaves the old file whole. If the rename fails, the target is written directly
        // and the .tmp is removed.
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeText(content)
        if (!tmp.renameTo(file)) {
            file.writeText(content)
            tmp.delete()
        }
    }

    fun readPage(path: String): String? = synchronized(lock) { texts[path] }

    fun writePage(
        path: String,
        text: String,
    ) {
        synchronized(lock) {
            if (!isValidPagePath(path)) return
            // Unchanged text queues no op and publishes no snapshot.
            if (texts[path] == text) return
            texts[path] = text
            writeAtomically(File(brainDir, path), text)
            // The op is queued after the file is written; enqueueOp also saves the ledger.
            enqueueOp(path, OpKind.Write, text)
            saveSnapshot()
        }
    }

    fun applyChanges(changes: List<BrainChange>) {
        synchronized(lock) {
            var maxSeq = state.lastSeq
            val newRevs = state.revs.toMutableMap()
            val pendingPaths = state.pending.mapTo(HashSet()) { it.path }
            // Changes are applied in seq order, so a later change to the same path wins. Example:
            // seq 7 and 6 arriving in that order are applied as 6, then 7.
            for (change in changes.sortedBy { it.seq }) {
                // lastSeq moves past every change, including ones skipped below, so they are not
                // fetched again.
                if (change.seq > maxSeq) maxSeq = change.seq
                if (!isValidPagePath(change.path)) continue
                // A page with an unsent local op keeps its local text and its old rev.
                if (pendingPaths.contains(change.path)) continue
                newRevs[change.path] = change.rev
                if (change.deleted) {
                    texts.remove(change.path)
                    File(brainDir, change.path).delete()
                } else {
                    // The rev is already recorded here, so a change that is not a delete but has
                    // null text moves the rev and leaves the page as it is.
                    val text = change.text ?: continue
                    texts[change.path] = text
                    writeAtomically(File(brainDir, change.path), text)
                }
            }
            state = state.copy(lastSeq = maxSeq, revs = newRevs)
            saveSyncState()
            saveSnapshot()
        }
    }

    fun enqueueOp(
        path: String,
        kind: OpKind,
        text: String?,
    ) {
        // One pending op per path: a new write replaces the older op but keeps its baseRev.
        // Example: revs[a.md]=3 and two writes before any ack leave one op with baseRev 3 and the
        // second text.
        val existing = state.pending.firstOrNull { it.path == path }
        // A path with no known rev starts from 0.
        val baseRev = existing?.baseRev ?: (state.revs[path] ?: 0)
        val filtered = state.pending.filter { it.path != path }
        // The opId is op_ followed by the 32 lowercase hex digits of a random UUID.
        val opId = "op_" + UUID.randomUUID().toString().replace("-", "").lowercase()
        val op =
            BrainOp(
                opId = opId,
                deviceId = state.deviceId,
                path = path,
                kind = kind,
                baseRev = baseRev,
                text = text,
                to = null,
                at = Instant.now().toString(),
            )
        state = state.copy(pending = filtered + op)
        saveSyncState()
    }

    fun acknowledgeOps(results: ArrayList<BrainOpResult>) {
        synchronized(lock) {
            val newPending = state.pending.toMutableList()
            val newRevs = state.revs.toMutableMap()
            for (r in results) {
                // Results without an opId, or for an op that is no longer pending, are ignored.
                val opId = r.opId ?: continue
                val op = newPending.firstOrNull { it.opId == opId } ?: continue
                newPending.removeAll { it.opId == opId }
                // An acked op is dropped even when its result has no rev; the page's rev then
                // stays as it was.
                val rev = r.rev ?: continue
                newRevs[op.path] = rev
            }
            state = state.copy(pending = newPending, revs = newRevs)
            saveSyncState()
            saveSnapshot()
        }
    }

    fun getState(): Ledger = synchronized(lock) { state }

    /**
     * The device the ops are written for. Ops queued while no device was known (device "") are this device's too.
     */
    fun setDevice(deviceId: String) {
        synchronized(lock) {
            // Nothing is saved when the device is unchanged and no op still has an empty device.
            if (state.deviceId == deviceId && state.pending.none { it.deviceId.isEmpty() }) return
            state = state.copy(
                deviceId = deviceId,
                pending = state.pending.map { if (it.deviceId.isEmpty()) it.copy(deviceId = deviceId) else it },
            )
            saveSyncState()
        }
    }

    fun reset() {
        synchronized(lock) {
            // Deletes every page file and replaces the ledger with a new Ledger that has an empty
            // device.
            brainDir.deleteRecursively()
            brainDir.mkdirs()
            texts.clear()
            state = Ledger(deviceId = "")
            saveSyncState()
            saveSnapshot()
        }
    }

    internal fun saveSnapshot() {
        snapshotSeq += 1
        // pages is a copy of texts, so later edits do not change a snapshot that has already been
        // published.
        snapshotStore.value =
            BookSnapshot(
                pages = texts.toMap(),
                pendingPaths = state.pending.mapTo(HashSet()) { it.path },
                lastSeq = state.lastSeq,
                revision = snapshotSeq,
            )
    }

    internal fun saveSyncState() {
        // The whole ledger is rewritten on each call, through writeAtomically.
        val root =
            buildJsonObject {
                put("deviceID", JsonPrimitive(state.deviceId))
                put("lastSeq", JsonPrimitive(state.lastSeq))
                put(
                    "revs",
                    buildJsonObject {
                        for ((key, value) in state.revs) put(key, JsonPrimitive(value))
                    },
                )
                put("pending", JsonArray(state.pending.map { it.toJson() }))
                put("pathRules", JsonPrimitive(state.pathRules))
            }
        writeAtomically(syncFile, root.toString())
    }
}
