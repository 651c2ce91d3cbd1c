package app.install

import android.app.Activity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks a downloaded APK against the manifest's SHA-256 hash.
 *
 * On a match it publishes [ReadyToInstall] and continues with the file on the main thread.
 * Otherwise the file is deleted and [VerifyFailed] is published. Nothing happens once
 * [installId] is no longer the current request.
 */
internal class InstallFlowLambda(
    private val installer: UpdateChecker,
    private val installId: Long,
    private val activity: Activity,
    private val manifest: UpdateInfo,
    private val file: File
) {
    suspend operator fun invoke() {
        if (!installer.isCurrentRequest(installId)) {
            return
        }
        // isFile keeps a missing file or a directory away from the hash check; either counts as a
        // failed verification.
        if (file.isFile && UpdateChecker.verifyChecksum(file, manifest.sha256)) {
            // The request may have been superseded while hashing
            if (!installer.isCurrentRequest(installId)) return
            installer.stateFlow.value = ReadyToInstall(manifest)
            // The state is published before this hand-off, so observers see ReadyToInstall before
            // the install begins.
            withContext(Dispatchers.Main) {
                installer.installWhenAllowed(installId, activity, manifest, file)
            }
            return
        }

        // The file is deleted even for a superseded request, so a rejected file never stays on
        // disk.
        file.delete()

        // Only the current request may publish, so a stale check cannot overwrite a newer
        // request's state.
        if (installer.isCurrentRequest(installId)) {
            installer.stateFlow.value = VerifyFailed(manifest)
        }
    }
}
