package app.ui

import app.model2.TakeoverSession

private suspend fun clearAndType(repeats: Int, text: String, client: TakeoverSession) {
    repeat(repeats) {
        // A failed press is ignored; remaining presses and typing still run.
        runCatching { client.pressKey("Backspace") }
    }
    if (text.isNotEmpty()) {
        runCatching { client.typeText(text) }
    }
}

/**
 * The web takeover's typing (app.chat.ActionDispatcher2 case 13): [repeats] Backspace presses erase what no longer
 * fits, then [text] is typed into the remote page through [client].
 */
class ClearAndTypeCoroutine(
    private val repeats: Int,
    private val text: String,
    private val client: TakeoverSession,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Any?>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = clearAndType(repeats, text, client)
}
