package app.card

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The content-security domains an app card's UI may reach (the card's `ui.csp`): connect, resource,
 * frame and base-URI domains, in that order.
 */
data class CspConfig(
    val connectDomains: List<String>,
    val resourceDomains: List<String>,
    val frameDomains: List<String>,
    val baseUriDomains: List<String>,
) {
    /** The same object as the card's `ui.csp`. */
    fun toJson(): JsonObject = JsonObject(mapOf(
        "connectDomains" to JsonArray(connectDomains.map { JsonPrimitive(it) }),
        "resourceDomains" to JsonArray(resourceDomains.map { JsonPrimitive(it) }),
        "frameDomains" to JsonArray(frameDomains.map { JsonPrimitive(it) }),
        "baseUriDomains" to JsonArray(baseUriDomains.map { JsonPrimitive(it) }),
    ))

    companion object {
        /** A host a directive may name: an optional scheme and `*.` wildcard, a dotted host, an optional port. */
        @JvmField
        val DOMAIN_PATTERN = Regex("^(https?://)?(\\*\\.)?[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+(:\\d{1,5})?$")
    }
}
