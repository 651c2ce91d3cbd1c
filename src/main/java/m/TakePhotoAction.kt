package m

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

/** Kind 1: the vault card's "Take a photo": the last upload error is cleared and the camera opens. */
class TakePhotoAction(private val launcher: Any?, private val error: MutableState<*>, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (error as MutableState<Any?>).value = null
        @Suppress("UNCHECKED_CAST")
        (launcher as ActivityResultLauncher<Any?>).launch(null)
    }
}
