package app.chat

/** The Mono mail, opened from the own-reach page once it is seen (ReachAction). */
data object MailSeen : ScreenKey
