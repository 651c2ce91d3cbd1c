package app.install

/**
 * Where the update flow stands; [UpdateChecker.state] holds one. The states that carry the manifest
 * are in their own files (Available, Downloading, Verifying, VerifyFailed, NotEnoughSpace,
 * NeedsInstallPermission, ReadyToInstall).
 */
sealed interface InstallState

/** Nothing to offer: no check yet, or no newer release. */
data object Idle : InstallState

/** A check started by the user is running. */
data object Checking : InstallState

/** A check started by the user could not read a valid manifest. */
class CheckFailed : InstallState
