package app.chat

/** A follow's instructions as the server keeps them; [revision] 0 is no known revision. A save sends it as a precondition. */
data class Instructions(val text: String, val revision: Int) {
    companion object
}
