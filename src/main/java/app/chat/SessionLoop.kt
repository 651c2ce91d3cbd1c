package app.chat

import app.shop.IapVerifyResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

/**
 * Reports whether the plan changed, which here means only that the verify result carries a shop;
 * the messaging call runs only then.
 */
internal suspend fun SyncManager.applyPlan(verify: IapVerifyResult): Boolean {
    val changed = verify.shop != null
    if (changed) messaging.u()
    return changed
}

/**
 * Emits START when [phase] is positive. Otherwise waits zero milliseconds, emits STOP, waits indefinitely and then
 * emits STOP_AND_RESET_REPLAY_CACHE.
 */
internal suspend fun FlowCollector<SharingCommand>.runSession(phase: Int) {
    if (phase > 0) { emit(SharingCommand.START); return }
    delay(0)
    emit(SharingCommand.STOP)
    delay(Long.MAX_VALUE)
    emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
}
