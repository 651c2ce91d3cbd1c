// Stand-in for Mono's server (it can't be had): the user's files — multipart upload, the lists
// (all / archived / deleted), one file, its content bytes, pin/archive/trash and their undo,
// delete now, and restoring an earlier version (as a new version).
package stubs.backend

import java.time.LocalDate
import kotlinx.serialization.json.JsonObject

class FileRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Version(val v: Int, val atMs: Long, val by: String, val note: String?, val bytes: ByteArray, val contentType: String)

    class FileRec(val id: String, val account: Account, var name: String, val kind: String, val origin: String, val day: String) {
        var pinned = false
        var archived = false
        var trashedMs: Long? = null
        val versions = ArrayList<Version>()
        var current = 1

        val ext: String get() = name.substringAfterLast('.', "").lowercase()
        val version: Version get() = versions.first { it.v == current }

        fun json(): JsonObject = obj(
            "file_id" to id, "name" to name, "ext" to ext, "kind" to kind, "origin" to origin, "by" to "you",
            "day" to day, "pinned" to pinned, "archived" to archived, "state" to "ready", "current" to current,
            "versions" to versions.map { obj("v" to it.v, "at" to it.atMs, "by" to it.by, "note" to it.note, "size" to it.bytes.size) },
            "trashed_ms" to trashedMs,
        )
    }

    val files = LinkedHashMap<String, FileRec>()

    /** A file of the account as a chat turn's file entry; an unknown id is a 404. */
    fun turnFile(account: Account, fileId: String): JsonObject {
        val f = files[fileId]?.takeIf { it.account === account } ?: throw Fail(404, "FILE_NOT_FOUND")
        return obj("file_id" to f.id, "v" to f.current, "name" to f.name, "kind" to f.kind)
    }

    override fun register(router: Router) {
        // POST …/files, multipart: field kind, part "file" (filename, content type) → {file_id, file}
        router.post("$API/files") { c ->
            val parts = c.multipart()
            val file = parts.firstOrNull { it.name == "file" && it.fileName != null } ?: throw Fail(400, "FILE_MISSING")
            if (file.bytes.size > MAX_BYTES) throw Fail(413, "FILE_TOO_LARGE")
            val kind = parts.firstOrNull { it.name == "kind" }?.text?.takeIf { it in KINDS } ?: "other"
            val rec = FileRec(state.newId("file"), c.account, file.fileName!!.ifBlank { "file" }, kind, "added", LocalDate.now().toString())
            rec.versions += Version(1, System.currentTimeMillis(), "you", null, file.bytes, file.contentType ?: "application/octet-stream")
            files[rec.id] = rec
            c.send(obj("file_id" to rec.id, "file" to rec.json()))
        }
        // GET …/files?filter=all|archived|deleted
        router.get("$API/files") { c ->
            val mine = files.values.filter { it.account === c.account }
            val list = when (c.query("filter") ?: "all") {
                "all" -> mine.filter { it.trashedMs == null && !it.archived }
                "archived" -> mine.filter { it.trashedMs == null && it.archived }
                "deleted" -> mine.filter { it.trashedMs != null }
                else -> throw Fail(400, "FILTER_INVALID")
            }
            c.send(obj("files" to list.sortedWith(compareByDescending<FileRec> { it.pinned }.thenByDescending { it.version.atMs }).map { it.json() }))
        }
        router.get("$API/files/{fileId}") { c -> c.send(file(c).json()) }
        // GET …/files/{id}/content[?peek=1] → the current version's bytes
        router.get("$API/files/{fileId}/content") { c ->
            val v = file(c).version
            c.sendBytes(v.bytes, v.contentType)
        }
        // POST …/files/{id}/{action}: pin, unpin, archive, unarchive, trash, untrash
        router.post("$API/files/{fileId}/{action}") { c ->
            val f = file(c)
            when (c.param("action")) {
                "pin" -> f.pinned = true
                "unpin" -> f.pinned = false
                "archive" -> f.archived = true
                "unarchive" -> f.archived = false
                "trash" -> f.trashedMs = System.currentTimeMillis()
                "untrash" -> f.trashedMs = null
                else -> throw Fail(404, "NOT_FOUND")
            }
            c.send(obj("ok" to true, "file" to f.json()))
        }
        // POST …/files/{id}/rename {name} → {ok, file}
        router.post("$API/files/{fileId}/rename") { c ->
            val f = file(c)
            f.name = c.body().str("name")?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "NAME_REQUIRED")
            c.send(obj("ok" to true, "file" to f.json()))
        }
        router.post("$API/files/{fileId}/delete_now") { c ->
            files.remove(file(c).id)
            c.send(obj("deleted" to true))
        }
        // POST …/files/{id}/restore {v}: that version's content comes back as a new version.
        router.post("$API/files/{fileId}/restore") { c ->
            val f = file(c)
            val v = c.body().int("v") ?: throw Fail(400, "VERSION_REQUIRED")
            val old = f.versions.firstOrNull { it.v == v } ?: throw Fail(404, "VERSION_NOT_FOUND")
            val next = f.versions.maxOf { it.v } + 1
            f.versions += Version(next, System.currentTimeMillis(), "you", "Restored from version $v", old.bytes, old.contentType)
            f.current = next
            c.send(obj("ok" to true, "file" to f.json()))
        }
    }

    private fun file(c: Call): FileRec =
        files[c.param("fileId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "FILE_NOT_FOUND")

    companion object {
        const val MAX_BYTES = 25 * 1024 * 1024
        val KINDS = setOf("image", "pdf", "audio", "video", "sheet", "deck", "doc", "other")
    }
}
