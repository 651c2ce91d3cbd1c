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
