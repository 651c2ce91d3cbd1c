package chat

import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched after a phone-control turn is added to Mono's river: tells the server which phone actions this device
 * offers now ([actions], as DeviceCapabilities lists them), from the page stack [config] it was asked on.
 */
class PhoneActionParser(
    private val sync: SyncManager,
    private val actions: Set<String>,
    private val config: app.chat.NavigationState,
    completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync.capabilities.report(actions)
    }
}
