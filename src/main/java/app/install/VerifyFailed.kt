package app.install

/** The APK is missing or does not match the manifest's SHA-256 hash (the file is deleted). */
data class VerifyFailed(val manifest: UpdateInfo) : InstallState
