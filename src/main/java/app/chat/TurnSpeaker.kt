package app.chat

/**
 * The river's wake line hands on what is typed (PageBlockLambda kind 2 builds kind 14 over the list's event
 * callback): kind 14 gives [onChange] the text as it is.
 */
class TurnSpeaker(private val onChange: (Any?) -> Any?, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            14 -> onChange(text)
            else -> throw IllegalArgumentException("TurnSpeaker kind $kind")
        }
    }
}
