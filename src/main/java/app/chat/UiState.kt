/*
 * Holds listener status, language name, seconds and a previous draft, defaulting to idle with
 * empty values.
 */
package app.chat

data class UiState(
    val status: ListenerState = ListenerState.Idle,
    val languageName: String = "",
    val seconds: Int = 0,
    val previousDraft: String? = null,
) {
    /** True while listening or starting. */
    val isActive: Boolean get() = status == ListenerState.Listening || status == ListenerState.Starting
}
