package app.install

/** The APK is on disk and its SHA-256 hash matches the manifest. */
data class ReadyToInstall(val manifest: UpdateInfo) : InstallState
