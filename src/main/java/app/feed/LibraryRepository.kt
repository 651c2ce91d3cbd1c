package app.feed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.paint.Localizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The Stories tab's content provider.
 *
 * Exposes the library feed ([libraryState], surviving across restarts via an on-disk
 * cache) and the individual lookups: a single author ([fetchAuthor]), a stored story
 * ([fetchStory]) and a story's image ([loadBitmap]).
 */
class LibraryRepository(
    context: Context,
    private val client: MonoApiClient,
) {
    /** Last feed seen this/prior session, kept on device so Stories opens full. */
    private val cacheFile = File(context.applicationContext.cacheDir, "mono-library.json")

    /** Downloaded story images, keyed by URL, so a picture isn't re-fetched. */
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()

    /** The feed's state behind the Stories tab. Mutable so a background refresh can
     *  replace the feed; seeded from the on-disk cache when one exists. */
    val libraryState: MutableStateFlow<LibraryHome?>

    init {
        val json = Json { ignoreUnknownKeys = true }
        libraryState = MutableStateFlow(
            if (cacheFile.isFile) {
                // An unreadable or unparsable cache file yields a null feed rather than failing
                // construction.
                runCatching {
                    val obj = json.parseToJsonElement(cacheFile.readText()).jsonObject
                    FeedParser.parseFeed(obj)
                }.getOrNull()
            } else null,
        )
    }

    val libraryFlow: StateFlow<LibraryHome?> = libraryState.asStateFlow()

    /** The feed as the Stories screens read it (the same flow as [libraryFlow]). */
    val home: StateFlow<LibraryHome?> get() = libraryFlow

    /** Re-pulls the library for the Stories screens (see [refreshLibrary]). */
    suspend fun refresh() = refreshLibrary()

    /** GET /library/authors/{id} — one author's full profile.
     *  404/410 or an unparsable body give [LibraryLookup.NotFound]; any other error
     *  gives [LibraryLookup.Failed]. */
    suspend fun fetchAuthor(authorId: String): LookupResult = try {
        val obj = client.requestJson(
            method = HttpMethod.GET,
            path = "/api/mono/v1/library/authors/$authorId",
            headers = defaultHeaders(),
        )
        val author = LibraryAuthor.parse(obj as JsonObject)
        if (author != null) Found(author) else NotFound
    } catch (e: ApiError) {
        // Only 404 and 410 mean the author is gone. Other statuses are reported as a failure that
        // may be retried.
        if (e.status == 404 || e.status == 410) NotFound else LookupFailed
    } catch (e: Exception) {
        LookupFailed
    }

    /** POST /library/authors/{id}/follow ({following}). Returns true when the request
     *  succeeds; any failure returns false so the caller can roll back its optimistic
     *  toggle. A confirmed change re-pulls the library so the Stories tab reflects it. */
    suspend fun setAuthorFollowing(authorId: String, following: Boolean): Boolean {
        val result = runCatching {
            client.requestJson(
                method = HttpMethod.POST,
                path = "/api/mono/v1/library/authors/$authorId/follow",
                body = JsonObject(mapOf("following" to JsonPrimitive(following))),
            )
        }
        val ok = result.isSuccess
        // refreshLibrary swallows its own failures, so the result reflects only the follow
        // request.
        if (ok) refreshLibrary()
        return ok
    }

    /** [setAuthorFollowing] for a shown [author]: the author as now followed (or not), or null when the
     *  request failed and nothing changed (makerDetail's Follow button). */
    suspend fun setFollowing(author: LibraryAuthor, following: Boolean): LibraryAuthor? =
        if (setAuthorFollowing(author.id, following)) author.copy(following = following) else null

    /**
     * POST /library/stories/{id}/follow-along ({note}) — hand a saved story to its
     * author for a follow-along. Returns the `(runId, bot)` of the started run, with
     * the bot defaulting to "mono", or null when the request fails or no run id
     * comes back.
     */
    suspend fun startFollowAlong(storyId: String, note: String): Pair<String, String>? {
        val result = runCatching {
            client.requestJson(
                method = HttpMethod.POST,
                path = "/api/mono/v1/library/stories/$storyId/follow-along",
                body = JsonObject(mapOf("note" to JsonPrimitive(note))),
                headers = defaultHeaders(),
            )
        }
        val obj = result.getOrNull() as? JsonObject ?: return null
        val runId = (obj["run_id"] as? JsonPrimitive)?.contentOrNull ?: return null
        // An empty run id counts as no run started.
        if (runId.isEmpty()) return null
        return runId to ((obj["bot"] as? JsonPrimitive)?.contentOrNull ?: "mono")
    }

    /** Download a story's image, returning a decoded [Bitmap], or null.
     *  Remembered in [bitmapCache], so an image is only downloaded once per app run. */
    suspend fun loadBitmap(url: String): Bitmap? {
        bitmapCache[url]?.let { return it }
        val (path, query) = splitUrl(url)
        val bytes = runCatching { client.requestData(HttpMethod.GET, path, queryParams = query) as? ByteArray }.getOrNull()
            ?: return null
        // Decode off the main thread.
        // (androidx.lifecycle.q_2 kind 6: a decode error gives null too.)
        val bitmap = withContext(Dispatchers.Default, androidx.lifecycle.q_2(bytes, null, 6) as suspend kotlinx.coroutines.CoroutineScope.() -> Bitmap?)
        // A failed decode is not cached, so a later call downloads again. Two concurrent calls for
        // the same URL can both download, and the later one's bitmap is the one kept.
        if (bitmap != null) bitmapCache[url] = bitmap
        return bitmap
    }

    /** Re-pull the library so the Stories tab matches the server. The known version is
     *  sent when the feed allows it; a response flagged `same` keeps the cached feed
     *  as-is, a changed feed replaces it and re-persists the cache. A failed request
     *  leaves the current feed standing. */
    private suspend fun refreshLibrary() {
        val current = libraryState.value
        // The version is sent only when the current feed is open and has a non-empty version.
        // Otherwise a full feed is requested, and no `same` reply is expected.
        val query = if (current?.open == true && current.version.isNotEmpty()) {
            mapOf("version" to current.version)
        } else {
            emptyMap()
        }
        val obj = runCatching {
            client.requestJson(
                method = HttpMethod.GET,
                path = "/api/mono/v1/library",
                queryParams = query,
                headers = defaultHeaders(),
            )
        }.getOrNull() as? JsonObject ?: return

        // The `same` flag returns before parsing, so both the state and the cache file stay
        // untouched.
        if ((obj["same"] as? JsonPrimitive)?.booleanOrNull == true) return
        val parsed = FeedParser.parseFeed(obj)
        // The state is only reassigned when the parsed feed differs from the current one.
        if (parsed != libraryState.value) libraryState.value = parsed
        // The raw response is stored, not the parsed feed, because the constructor re-parses this
        // file with LibraryHome.parseFeed. The file is rewritten even when the parsed feed equals
        // the current one.
        withContext(Dispatchers.IO) { cacheFile.writeText(obj.toString()) }
    }

    /** Localised place name for [card]'s hub, via the feed's hub chips; the card's own
     *  place is the fallback. */
    fun localizedName(card: LibraryStoryCard): String {
        val feed = libraryState.value
        val sections: List<*> = feed?.getSections() ?: emptyList<Any>()
        // The card's hub key: the first section whose tile with this id carries a hub,
        // else the card's own hub.
        var hub = card.hub
        for (section in sections) {
            val cards = when (section) {
                is Picks -> section.cards as List<LibraryStoryCard>
                is Following -> section.cards as List<LibraryStoryCard>
                is Stories -> section.cards as List<LibraryStoryCard>
                else -> emptyList()
            }
            val match = cards.firstOrNull { it.id == card.id }
            // Sections are scanned in feed order. A matching tile with an empty hub does not end
            // the search.
            if (match != null && match.hub.isNotEmpty()) {
                hub = match.hub
                break
            }
        }
        sections.forEach { section ->
            if (section is Hubs) {
                // Chips are (hub key, localised name) pairs, and the first chip whose key equals
                // the hub wins.
                (section.chips as List<Pair<String, String>>).firstOrNull { it.first == hub }?.let { return it.second }
            }
        }
        return card.place
    }

    /** GET /library/stories/{id} — a stored story's itinerary.
     *  404/410 or an unparsable body give [LibraryLookup.NotFound]; any other error
     *  gives [LibraryLookup.Failed]. */
    suspend fun fetchStory(storyId: String): LookupResult = try {
        val obj = client.requestJson(
            method = HttpMethod.GET,
            path = "/api/mono/v1/library/stories/$storyId",
            headers = defaultHeaders(),
        )
        val story = ItineraryParser.parseItinerary(obj as JsonObject)
        if (story != null) Found(story) else NotFound
    } catch (e: ApiError) {
        if (e.status == 404 || e.status == 410) NotFound else LookupFailed
    } catch (e: Exception) {
        LookupFailed
    }

    /**
     * The locale is read on every call, so a system language change applies to the next request.
     */
    private fun defaultHeaders(): Map<String, String> =
        mapOf("Accept-Language" to Localizer.systemLocaleFlow.value.tag)

    companion object {
        /** Splits [url] into its path and its URL-decoded query parameters; parameters
         *  without a name are dropped. */
        fun splitUrl(url: String): Pair<String, Map<String, String>> {
            val split = url.indexOf('?')
            return if (split < 0) {
                url to emptyMap<String, String>()
            } else {
                url.substring(0, split) to url.substring(split + 1).split("&").mapNotNull { pair ->
                    val eq = pair.indexOf('=')
                    // eq <= 0 drops both pairs with no '=' and pairs with an empty name. For
                    // example, "/p.png?w=200&x&=3&h=a+b" gives ("/p.png", {w=200, h=a b}).
                    // URLDecoder turns '+' into a space, and for a repeated name toMap keeps the
                    // last value.
                    if (eq <= 0) null else java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8") to
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8")
                }.toMap()
            }
        }
    }
}
