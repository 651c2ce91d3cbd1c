/*
 * Keeps the file lists and listen-mode state in state flows and updates them through the Mono file
 * API. Each file action posts to the server, patches the current UiState where needed, then calls
 * refreshLists to read all three lists again. refreshLists merges the lists that loaded with the
 * copy stored as files_list, and only the newest read started may publish its results. Downloads
 * go into a folder per id and version under cacheDir. loadThumbnail reuses those downloads while
 * holding a semaphore permit, then keeps decoded bitmaps in the LruCache. Listen state is written
 * by listen, resetListenState and release, and outside callers can also write it through
 * loadStates and fileStates.
 */
package app.files

import android.graphics.Bitmap
import android.util.LruCache
import app.actions3.ListenPlayer
import app.actions3.ListenUiState
import app.actions3.ListeningKey
import app.actions3.NotListenable
import app.actions3.Unavailable
import app.actions2.MonoApi
import app.listen.ListenState as LoadPhase
import app.files2.BookFile
import app.files2.FileInfoMissing
import app.files2.FileInfoResult
import app.files2.HereFile
import app.files2.Pending
import app.files2.TrashedFile
import app.files2.UiState
import app.files2.UndoAction
import app.files2.isImage
import app.files2.isPdf
import app.files2.isVideo
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.model2.requestUpload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.io.File
import java.util.Locale

/**
 * The bitmap cache and the semaphore are passed in, so the cache size and the permit count are set
 * by whoever builds this class.
 */
