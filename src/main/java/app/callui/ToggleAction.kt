package app.callui

import androidx.compose.runtime.MutableState
import app.talk.WebRtcSession

/** The talk's Mute button ([kind] 26): turns the microphone of [audio] off or on again, as [muted] says. */
class ToggleAction(private val kind: Int, private val audio: WebRtcSession, private val muted: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        muted.value = !muted.value
        audio.setMuted(muted.value)
    }
}
