package widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.widget.ComposeHelpers

/** ComposeHelpers.HairlineDivider in the compiled call shape `HairlineDivider(modifier, composer, changed, defaults)`. */
fun HairlineDivider(modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
    val content: @Composable () -> Unit = { ComposeHelpers.HairlineDivider(modifier ?: Modifier) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
