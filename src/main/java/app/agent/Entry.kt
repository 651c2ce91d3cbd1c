package app.agent

// Entry state: only carries the callback that opens the entry.
data class Entry(
    val onOpen: () -> Unit
) : InputState()
