package app.files2

import java.util.Locale
import kotlinx.serialization.json.JsonObject

/**
 * One of the user's files as the server lists it (`…/files`, `…/files/{id}`), parsed by
 * FileRecordParserKt.parse. [versions] are sorted newest number first; [current] is the version shown.
 * A file is in Recently Deleted while [trashedMs] is set.
 */
data class BookFile(
    @JvmField val bookId: String,
    @JvmField val name: String,
    @JvmField val extension: String,
    @JvmField val kind: String,
    @JvmField val origin: String,
    @JvmField val by: String,
    @JvmField val thread: String?,
    @JvmField val matterId: String?,
    @JvmField val day: String?,
    @JvmField val pinned: Boolean,
    @JvmField val archived: Boolean,
    @JvmField val state: String,
    @JvmField val current: Int,
    @JvmField val versions: List<FileVersion>,
    @JvmField val trashedMs: Long?,
) {
    val id: String get() = bookId
    val author: String get() = by
    val isTrashed: Boolean get() = trashedMs != null
    val fileDisplayName: String get() = name
    val fileExt: String get() = extension

    /** When the current version was saved (0 if the server lists no such version): the download cache's key. */
    val versionMs: Long get() = versions.firstOrNull { it.number == current }?.timestamp ?: 0L

    companion object {
        /** A server file object, or null when it is not an object or lacks file_id or name. */
        fun parse(json: Any?): BookFile? = (json as? JsonObject)?.let { FileRecordParserKt.parse(it) }
    }
}

// The kinds Kotlin callers ask of a file, by the rules of FileTypes (which waits in src/pending for Localizer):
// the kind alone is enough, else the lower-cased extension.
val BookFile.isImage: Boolean get() = kind == "image" || extension.lowercase(Locale.ROOT) in setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif")
val BookFile.isPdf: Boolean get() = kind == "pdf" || extension.equals("pdf", ignoreCase = true)
val BookFile.isVideo: Boolean get() = kind == "video" || extension.lowercase(Locale.ROOT) in setOf("mp4", "mov", "webm", "mkv", "m4v", "3gp")
