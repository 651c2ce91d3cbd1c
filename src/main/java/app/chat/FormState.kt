package app.chat

/** A one-field form's state: the text typed so far (LanguageTag's kind 3 sets it). */
data class FormState(val text: String)
