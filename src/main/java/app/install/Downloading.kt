/*
 * Install state while an update's APK downloads, with its progress percentage.
 */
package app.install

/**
 * progressPct is stored as given, with no range check.
 */
data class Downloading(val manifest: UpdateInfo, val progressPct: Int) : InstallState
