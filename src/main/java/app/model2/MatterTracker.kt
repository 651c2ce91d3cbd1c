package app.model2

import app.model.Matter
import java.io.File
import kotlinx.serialization.json.JsonObject

/** What a matter's notification asks of it (clearNotification): strike it, or undo a strike. */
enum class MatterAction { Strike, Unstrike }

/**
 * The matters as this device last fetched them (the raw list that [MatterApi.fetchMattersCached] keeps in [cache]),
 * for a notification whose matter the list in memory doesn't hold, and the actions taken on one from its notification.
 */
class MatterTracker(private val api: MatterApi, private val cache: File) {
    /** The own cell number kept here, "" when none (SettingsAction kind 5 reads current().value); written from that call, nothing sets it yet. */
    val cell = kotlinx.coroutines.flow.MutableStateFlow("")
    fun current(): kotlinx.coroutines.flow.StateFlow<String> = cell

    /** The kept matters and when they were kept (ms); none when nothing was kept after [since]. */
    fun observe(since: Long): Pair<List<Matter>, Long> {
        val at = cache.lastModified()
        if (!cache.isFile || at <= since) return emptyList<Matter>() to since
        val data = runCatching { MatterApi.JSON.parseToJsonElement(cache.readText()) as? JsonObject }.getOrNull() ?: return emptyList<Matter>() to since
        @Suppress("UNCHECKED_CAST")
        return (MatterListParser.parseMatters(data) as List<Matter>) to at
    }

    /** Takes [action] on [matter] at the server. */
    suspend fun perform(matter: Matter, action: MatterAction) {
        when (action) {
            MatterAction.Strike -> api.strikeMatter(matter.matterId)
            MatterAction.Unstrike -> api.unstrikeMatter(matter.matterId)
        }
    }
}
