package app.chat

import app.model.Matter
import app.ui.MarkdownRenderer

/**
 * Function chosen by [kind]: 0 tells whether an active matter has the given id, 1 to 3 return the item at the given
 * index, 4 transforms the item text at the given index, and any other kind strips markdown from the item at the
 * given index (empty text if there is none).
 */
internal class NoteListFunction(private val kind: Int, private val items: List<*>) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Every item must be a Matter or the cast throws; an empty list gives false.
        0 -> items.isNotEmpty() && items.any { (it as Matter).matterId == p1 && it.isActive() }
        // Kinds 1 to 3 behave the same; a non-Int argument or out-of-range index throws.
        1 -> items[p1 as Int] as CharSequence
        2 -> items[p1 as Int] as CharSequence
        3 -> items[p1 as Int] as CharSequence
        4 -> (items[p1 as Int] as String).take(3)
        else -> MarkdownRenderer.stripMarkdown(items.getOrNull(p1 as Int) as String? ?: "")
    }
}
