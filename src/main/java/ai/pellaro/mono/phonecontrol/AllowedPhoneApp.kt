package ai.pellaro.mono.phonecontrol

import kotlinx.serialization.Serializable

/**
 * An app the user has allowed phone control for, together with the time it
 * was allowed.
 */
@Serializable
data class AllowedPhoneApp(
    val packageName: String,
    val label: String,
    val allowedAtMs: Long,
)
