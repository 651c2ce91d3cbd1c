package ai.pellaro.mono.phone

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The watched places (geofence regions) whose enter and exit events the phone reports. */
object EventWatchManager {
    /** The payload of a region's event: its id and when the transition was seen. */
    fun regionPayload(regionId: String): JsonObject = buildJsonObject {
        put("region_id", regionId)
        put("at_ms", System.currentTimeMillis())
    }
}
