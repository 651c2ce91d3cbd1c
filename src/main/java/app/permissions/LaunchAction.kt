package app.permissions

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher

/** Asks for the microphone ([kind] 5) through [launcher]; the talk starts once it is given. */
class LaunchAction(private val launcher: ManagedActivityResultLauncher<String, Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() = launcher.launch(Manifest.permission.RECORD_AUDIO)
}
