package ai.pellaro.mono.quickentry

import android.service.voice.VoiceInteractionService

/** Mono as the system assistant; its sessions come from [MonoVoiceSessionService]. */
class MonoVoiceInteractionService : VoiceInteractionService()
