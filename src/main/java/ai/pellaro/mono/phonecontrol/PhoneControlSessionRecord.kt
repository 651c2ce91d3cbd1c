package ai.pellaro.mono.phonecontrol

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Record of one phone-control session: the app it drove, its start and
 * finish times and its steps.
 */
@Serializable
data class PhoneControlSessionRecord(
    val sessionId: String,
    val appName: String,
    val packageName: String? = null,
    val startedAtMs: Long,
    val finishedAtMs: Long? = null,
    /** Steps kept as generic JSON. */
    val steps: List<JsonElement> = emptyList(),
)
