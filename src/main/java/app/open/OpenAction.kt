package app.open

import app.chat.ContentStyle
import app.chat.SourceRef

/** Opens source [ref] in [style] through [onOpen] (a result row's tap). */
class OpenAction(
    private val onOpen: (Any?, Any?) -> Any?,
    private val style: ContentStyle,
    private val ref: SourceRef,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        onOpen(style, ref)
    }
}
