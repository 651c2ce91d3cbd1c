package app.items

/** An item that carries a tag (ShortcutHelper.filterByTag keeps those whose [tag] matches). */
interface TaggedItem {
    val tag: String?
}
