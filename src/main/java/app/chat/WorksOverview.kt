package app.chat

/** The works overview page that drawItem draws. */
data object WorksOverview : ScreenKey
