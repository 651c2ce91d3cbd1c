package app.chat

/** The recent-work page that drawItem draws (pushed from a matter's page). */
data object RecentWork : ScreenKey
