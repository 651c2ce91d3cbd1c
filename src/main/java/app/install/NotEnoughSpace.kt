package app.install

/** Not enough disk space. */
data class NotEnoughSpace(val manifest: UpdateInfo) : InstallState
