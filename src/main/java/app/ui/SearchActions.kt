package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import app.brain.SearchHit
import app.files2.BookFile
import kotlinx.coroutines.CoroutineScope

/** The search overlay's actions (SearchScreen), each over the overlay's own states. */
object SearchActions {
    /** While the overlay is open, the query field takes the focus. */
    @JvmStatic
    fun focusWhenExpanded(expanded: MutableState<Boolean>, focus: FocusRequester): suspend CoroutineScope.() -> Unit = {
        if (expanded.value) focus.requestFocus()
    }

    /** The typed words become the query. */
    @JvmStatic
    fun setQuery(query: MutableState<String>): (String) -> Unit = { query.value = it }

    /** The clear button empties the query. */
    @JvmStatic
    fun clearQuery(query: MutableState<String>): () -> Unit = { query.value = "" }

    /** Cancel empties the query and closes the overlay. */
    @JvmStatic
    fun cancel(query: MutableState<String>, expanded: MutableState<Boolean>): () -> Unit = {
        query.value = ""
        expanded.value = false
    }

    /** A recent file opens, and the overlay closes. */
    @JvmStatic
    fun openRecent(onOpenRecent: (BookFile) -> Unit, file: BookFile, expanded: MutableState<Boolean>): () -> Unit = {
        onOpenRecent(file)
        expanded.value = false
    }

    /** A hit opens its page, and the overlay closes. */
    @JvmStatic
    fun select(hit: SearchHit, onSelect: (SearchHit) -> Unit, expanded: MutableState<Boolean>): () -> Unit = {
        onSelect(hit)
        expanded.value = false
    }

    /** A tap runs [onClick] (enabled unless the mask's first bit leaves [enabled] to its default, true). */
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, onClick: () -> Unit, mask: Int): Modifier =
        modifier.clickable(enabled = mask and 1 != 0 || enabled, onClick = onClick)

    /** As [clickable], and the area shrinks to [pressedScale] while it is pressed. */
    @JvmStatic
    fun pressable(modifier: Modifier, enabled: Boolean, pressedScale: Float, source: Any?, role: Any?, onClick: () -> Unit, mask: Int): Modifier =
        modifier.composed {
            val interactions = remember { MutableInteractionSource() }
            val pressed by interactions.collectIsPressedAsState()
            Modifier.graphicsLayer { val scale = if (pressed) pressedScale else 1f; scaleX = scale; scaleY = scale }
                .clickable(interactions, null, enabled = mask and 1 != 0 || enabled, onClick = onClick)
        }
}
