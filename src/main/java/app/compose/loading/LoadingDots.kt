package app.compose.loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.widget.ComposeHelpers

/**
 * A page's "still loading" mark: the app's breathing ink placeholder with [count] lines and no heading bar
 * (ComposeHelpers.InkBreathDots). Written from ShortcutHelper.makerDetail's call.
 */
@Composable
fun LoadingDots(modifier: Modifier, count: Int) = ComposeHelpers.InkBreathDots(modifier, count, showsLabel = false)
