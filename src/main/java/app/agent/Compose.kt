package app.agent

// Compose state: the current text plus callbacks for editing and sending it.
data class Compose(
    val text: String,
    val onTextChange: Function1<Any?, Any?>,
    val onSend: Function1<Any?, Any?>
) : InputState()
