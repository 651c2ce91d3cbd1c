package app.core

import androidx.compose.runtime.MutableState
import app.paint.AppLanguage
import app.paint.Localizer
import app.talk.CameraController

/** See's camera failed with an error code ([kind] 18): the camera closes, See turns off and [statusHint] says why. */
class SessionAction(
    private val session: CameraController,
    private val locale: AppLanguage,
    private val cameraOn: MutableState<Boolean>,
    private val statusHint: MutableState<String?>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(code: String) {
        session.release()
        cameraOn.value = false
        statusHint.value = Localizer.translate("I can't use the camera right now.", emptyArray(), locale)
    }
}
