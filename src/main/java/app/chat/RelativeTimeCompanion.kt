package app.chat

/** [RelativeTimeFormatter]'s companion; the formatter's constants stand on the class itself. */
class RelativeTimeCompanion
