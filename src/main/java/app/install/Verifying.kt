package app.install

/** Verification is in progress. */
data class Verifying(val manifest: UpdateInfo) : InstallState
