/*
 * Loads one file for preview into a set of Compose states. It resets the status flags, shows any
 * entry already in the local listings, then asks the repository for the current item and marks new
 * files as seen. After that it downloads the file and, by file type, renders a PDF page, decodes
 * an image, builds a sheet preview or reads text, doing the work on the IO dispatcher. The loading
 * flag is raised at the start and lowered once the method finishes without throwing.
 */
package app.actions2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.files.FileRepository
import app.language.LanguageStore
import app.media.FileItem
import app.media.FilePreview
import app.media.LookupResult
import app.media.buildPreview
import app.media.decodeBitmap
import app.media.isImage
import app.media.isPdf
import app.media.isSheet
import app.media.isSource
import app.media.isText
import app.media.loadText
import app.media.renderPdf
import app.shop.AccountShopSummary
import app.shop.ShopConfig
import com.google.firebase.messaging.w_2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Suspend block that runs one of three jobs, chosen by the constructor used:
 * refreshing the cached account facts, opening a file for preview, or adding a payment card.
 */
class AccountSyncCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * The only constructor here sets 1, which invoke maps to loadThumbnail.
     */
    private val mode: Int

    private lateinit var store: w_2

    private lateinit var repository: FileRepository
    private lateinit var fileId: String
    private lateinit var isLoadingState: MutableState<Boolean>
    private lateinit var notFound: MutableState<Boolean>
    private lateinit var loadFailed: MutableState<Boolean>
    private lateinit var selectedItem: MutableState<FileItem?>
    private lateinit var fileState: MutableState<File?>
    private lateinit var pageBitmap: MutableState<Bitmap?>
    /**
     * Receives the second value of the PDF render result.
     */
    private lateinit var progressState: MutableIntState
    private lateinit var imageState: MutableState<Bitmap?>
    private lateinit var previewState: MutableState<FilePreview?>
    private lateinit var textState: MutableState<String?>

    constructor(
        repository: FileRepository,
        fileId: String,
        isLoadingState: MutableState<Boolean>,
        notFound: MutableState<Boolean>,
        loadFailed: MutableState<Boolean>,
        selectedItem: MutableState<FileItem?>,
        fileState: MutableState<File?>,
        pageBitmap: MutableState<Bitmap?>,
        progressState: MutableIntState,
        imageState: MutableState<Bitmap?>,
        previewState: MutableState<FilePreview?>,
        textState: MutableState<String?>,
    ) {
        mode = 1
        this.repository = repository
        this.fileId = fileId
        this.isLoadingState = isLoadingState
        this.notFound = notFound
        this.loadFailed = loadFailed
        this.selectedItem = selectedItem
        this.fileState = fileState
        this.pageBitmap = pageBitmap
        this.progressState = progressState
        this.imageState = imageState
        this.previewState = previewState
        this.textState = textState
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> syncAccount(scope)
            1 -> loadThumbnail()
        }
    }

    /**
     * Each outcome sets at most one of notFound and loadFailed, so the screen shows either the
     * item or one error.
     */
    private suspend fun loadThumbnail() {
        // The flags are reset first so that an error from an earlier load does not show during
        // this one.
        isLoadingState.value = true
        notFound.value = false
        loadFailed.value = false
        val listing = repository.listing
        val recent = listing.value.recentFiles
        val combined = listing.value.savedFiles + recent
        // Search order is shared, then saved, then recent; firstOrNull takes the first match, so a
        // shared entry wins over another with the same id.
        val known = listing.value.sharedFiles + combined
        val cached = known.firstOrNull { it.id == fileId }
        // The cached entry is shown at once, before the lookup call returns.
        if (cached != null) {
            selectedItem.value = cached
        }

        // Found and Updated both use the repository's item. NotFound clears the selection, and
        // Failed falls back to the cached entry, raising loadFailed only when there is none.
        val item = when (val result = repository.lookup(fileId)) {
            is LookupResult.Found -> result.item
            is LookupResult.Updated -> result.item
            LookupResult.NotFound -> {
                selectedItem.value = null
                notFound.value = true
                null
            }
            LookupResult.Failed -> {
                if (cached == null) {
                    loadFailed.value = true
                }
                cached
            }
        }

        if (item != null) {
            selectedItem.value = item
            // markSeen is called only for new non-folder items, and the copy with isNew false is
            // shown only when it returns true.
            if (item.isNew && !item.isFolder && repository.markSeen(item)) {
                selectedItem.value = item.copy(isNew = false)
            }
        }

        // Folders are never downloaded; a null download still overwrites fileState and leaves
        // every preview state unchanged.
        if (item != null && !item.isFolder) {
            val file = repository.download(item, true)
            fileState.value = file
            if (file != null) {
                // The type checks run in order and only the first match is rendered, so at most
                // one preview state is written per load.
                if (item.isPdf()) {
                    val rendered = withContext(Dispatchers.IO) { renderPdf(file) }
                    pageBitmap.value = rendered.first
                    progressState.intValue = rendered.second
                } else if (item.isImage()) {
                    imageState.value = withContext(Dispatchers.IO) { decodeBitmap(file) }
                } else if (item.isSheet()) {
                    previewState.value = withContext(Dispatchers.IO) { buildPreview(file, item) }
                } else if (item.isText() || item.isSource()) {
                    textState.value = withContext(Dispatchers.IO) { loadText(file) }
                }
            }
        }
        // Reached on every path that returns normally, including not-found and failed lookups.
        isLoadingState.value = false
    }
}
