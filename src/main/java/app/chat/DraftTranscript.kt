package app.chat

/**
 * Where dictation's words go once the microphone's permission was answered yes (ActionDispatcher2 case 12, first
 * named StringActionHandler, a name app.chat's text-or-quote handler holds): the [river]'s draft, as the composer's own
 * dictation does.
 */
class DraftTranscript(val river: MessageJson, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        river.setTitle(text)
    }
}
