package app.model

/** Whose move a matter's step is, read from the step's `state` by [id] ([Step.findParty]). */
enum class Party(val id: String) {
    You("you"),
    ;

    companion object {
        val all: List<Party> get() = entries
    }
}