class FileRepository(
    private val apiClient: MonoApiClient,
    private val jsonStore: JsonFileStore,
    private val cacheDir: File,
    private val fileCache: LruCache<String, Bitmap>,
    // Limits concurrent thumbnail downloads and decodes
    private val decodeSemaphore: Semaphore
) {
    // State flows owned by repository
    private val _fileState = MutableStateFlow(UiState())
    val fileState: StateFlow<UiState> = _fileState.asStateFlow()

    /**
     * Listen state starts Idle; release returns it to Idle with progress 0.
     */
    private val _listenState = MutableStateFlow(ListenUiState(LoadPhase.Idle))
    val listenState: StateFlow<ListenUiState> = _listenState.asStateFlow()

    // Listen mode
    private var listenJob: Job? = null
    /**
     * release and resetListenState are the only places here that touch the player, and both
     * release it and set it to null.
     */
    private var player: ListenPlayer? = null

    /**
     * Cancels the running listen job before releasing the player, so nothing from the old job can
     * write state after the reset.
     */
    fun release() {
        listenJob?.cancel()
        listenJob = null
        player?.release()
        player = null
        _listenState.value = ListenUiState(LoadPhase.Idle, 0f)
    }

    /**
     * Unlike release, this drops the job reference without cancelling it, so a running job keeps
     * going; phase picks the state shown afterwards.
     */
    fun resetListenState(phase: LoadPhase) {
        player?.release()
        player = null
        listenJob = null
        _listenState.value = ListenUiState(phase, 0f)
    }

    /** The listen start (ActionHandler 1) sets the listen state here, keeps its job in [fileStates] and runs in [preferences]. */
    val loadStates: MutableStateFlow<ListenUiState> get() = _listenState
    /**
     * Another name for listenJob: a job assigned here is the one that release cancels.
     */
    var fileStates: Job?
        get() = listenJob
        set(value) { listenJob = value }
    /**
     * With a SupervisorJob, one child that fails doesn't cancel its siblings; with no dispatcher
     * given, work runs on Dispatchers.Default.
     */
    val preferences: CoroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Listens to live call [talkId] (PhoneActionHandler 17): listening once its talk stream answers; not listenable or
     * unavailable when the server refuses it or can't be reached.
     */
    suspend fun listen(talkId: String) {
        // The try is an expression. If the stream completes normally, the method returns early, so
        // only the catch branches produce a phase. Exceptions other than these two, such as
        // cancellation, propagate to the caller.
        val phase = try {
            MonoApi(apiClient).streamTalk(0, talkId).collect {
                // Only the first emission changes state; later ones see ListeningKey already set
                // and leave it alone.
                if (_listenState.value.state !is ListeningKey) _listenState.value = ListenUiState(ListeningKey(talkId), 0f)
            }
            return
        } catch (e: ApiError) {
            // Only the code NOT_LISTENABLE maps to NotListenable; every other API error counts as
            // Unavailable.
            if (e.code == "NOT_LISTENABLE") NotListenable(talkId) else Unavailable(talkId)
        } catch (e: java.io.IOException) {
            Unavailable(talkId)
        }
        _listenState.value = ListenUiState(phase, 0f)
    }

    fun clearUndo() {
        _fileState.value = _fileState.value.copy(undo = null)
    }

    // --- File fetching ---

    suspend fun getFileInfo(fileId: String): FileInfoResult {
        // A body that won't parse yields Pending, a 404 yields FileInfoMissing, and any other
        // failure also yields Pending, so only a 404 means the file is gone.
        return try {
            val json = apiClient.requestJson(HttpMethod.GET, "/api/mono/v1/files/$fileId")
            val file = BookFile.parse(json) ?: return Pending
            if (file.isTrashed) TrashedFile(file) else HereFile(file)
        } catch (e: ApiError) {
            if (e.status == 404) FileInfoMissing else Pending
        } catch (e: Exception) {
            Pending
        }
    }

    suspend fun fetchFile(fileId: String): BookFile? {
        val cached = _fileState.value
        // The cached fallback searches trashed, then archive, then all. It is used only when the
        // request fails or its body doesn't parse.
        val allCached = cached.trashed + (cached.archive + cached.all)
        val fallback = allCached.find { it.id == fileId }
        val json = runCatching {
            apiClient.requestJson(HttpMethod.GET, "/api/mono/v1/files/$fileId")
        }.getOrNull()
        val fromApi = json?.let { BookFile.parse(it) }
        return fromApi ?: fallback
    }

    /**
     * Null means the request failed. An object with no files array gives an empty list, which
     * refreshLists treats as a successful fetch.
     */
    private suspend fun fetchFiles(filter: String): JsonArray? = runCatching {
        apiClient.requestJson(
            HttpMethod.GET, "/api/mono/v1/files",
            queryParams = mapOf("filter" to filter)
        )
    }.getOrNull()?.let { (it as JsonObject)["files"] as? JsonArray ?: JsonArray(emptyList()) }

    /** The list reads started: a read that a later one started after leaves the lists to it, so an older list can't land last. */
    private val listReads = java.util.concurrent.atomic.AtomicInteger()

    suspend fun refreshLists() {
        // Each read takes a ticket number. For example, read A gets 1 and read B gets 2; if A
        // finishes after B, it sees 2, not 1, and leaves both cache and state untouched.
        val read = listReads.incrementAndGet()
        _fileState.value = _fileState.value.copy(loading = true, loadFailed = false)
        val allJson = fetchFiles("all")
        val archivedJson = fetchFiles("archived")
        val deletedJson = fetchFiles("deleted")
        if (read != listReads.get()) return
        val anyFetched = allJson != null || archivedJson != null || deletedJson != null
        // Failed lists keep their cached copy; the cache is only rewritten when at least one fetch worked
        if (anyFetched) {
            // Merge example: if only the archived fetch failed, the stored archived array is
            // written back next to the fresh all and deleted arrays.
            val cachedJson = jsonStore.readJsonFile("files_list")
            val jsonMap = linkedMapOf<String, JsonElement>()
            (allJson ?: cachedJson?.get("all") as? JsonArray)?.let { jsonMap["all"] = it }
            (archivedJson ?: cachedJson?.get("archived") as? JsonArray)?.let { jsonMap["archived"] = it }
            (deletedJson ?: cachedJson?.get("deleted") as? JsonArray)?.let { jsonMap["deleted"] = it }
            jsonStore.writeJsonFile("files_list", JsonObject(jsonMap))
        }
        // Update state — keep current data for failed lists
        val all = allJson?.mapNotNull { (it as? JsonObject)?.let { obj -> BookFile.parse(obj) } }
        val archived = archivedJson?.mapNotNull { (it as? JsonObject)?.let { obj -> BookFile.parse(obj) } }
        val deleted = deletedJson?.mapNotNull { (it as? JsonObject)?.let { obj -> BookFile.parse(obj) } }
        val s = _fileState.value
        // loaded stays true once any read has worked. loadFailed follows only the all list, so a
        // failed archived or deleted fetch is not flagged.
        _fileState.value = s.copy(
            all = all ?: s.all,
            archive = archived ?: s.archive,
            trashed = deleted ?: s.trashed,
            loading = false, loaded = anyFetched || s.loaded,
            loadFailed = allJson == null
        )
    }

    // --- File operations (via MonoApiClient) ---

    private suspend fun postFileOp(fileId: String, path: String): Boolean = runCatching {
        // Any exception becomes false and the response body is discarded; callers only learn
        // whether the post went through.
        apiClient.requestJson(
            HttpMethod.POST, "/api/mono/v1/files/$fileId/$path",
            body = JsonObject(emptyMap())
        )
    }.isSuccess

    /**
     * The result of the post is ignored, so the lists are refreshed whether or not the pin change
     * worked.
     */
    suspend fun togglePin(file: BookFile) {
        val action = if (file.pinned) "unpin" else "pin"
        postFileOp(file.id, action)
        refreshLists()
    }

    suspend fun toggleArchive(file: BookFile): Boolean {
        val action = if (file.archived) "unarchive" else "archive"
        // When the post fails, this returns with no undo and no refresh.
        if (!postFileOp(file.id, action)) return false
        // Show undo bar for archive action
        if (!file.archived) {
            _fileState.value = _fileState.value.copy(
                undo = UndoAction("Moved to Archive") { toggleArchive(file.copy(archived = true)) }
            )
        }
        refreshLists()
        return true
    }

    /** Renames the file to [name] (the navigation's rename follow-up), then refreshes the lists. */
    suspend fun rename(fileId: String, name: String): Boolean {
        val done = runCatching {
            apiClient.requestJson(
                HttpMethod.POST, "/api/mono/v1/files/$fileId/rename",
                body = JsonObject(mapOf("name" to JsonPrimitive(name)))
            )
        }.isSuccess
        if (done) refreshLists()
        return done
    }

    suspend fun moveToRecentlyDeleted(fileId: String): Boolean {
        if (!postFileOp(fileId, "trash")) return false
        val s = _fileState.value
        // Removes the file from both lists at once so it disappears even if the refresh fails. It
        // is not added to trashed here; the refresh fills that in.
        _fileState.value = s.copy(
            all = s.all.filter { it.id != fileId },
            archive = s.archive.filter { it.id != fileId },
            undo = UndoAction("Moved to Recently Deleted") { restoreFromTrash(fileId) }
        )
        refreshLists()
        return true
    }

    suspend fun restoreFromTrash(fileId: String) {
        // The untrash result is ignored; the file is removed from trashed locally either way, and
        // the refresh then shows the server's view.
        postFileOp(fileId, "untrash")
        val s = _fileState.value
        _fileState.value = s.copy(trashed = s.trashed.filter { it.id != fileId })
        refreshLists()
    }

    suspend fun deleteNow(fileId: String): Boolean {
        val result = runCatching {
            apiClient.requestJson(
                HttpMethod.POST, "/api/mono/v1/files/$fileId/delete_now",
                body = JsonObject(emptyMap())
            )
        }
        // State and lists change only when the server accepted the delete.
        if (result.isSuccess) {
            val s = _fileState.value
            _fileState.value = s.copy(trashed = s.trashed.filter { it.id != fileId })
            refreshLists()
        }
        return result.isSuccess
    }

    // Restore a file to a previous version
    suspend fun restoreVersion(fileId: String, version: Int) {
        // The version is sent under the key v. A failed request is swallowed, and the refresh runs
        // in both cases.
        val body = JsonObject(mapOf("v" to JsonPrimitive(version)))
        runCatching {
            apiClient.requestJson(
                HttpMethod.POST, "/api/mono/v1/files/$fileId/restore",
                body = body
            )
        }
        refreshLists()
    }

    // --- Upload (via MonoApiClient) ---

    suspend fun uploadFile(bytes: ByteArray, filename: String, contentType: String): String? {
        // Locale.ROOT keeps lowercasing independent of the device language.
        val mimeLower = contentType.lowercase(Locale.ROOT)
        val extLower = filename.substringAfterLast('.', "").lowercase(Locale.ROOT)
        // The first matching branch wins. For example, "a.csv" sent as "text/csv" becomes sheet,
        // because the extension check comes before the text/ prefix check.
        val kind = when {
            mimeLower.startsWith("image/") || extLower in setOf("jpg", "jpeg", "png", "webp", "heic") -> "image"
            mimeLower == "application/pdf" || extLower == "pdf" -> "pdf"
            mimeLower.startsWith("audio/") || extLower in setOf("mp3", "m4a", "wav") -> "audio"
            mimeLower.startsWith("video/") || extLower in setOf("mp4", "mov") -> "video"
            extLower in setOf("xls", "xlsx", "csv") -> "sheet"
            extLower in setOf("ppt", "pptx") -> "deck"
            mimeLower.startsWith("text/") || extLower in setOf("md", "txt", "doc", "docx") -> "doc"
            else -> "other"
        }
        // Only the content type sent falls back to octet-stream; kind was already worked out from
        // the original value.
        val ct = contentType.ifBlank { "application/octet-stream" }
        val response = runCatching {
            apiClient.requestUpload("/api/mono/v1/files", filename, mapOf("kind" to kind), bytes, ct)
        }.getOrNull() ?: return null
        // A response with no file_id returns null without refreshing the lists.
        val fileId = (response["file_id"] as? JsonPrimitive)?.contentOrNull ?: return null
        refreshLists()
        return fileId
    }

    // --- Download (via MonoApiClient) ---

    suspend fun downloadFile(
        file: BookFile,
        peek: Boolean
    ): File? {
        val name = file.fileDisplayName
        val fileExt = file.fileExt
        // Each version gets its own folder, so a newer versionMs never reuses an older download.
        val dir = File(cacheDir, "${file.id}-v${file.versionMs}")
        // The extension is added unless the name already ends with it, ignoring case. For example,
        // "Report" with ext pdf becomes "Report.pdf", while "Report.PDF" is kept as it is.
        val dest = File(
            dir,
            if (fileExt.isEmpty() || name.endsWith(".$fileExt", ignoreCase = true)) name
            else "$name.$fileExt"
        )
        // Returns null when the id or display name resolves outside cacheDir or outside the
        // version folder.
        if (!isWithin(cacheDir, dir) || !isWithin(dir, dest)) return null
        // A nonempty existing file is returned without a request. The peek flag is not part of the
        // path, so peek and full downloads share one file.
        if (dest.exists() && dest.length() > 0) return dest
        val bytes = runCatching {
            apiClient.requestData(
                HttpMethod.GET, "/api/mono/v1/files/${file.id}/content",
                if (peek) mapOf("peek" to "1") else emptyMap()
            )
        }.getOrNull()
        if (bytes == null) return null
        dir.mkdirs(); dest.writeBytes(bytes as ByteArray)
        return dest
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator stops base "/c/a" from
     * matching "/c/ab". A target equal to base returns false.
     */
    private fun isWithin(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath.startsWith(prefix)
    }

    // --- Thumbnail loading ---

    suspend fun loadThumbnail(file: BookFile): Bitmap? {
        if (file.isTrashed) return null
        // Same key as the download folder name, so the cached bitmap changes when the version
        // does.
        val name = "${file.id}-v${file.versionMs}"
        // Check the cache first
        fileCache.get(name)?.let { return it }
        // Other kinds return null without any network or decode work.
        if (file.isImage || file.isVideo || file.isPdf) {
            decodeSemaphore.acquire()
            try {
                // Another caller may have filled the cache while waiting for the permit
                fileCache.get(name)?.let { return it }
                val src = downloadFile(file, peek = true)
                if (src == null) return null
                // Decoding runs on the IO dispatcher while the permit is held. Only non-null
                // bitmaps are cached, so a failed decode is tried again on the next call.
                return withContext(Dispatchers.IO) {
                    ThumbUtils.decodeThumbnail(src, file)
                }.also {
                    if (it != null) fileCache.put(name, it)
                }
            } finally {
                // The permit is released on every exit, including the early returns and
                // exceptions.
                decodeSemaphore.release()
            }
        }
        return null
    }
}
