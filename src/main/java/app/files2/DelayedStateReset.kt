/*
 * Suspending helpers that clear a Compose MutableState after a fixed pause. Each first checks that
 * the state is still set (true or non-null), then waits with delay and writes false or null. The
 * delay is cancellable, so a coroutine cancelled during the wait leaves the value unchanged. A
 * value changed during the wait is still overwritten.
 */
package app.files2

import ai.pellaro.mono.phonecontrol.AllowedPhoneApp
import kotlinx.coroutines.delay

suspend fun resetFlagAfter2000(state: androidx.compose.runtime.MutableState<Boolean>) {
    if (!state.value) return
    delay(2000)
    state.value = false
}

suspend fun resetSelectionAfter4000(state: androidx.compose.runtime.MutableState<AllowedPhoneApp?>) {
    if (state.value == null) return
    delay(4000)
    state.value = null
}

suspend fun resetTextAfter2400(state: androidx.compose.runtime.MutableState<String?>) {
    if (state.value == null) return
    delay(2400)
    state.value = null
}

suspend fun resetTextAfter2200(state: androidx.compose.runtime.MutableState<String?>) {
    if (state.value == null) return
    delay(2200)
    state.value = null
}

suspend fun resetFlagAfter1600(state: androidx.compose.runtime.MutableState<Boolean>) {
    if (!state.value) return
    delay(1600)
    state.value = false
}

suspend fun resetFlagWithShellLanguages(
    state: androidx.compose.runtime.MutableState<Boolean>,
) {
    if (!state.value) return
    delay(1600)
    state.value = false
}

suspend fun resetFlagWithShellLanguagesAgain(
    state: androidx.compose.runtime.MutableState<Boolean>,
) {
    if (!state.value) return
    delay(1600)
    state.value = false
}

suspend fun resetFlagWithQuickReactions(
    state: androidx.compose.runtime.MutableState<Boolean>,
) {
    if (!state.value) return
    delay(2000)
    state.value = false
}

suspend fun resetFlagAfter1600Again(state: androidx.compose.runtime.MutableState<Boolean>) {
    if (!state.value) return
    delay(1600)
    state.value = false
}

/**
 * Unlike the other helpers, there is no early return here, so the flag is written false after the
 * wait even if it was already false.
 */
suspend fun resetFlagAfter8000(state: androidx.compose.runtime.MutableState<Boolean>) {
    delay(8000)
    state.value = false
}
