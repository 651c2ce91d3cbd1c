package app.chat

/** The Mono number, opened from the own-reach page once it is seen (ReachAction). */
data object MonoReachNumber : ScreenKey
