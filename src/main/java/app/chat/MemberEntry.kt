package app.chat

/** One member a group can be made from ([app.ui.BookLoader] keeps the selected ones' [slug]s, in member order). */
class MemberEntry(@JvmField val slug: String)
