package app.model

/**
 * Whose move a matter's step is and how it stands, read from the step's `state` by [id] ([Step.findParty]): done,
 * being done now, waiting on you, failed, or up next (the task page's steps draw each one differently).
 */
enum class Party(val id: String) {
    You("you"),
    Done("done"),
    Active("active"),
    Failed("failed"),
    Next("next"),
    ;

    companion object {
        val all: List<Party> get() = entries
    }
}
