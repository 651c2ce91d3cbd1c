/*
 * Serves the files under the app's MonoBook directory to the Storage Access Framework as a single
 * read-only root. A document ID is either "root" or "root/" followed by a path relative to that
 * directory. getFileForDocumentId turns an ID into a File and rejects any whose canonical path
 * leaves the directory; includeFileRow turns a File back into an ID and writes one cursor row. The
 * query overrides describe one document, list a directory's children or list recent files, all
 * through includeFileRow, and openDocument hands out a read-only descriptor.
 */
package ai.pellaro.mono.files

import ai.pellaro.mono.R
import android.database.Cursor
import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import android.provider.DocumentsProvider
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException

/**
 * Exposes the contents of Mono's notes directory through the Storage Access
 * Framework, read-only.
 *
 * The notes directory is `<filesDir>/MonoBook/`. All file paths are exposed
 * relative to this root using a hierarchical document ID scheme.
 */
class MonoDocumentsProvider : DocumentsProvider() {

    val rootProjection = arrayOf(
        Root.COLUMN_ROOT_ID,
        Root.COLUMN_MIME_TYPES,
        Root.COLUMN_FLAGS,
        Root.COLUMN_ICON,
        Root.COLUMN_TITLE,
        Root.COLUMN_SUMMARY,
        Root.COLUMN_DOCUMENT_ID,
        Root.COLUMN_AVAILABLE_BYTES,
    )

    val documentProjection = arrayOf(
        Document.COLUMN_DOCUMENT_ID,
        Document.COLUMN_MIME_TYPE,
        Document.COLUMN_DISPLAY_NAME,
        Document.COLUMN_LAST_MODIFIED,
        Document.COLUMN_FLAGS,
        Document.COLUMN_SIZE,
    )

    /**
     * Called by every other method and creates the directory if it is absent; throws
     * FileNotFoundException before the provider has a context.
     */
    fun getBookDirectory(): File {
        val ctx = context ?: throw FileNotFoundException("No context")
        val dir = File(ctx.filesDir, "MonoBook")
        dir.mkdirs()
        return dir
    }

    /** Resolves a document ID to a [File] on disk. Throws if the path is invalid. */
    fun getFileForDocumentId(documentId: String): File {
        val bookDir = getBookDirectory()
        val canonicalBook = bookDir.canonicalPath

        // A blank ID and the bare root ID both map to the directory itself, without the
        // containment check.
        if (documentId == DOCUMENT_ID_ROOT || documentId.isBlank()) return bookDir

        // Only a leading "root/" is stripped, so "notes/a.md" and "root/notes/a.md" resolve to the
        // same file.
        val relativePath = documentId.removePrefix("${DOCUMENT_ID_ROOT}/")
        val target = File(bookDir, relativePath)
        val canonicalTarget = target.canonicalPath

        // Prevent path traversal outside MonoBook/.
        if (canonicalTarget != canonicalBook && !canonicalTarget.startsWith(canonicalBook + File.separator)) {
            // Appending the separator stops a sibling such as MonoBook2 from passing the prefix
            // test; an ID like "root/../x" canonicalizes outside the book and lands here.
            throw FileNotFoundException("Invalid document path")
        }
        // The existence test runs after the containment test, so a path outside the book is
        // reported as invalid even if it exists.
        if (!target.exists()) throw FileNotFoundException("Document not found: $documentId")
        return target
    }

