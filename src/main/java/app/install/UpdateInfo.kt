package app.install

/** One release as the update manifest (latest.json) describes it. */
data class UpdateInfo(
    val version: String,
    val versionCode: Int,
    val minSdk: Int,
    val url: String,
    /** Lower-case hex SHA-256 of the APK. */
    val sha256: String,
    val sizeBytes: Long,
    val releasedAt: String,
    /** Release notes by language tag. */
    val notes: Map<String, String>,
)
