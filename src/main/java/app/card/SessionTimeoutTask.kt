package app.card

import kotlinx.coroutines.delay

// Delayed checks that only act while the session is still on the given generation.
internal class SessionTimeoutTask(
    private val session: CardSession,
    private val generation: Int,
    private val caseIndex: Int
) {
    suspend fun run() {
        // Each case acts only if the session generation still matches, so a timer left over from
        // before a restart or fallback does nothing.
        when (caseIndex) {
            // After 1000ms, if still in Waiting, set slow = true
            0 -> {
                delay(1000)
                val state = session.stateFlow
                if (session.generation == generation && state.value.phase == ConnectionState.Waiting) {
                    state.value = state.value.copy(slow = true)
                }
            }
            // After 20000ms, if still Waiting with no load, enter fallback
            1 -> {
                delay(20_000)
                val state = session.stateFlow
                // Fallback is skipped once a load has arrived, even while the phase stays Waiting.
                if (session.generation == generation && state.value.phase == ConnectionState.Waiting && state.value.load == null) {
                    session.enterFallback("fetch_timeout")
                }
            }
            // After 8000ms, if still Waiting, enter fallback
            else -> {
                delay(8000)
                if (session.generation == generation && session.stateFlow.value.phase == ConnectionState.Waiting) {
                    session.enterFallback("timeout")
                }
            }
        }
    }
}
