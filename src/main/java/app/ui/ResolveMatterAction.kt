package app.ui

import app.brain.BookSnapshot
import app.brain.BrainPage
import app.chat.ScreenKey
import app.chat.Matter
import app.chat.RiverLine
import app.chat.StoryName
import androidx.compose.runtime.MutableState

private class ResolveMatterAction(
    val doneState: MutableState<BookSnapshot>,
    val item: RiverLine,
    val defaultName: ScreenKey,
    val searchDone: Boolean,
    val onResult: (ScreenKey) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        val id = item.headOf
        var hit: BrainPage? = null
        // Without searchDone no pages are read; the result falls back to Matter.
        if (searchDone) {
            val pages = ArrayList<BrainPage>()
            for (path in doneState.value.listPaths("done/")) {
                val p = doneState.value.page(path)
                if (p != null) {
                    pages.add(p)
                }
            }
            for (p in pages) {
                // The first page in listing order matching the matter id or default name wins.
                if (p.front["matter_id"] == id || p.title == (defaultName as StoryName).name) {
                    hit = p
                    break
                }
            }
        }
        // With no hit and a null headOf, onResult is never called.
        if (hit != null) {
            onResult(StoryName(hit.title ?: (defaultName as StoryName).name))
        } else id?.let { onResult(Matter(it)) }
    }
}
