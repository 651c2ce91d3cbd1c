package app.model

/** A matter's state as the server writes it in `state`; [Matter.matterState] resolves it by [id]. */
enum class MatterState(val id: String) {
    NeedsYou("needs_you"),
    Done("done"),
    Dropped("dropped"),
    ;

    companion object {
        val all: List<MatterState> get() = entries
    }
}
