package app.chat

import app.message.Abort
import app.model2.SseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Collects a response stream: "text" deltas are appended to [text] and the latest
 * "reaction" emoji is kept and returned once the stream completes. Other events are ignored.
 *
 * "done"/"error" end the collection by throwing [Abort].
 */
suspend fun collectResponse(events: Flow<SseEvent>, text: StringBuilder): String? {
    // The last reaction wins; it stays null if no event carried a string emoji.
    var reaction: String? = null
    try {
    events.collect { event ->
        val data = event.parseData()
        when (event.event) {
            "reaction" -> {
                (data?.get("emoji") as? JsonPrimitive)?.contentOrNull?.let { emoji ->
                    reaction = emoji
                }
            }

            "done" -> throw Abort

            "text" -> {
                (data?.get("delta") as? JsonPrimitive)?.contentOrNull?.let { delta ->
                    text.append(delta)
                }
            }

            "error" -> throw Abort
        }
    }
    } catch (e: Abort) {
    }

    // Reached when the flow ends or after "done"/"error". Abort is caught here, so the
    // reaction is kept, and deltas remain in [text].
    return reaction
}
