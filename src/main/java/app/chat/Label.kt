package app.chat

/** A label's page, by its name (ActionDispatcher's kind 7 hands one on). */
data class Label(val name: String) : ScreenKey
