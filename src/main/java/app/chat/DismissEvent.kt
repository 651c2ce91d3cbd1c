package app.chat

/** The event a screen hands on when its sheet is closed (ActionHandler2's kind 1, after its flag is cleared). */
object DismissEvent
