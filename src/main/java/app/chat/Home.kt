package app.chat

/** The home page at the bottom of the navigation stack; as a page key, drawItem draws it as the files' home. */
data object Home : Expirable, ScreenKey {
    override fun isExpired() = false
    override fun isLive() = false
}
