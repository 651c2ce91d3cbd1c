package app.card

import kotlinx.serialization.json.JsonElement

/**
 * An app card in the river: a connection's interactive UI (its resource `uri` at `version`) shown with the
 * tool call that made it (`toolName`, `arguments`, `result`), with a plain `fallback` text when it can't show.
 */
data class AppCard(
    val cardId: String,
    val connectionId: String,
    val service: String,
    val name: String,
    val uri: String,
    val version: String,
    val prefersBorder: Boolean,
    val csp: CspConfig,
    val toolName: String,
    val arguments: JsonElement,
    val result: JsonElement,
    val fallback: String,
    val disclosure: String?,
    val atMs: Long,
    val matterId: String?,
)
