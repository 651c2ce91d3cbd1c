package app.model

/** A bot as the assist screen's count reads it: whether its river holds a draft and whether it has unread lines. */
data class BotMeta(val slug: String, val draft: Boolean, val unread: Boolean) {
    fun hasDraft() = draft
    fun isUnread() = unread
}
