package app.ui

/** The kinds of brain card a drafted line goes to, each with the heading its page starts with. */
enum class DraftCallback(val title: String) {
    Promises("Promises"),
    Curiosity("Curiosities"),
}
