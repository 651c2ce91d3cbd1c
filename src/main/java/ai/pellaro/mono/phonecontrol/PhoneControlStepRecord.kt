package ai.pellaro.mono.phonecontrol

import kotlinx.serialization.Serializable

/**
 * One recorded step of a phone-control run.
 */
@Serializable
data class PhoneControlStepRecord(
    val step: Int,
    val atMs: Long,
    val action: String,
    val doing: String,
    val appName: String,
    val packageName: String? = null,
    val isSecure: Boolean = false,
    val screenshotFile: String? = null,
)
