package app.chat

/** The contents page pushed over home. */
data object ContentsDestination : Expirable {
    override fun isExpired() = false
    override fun isLive() = false
}
