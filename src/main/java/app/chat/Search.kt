package app.chat

/** The search page over the notes and the brain (drawer Search). */
data object Search : ScreenKey
