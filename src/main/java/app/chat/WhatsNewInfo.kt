/*
 * Pairs a version name and code with a list of highlight strings.
 */
package app.chat

data class WhatsNewInfo(
    val versionName: String,
    val versionCode: Long,
    val highlights: List<String>,
)
