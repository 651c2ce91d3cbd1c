package app.ui.tasks

import app.ui.MarkdownRenderer

/** A table header's text as a copied table gives it ([kind] 14): its markdown taken out. */
class ValueMapper(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = MarkdownRenderer.stripMarkdown(item as String)
}
