package app.chat

/** The home page at the bottom of the navigation stack. */
data object Home : Expirable {
    override fun isExpired() = false
    override fun isLive() = false
}
