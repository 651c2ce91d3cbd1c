package app.install

/** The permission to install packages must be granted before installing. */
data class NeedsInstallPermission(val manifest: UpdateInfo) : InstallState
