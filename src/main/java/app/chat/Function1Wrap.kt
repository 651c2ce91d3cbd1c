package app.chat

import androidx.compose.runtime.MutableState
import app.files2.PermissionRequester

/**
 * What runs as dictation starts after the microphone's permission was answered yes (ActionDispatcher2 case 12, kind 7):
 * the [requester]'s granted state records the yes, so the next tap on the mic starts dictation without asking again.
 */
class Function1Wrap(val requester: PermissionRequester, val kind: Int) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (requester.granted as MutableState<Any?>).value = true
    }
}
