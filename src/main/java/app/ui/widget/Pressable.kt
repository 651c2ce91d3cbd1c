package app.ui.widget

import androidx.compose.ui.Modifier
import app.compose.widget.ComposeHelpers

/**
 * A tap on this area runs [onClick]; while pressed the area shrinks a little (to 0.97, the rows'
 * press scale elsewhere in the app). Written from ShortcutHelper.crewStatusRow's call.
 */
fun Modifier.pressable(onClick: () -> Unit): Modifier =
    ComposeHelpers.applyPressFeedbackDefaults(this, 0.97f, onClick)
