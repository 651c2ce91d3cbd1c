/*
 * Bundles a pending count, JSON session, provider, optional profile pair and optional name.
 */
package app.actions2

import kotlinx.serialization.json.JsonObject

internal data class PendingLocalBookSwitch(
    val pendingCount: Int,
    val session: JsonObject,
    val method: AuthProvider,
    val freshProfile: Pair<GoogleUserData, String>?,
    val emailFallbackName: String?,
)
