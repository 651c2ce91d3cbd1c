package app.chat

/** The user's answer to a choice: the options picked (their indices), or a text of their own. */
sealed class ChoiceAnswer {
    data class Picked(val indices: List<Int>) : ChoiceAnswer()
    data class OtherText(val text: String) : ChoiceAnswer()
}