    fun includeFileRow(cursor: MatrixCursor, file: File) {
        val bookDir = getBookDirectory()
        val canonicalBook = bookDir.canonicalPath
        val canonicalFile = file.canonicalPath

        val documentId = if (canonicalFile == canonicalBook) {
            DOCUMENT_ID_ROOT
        } else {
            "$DOCUMENT_ID_ROOT/${canonicalFile.removePrefix("$canonicalBook${File.separator}")}"
        }

        val mimeType = when {
            file.isDirectory -> Document.MIME_TYPE_DIR
            else -> {
                // Text after the last dot, lowercased; a name without a dot gives an empty
                // extension, which goes to the map lookup and then to application/octet-stream if
                // nothing matches.
                val ext = file.name.substringAfterLast('.', "").lowercase()
                // Force text MIME types for markdown/yaml.
                when (ext) {
                    "md", "markdown" -> "text/markdown"
                    "yaml", "yml" -> "text/plain"
                    else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                        ?: "application/octet-stream"
                }
            }
        }

        // The root directory is shown under the app's name.
        val displayName = when {
            documentId == DOCUMENT_ID_ROOT -> "Mono"
            else -> file.name
        }

        cursor.newRow().apply {
            add(Document.COLUMN_DOCUMENT_ID, documentId)
            add(Document.COLUMN_DISPLAY_NAME, displayName)
            add(Document.COLUMN_SIZE, if (file.isFile) file.length() else 0L)
            add(Document.COLUMN_MIME_TYPE, mimeType)
            add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
            // With no flags set, clients cannot write, delete or rename documents through this
            // provider.
            add(Document.COLUMN_FLAGS, 0)
        }
    }

    // ── DocumentsProvider overrides ──────────────────────────────────────────

    override fun onCreate(): Boolean = true

    /**
     * Returns exactly one root, whose document is the book directory; its available bytes are the
     * usable space of the volume holding it.
     */
    override fun queryRoots(projection: Array<out String>?): Cursor {
        val bookDir = getBookDirectory()
        return MatrixCursor(projection ?: rootProjection).apply {
            newRow().apply {
                add(Root.COLUMN_ROOT_ID, ROOT_ID)
                add(Root.COLUMN_SUMMARY, "Your book")
                add(
                    Root.COLUMN_FLAGS,
                    Root.FLAG_SUPPORTS_RECENTS or Root.FLAG_LOCAL_ONLY,
                )
                add(Root.COLUMN_TITLE, context?.getString(R.string.app_name) ?: "Mono")
                add(Root.COLUMN_DOCUMENT_ID, DOCUMENT_ID_ROOT)
                add(Root.COLUMN_MIME_TYPES, "*/*")
                add(Root.COLUMN_AVAILABLE_BYTES, bookDir.usableSpace)
                add(Root.COLUMN_ICON, R.mipmap.ic_launcher)
            }
        }
    }

    override fun queryChildDocuments(
        parentDocumentId: String,
        projection: Array<out String>?,
        sortOrder: String?,
    ): Cursor {
        val cursor = MatrixCursor(projection ?: documentProjection)
        val parent = getFileForDocumentId(parentDocumentId)
        // listFiles returns null for an unreadable or non-directory parent, leaving the cursor
        // empty. Dot-files are hidden, and since false sorts before true, files come before
        // directories, each group ordered by name. The sortOrder argument is not used.
        parent.listFiles()
            ?.filter { !it.name.startsWith(".") }
            ?.sortedWith(compareBy({ it.isDirectory }, { it.name }))
            ?.forEach { child -> includeFileRow(cursor, child) }
        return cursor
    }

    override fun queryDocument(
        documentId: String,
        projection: Array<out String>?,
    ): Cursor {
        val cursor = MatrixCursor(projection ?: documentProjection)
        includeFileRow(cursor, getFileForDocumentId(documentId))
        return cursor
    }

    override fun openDocument(
        documentId: String,
        mode: String,
        signal: CancellationSignal?,
    ): ParcelFileDescriptor {
        val file = getFileForDocumentId(documentId)
        // The requested mode is not consulted: every descriptor is opened read-only.
        if (file.isDirectory) throw FileNotFoundException("Cannot open directory")
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun queryRecentDocuments(rootId: String, projection: Array<out String>?): Cursor {
        val cursor = MatrixCursor(projection ?: documentProjection)
        // Walks the whole tree, including dot-files that child listings hide, sorts every file
        // newest first and keeps at most 30; rootId is not checked.
        getBookDirectory()
            .walkTopDown()
            .filter { it.isFile }
            .sortedByDescending { it.lastModified() }
            .take(30)
            .toList()
            .forEach { includeFileRow(cursor, it) }
        return cursor
    }

    /**
     * ROOT_ID names the single root, and DOCUMENT_ID_ROOT is both the book directory's ID and the
     * prefix of every other document ID.
     */
    companion object {
        private const val ROOT_ID = "mono_book"
        private const val DOCUMENT_ID_ROOT = "root"
    }
}
