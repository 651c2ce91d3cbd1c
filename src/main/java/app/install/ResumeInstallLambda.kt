package app.install

import android.app.Activity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Refreshes the update info, then, if this request is still current and an update is
 * available, starts the download and install.
 */
internal class ResumeInstallLambda(
    private val installer: UpdateChecker,
    private val installId: Long,
    private val activity: Activity
) {
    suspend operator fun invoke() {
        installer.fetchLatestInfo(false)
        // The fetch suspends, so a newer request or a cancellation may have arrived meanwhile.
        if (!installer.isCurrentRequest(installId)) return
        if (!currentCoroutineContext().isActive) return
        val next = installer.stateFlow.value
        // Any state other than Available ends the resume here.
        val manifest = (next as? Available)?.manifest ?: return
        // Re-guard before downloadAndInstall
        if (!installer.isCurrentRequest(installId)) return
        installer.downloadAndInstall(installId, activity, manifest)
    }
}
