// Stand-in for Mono's server (it can't be had): brain sync — a device pushes ops (write, delete,
// move) against a base revision and pulls the root's change log after a sequence number. A write
// on an older revision is merged (the newer text, then the pushed lines it lacks). A test's own
// call (wipe) makes the next push or pull answer wipe=true with the root emptied. The evening's
// question (tonight): the question is the first line of the day page's 它想问 section; an answer
// is written into the day page under 你（晚上） as the server's own change, or the evening is skipped.
package stubs.backend

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonObject

class BrainRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Doc(var rev: Int, var text: String?, var deleted: Boolean)
    class Change(val seq: Int, val path: String, val rev: Int, val deleted: Boolean, val text: String?) {
        fun json() = obj("seq" to seq, "path" to path, "rev" to rev, "deleted" to deleted, "text" to text)
    }

    class Root {
        val docs = LinkedHashMap<String, Doc>()
        val changes = ArrayList<Change>()
        val results = HashMap<String, JsonObject>()
        var wipePending = false
    }

    private val roots = HashMap<String, Root>()

    fun root(account: Account, rootId: String): Root = roots.getOrPut(account.id + "/" + rootId) { Root() }

    /** The next push or pull of this root answers wipe=true, and the root starts empty. */
    fun wipe(email: String, rootId: String) = synchronized(backend.lock) {
        root(backend.accountByEmail(email) ?: error("no account $email"), rootId).wipePending = true
    }

    /** Days whose evening question was skipped, by account id. */
    private val skipped = HashMap<String, MutableSet<String>>()

    /** The server writes [path] of the account's book itself (as it does with an evening's answer); devices pull it. */
    fun serverWrite(account: Account, path: String, text: String) = synchronized(backend.lock) {
        val root = root(account, "mono")
        val d = root.docs.getOrPut(path) { Doc(0, null, false) }
        d.rev += 1
        d.text = text
        d.deleted = false
        root.changes += Change(root.changes.size + 1, path, d.rev, false, text)
        state.emit(account, "brain.ops", obj("root_id" to "mono"))
        // A day page holds the evening's question: the stream tells of tonight too.
        if (path.startsWith("days/")) state.emit(account, "tonight", obj("day" to path.removePrefix("days/").removeSuffix(".md")))
    }

    /** The evening's answer [line] for [day] goes into the day page under 你（晚上）, stamped with the time. */
    fun eveningAnswer(account: Account, day: String, line: String) {
        val path = "days/${day.ifEmpty { LocalDate.now().toString() }}.md"
        val lines = root(account, "mono").docs[path]?.text?.takeIf { it.isNotEmpty() }?.split("\n")?.toMutableList() ?: mutableListOf()
        var at = lines.indexOf("## 你（晚上）")
        if (at < 0) { lines += "## 你（晚上）"; at = lines.size - 1 }
        var end = at + 1
        while (end < lines.size && !lines[end].startsWith("## ")) end++
        lines.add(end, "- " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")) + " " + line)
        serverWrite(account, path, lines.joinToString("\n"))
    }

    override fun register(router: Router) {
        // chosen: GET …/brain/tonight?day= → {day, state: none|open|answered|skipped, question?, reason?, answered?}
        router.get("$API/brain/tonight") { c ->
            val day = c.query("day") ?: LocalDate.now().toString()
            val page = root(c.account, "mono").docs["days/$day.md"]?.text.orEmpty().split("\n")
            val asked = page.dropWhile { it != "## 它想问" }.drop(1).firstOrNull { it.startsWith("- ") }
                ?.removePrefix("- ")?.replace(Regex("^\\d\\d:\\d\\d "), "")?.split(" —— ", limit = 2)
            val answered = backend.part<PushRoutes>().tonight[c.account.id]?.get(day)
            val state = when {
                answered != null -> "answered"
                day in skipped[c.account.id].orEmpty() -> "skipped"
                asked != null -> "open"
                else -> "none"
            }
            c.send(obj("day" to day, "state" to state, "question" to asked?.get(0), "reason" to asked?.getOrNull(1), "answered" to answered))
        }
        // chosen: POST …/brain/tonight/skip {day?} → {day, state: "skipped"}
        router.post("$API/brain/tonight/skip") { c ->
            val day = c.body().str("day") ?: LocalDate.now().toString()
            skipped.getOrPut(c.account.id) { HashSet() } += day
            state.emit(c.account, "tonight", obj("day" to day))
            c.send(obj("day" to day, "state" to "skipped"))
        }
        // POST …/brain/roots/{rootId}/ops {ops:[{op_id, device_id, path, kind, base_rev, text?, to?, at}]} (≤100)
        router.post("$API/brain/roots/{rootId}/ops") { c ->
            val ops = c.body().arr("ops")?.mapNotNull { it as? JsonObject } ?: throw Fail(400, "OPS_REQUIRED")
            if (ops.size > 100) throw Fail(400, "TOO_MANY_OPS")
            val rootId = c.param("rootId")
            val root = root(c.account, rootId)
            if (takeWipe(c.account, rootId)) {
                c.send(obj("results" to emptyList<Any>(), "wipe" to true))
                return@post
            }
            val before = root.changes.size
            val devices = HashSet<String>()
            val results = ops.mapNotNull { op ->
                val opId = op.str("op_id") ?: return@mapNotNull null
                root.results.getOrPut(opId) { apply(c.account, root, op).also { op.str("device_id")?.let(devices::add) } }
            }
            devices.mapNotNull { state.devices[it] }.forEach {
                it.lastSyncedAt = System.currentTimeMillis()
                it.state = "up_to_date"
            }
            if (root.changes.size > before) {
                state.emit(c.account, "brain.ops", obj("device_id" to devices.firstOrNull(), "root_id" to rootId))
            }
            c.send(obj("results" to results, "wipe" to false))
        }
        // GET …/brain/roots/{rootId}/ops?after=<seq>&limit=<n> → {changes, more, wipe}
        router.get("$API/brain/roots/{rootId}/ops") { c ->
            val rootId = c.param("rootId")
            if (takeWipe(c.account, rootId)) {
                c.send(obj("changes" to emptyList<Any>(), "more" to false, "wipe" to true))
                return@get
            }
            val after = c.query("after")?.toIntOrNull() ?: 0
            val limit = (c.query("limit")?.toIntOrNull() ?: 100).coerceIn(1, 500)
            val fresh = root(c.account, rootId).changes.filter { it.seq > after }
            c.send(obj("changes" to fresh.take(limit).map { it.json() }, "more" to (fresh.size > limit), "wipe" to false))
        }
    }

    private fun takeWipe(account: Account, rootId: String): Boolean {
        val root = root(account, rootId)
        if (!root.wipePending) return false
        roots[account.id + "/" + rootId] = Root()
        return true
    }

    private fun apply(account: Account, root: Root, op: JsonObject): JsonObject {
        val opId = op.str("op_id")
        fun refused(why: String) = obj("op_id" to opId, "refused" to why)
        val device = state.devices[op.str("device_id")]
        if (device == null || device.account !== account || device.state == "signed_out") return refused("DEVICE_UNKNOWN")
        val path = op.str("path")?.takeIf { it.isNotBlank() } ?: return refused("PATH_INVALID")
        val baseRev = op.int("base_rev") ?: 0
        val doc = root.docs[path]
        fun record(p: String, d: Doc): Change =
            Change(root.changes.size + 1, p, d.rev, d.deleted, d.text).also { root.changes += it }
        when (op.str("kind")) {
            "write" -> {
                val text = op.str("text") ?: return refused("TEXT_REQUIRED")
                val current = doc?.rev ?: 0
                if (baseRev > current) return refused("BASE_REV_UNKNOWN")
                val merged = doc != null && baseRev < current && !doc.deleted && doc.text != text
                val newText = if (merged) merge(doc!!.text.orEmpty(), text) else text
                val d = doc ?: Doc(0, null, false).also { root.docs[path] = it }
                d.rev = current + 1
                d.text = newText
                d.deleted = false
                val ch = record(path, d)
                return obj("op_id" to opId, "seq" to ch.seq, "rev" to d.rev, "merged" to merged,
                    "note_line" to if (merged) "Merged with a newer copy from another device." else null)
            }
            "delete" -> {
                if (doc == null || doc.deleted) return refused("NOT_FOUND")
                doc.rev += 1
                doc.deleted = true
                doc.text = null
                val ch = record(path, doc)
                return obj("op_id" to opId, "seq" to ch.seq, "rev" to doc.rev, "merged" to false)
            }
            "move" -> {
                val to = op.str("to")?.takeIf { it.isNotBlank() } ?: return refused("PATH_INVALID")
                if (doc == null || doc.deleted) return refused("NOT_FOUND")
                val target = root.docs[to]
                if (target != null && !target.deleted) return refused("PATH_TAKEN")
                val text = doc.text
                doc.rev += 1
                doc.deleted = true
                doc.text = null
                record(path, doc)
                val t = target ?: Doc(0, null, false).also { root.docs[to] = it }
                t.rev += 1
                t.text = text
                t.deleted = false
                val ch = record(to, t)
                return obj("op_id" to opId, "seq" to ch.seq, "rev" to t.rev, "merged" to false)
            }
            else -> return refused("KIND_UNKNOWN")
        }
    }

    private fun merge(newer: String, pushed: String): String {
        val have = newer.lines().toSet()
        val add = pushed.lines().filter { it.isNotBlank() && it !in have }
        return if (add.isEmpty()) newer else newer.trimEnd('\n') + "\n" + add.joinToString("\n")
    }
}
