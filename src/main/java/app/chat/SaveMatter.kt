/*
 * Extensions on SyncManager: one fetches a matter's card and, if one is found, passes it to each
 * session's updateMark; another records a device event; a helper emits a transformed value to a
 * flow.
 */
package app.chat

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun SyncManager.saveMatter(matterId: String, reason: String) {
    val card = shop.fetchCard(matterId, reason, false)
    if (card != null) for (s in sessionsByBot.values) s.updateMark(card)
}

internal suspend fun SyncManager.recordDeviceEvent(title: String, locationJson: kotlinx.serialization.json.JsonObject) {
    cardSync.recordEvent(title, locationJson)
}

/**
 * Emits the result of [transform] applied to [value].
 */
internal suspend fun <T> FlowCollector<Any?>.emitTransformed(value: T, transform: suspend (T) -> Any?) {
    emit(transform(value))
}
