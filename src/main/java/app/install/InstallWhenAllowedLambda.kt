package app.install

import android.app.Activity
import java.io.File
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Installs the verified file, provided this request is still current and the coroutine
 * has not been cancelled.
 */
internal class InstallWhenAllowedLambda(
    private val installer: UpdateChecker,
    private val installId: Long,
    private val activity: Activity,
    private val manifest: UpdateInfo,
    private val file: File
) {
    suspend operator fun invoke() {
        // A superseded request or a cancelled coroutine does nothing. Either check alone would
        // still let a stale install start.
        if (installer.isCurrentRequest(installId) && currentCoroutineContext().isActive) {
            installer.installWhenAllowed(installId, activity, manifest, file)
        }
    }
}
