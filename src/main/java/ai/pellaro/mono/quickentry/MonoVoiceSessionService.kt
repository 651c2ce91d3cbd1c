package ai.pellaro.mono.quickentry

import android.os.Bundle
import android.service.voice.VoiceInteractionSession
import android.service.voice.VoiceInteractionSessionService
import app.assist.MonoVoiceSession

/** Makes the session the system shows when the user invokes the assistant. */
class MonoVoiceSessionService : VoiceInteractionSessionService() {
    override fun onNewSession(args: Bundle?): VoiceInteractionSession = MonoVoiceSession(this)
}
