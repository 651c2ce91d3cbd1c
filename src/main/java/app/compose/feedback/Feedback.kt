package app.compose.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.agent.CardBase
import app.agent.RippleCompositor
import app.compose.input.ClickListener
import app.paint.UiEvent

/** Scales to [pressedScale] and fades to [pressedAlpha] while pressed, then runs [onClick] with [hapticType]'s haptic (app.agent.RippleCompositor). */
@Suppress("UNCHECKED_CAST")
@Composable
fun Modifier.pressFeedback(
    enabled: Boolean, pressedScale: Float, pressedAlpha: Float, role: ClickListener, hapticType: UiEvent?, onClick: () -> Unit,
): Modifier = (RippleCompositor(enabled, pressedScale, pressedAlpha, role.role, hapticType, onClick) as (Modifier, Composer, Int) -> Modifier)(this, currentComposer, 0)

/** The tap alone, with [event]'s haptic and no press scale; faded while not [enabled] (app.agent.CardBase). */
@Suppress("UNCHECKED_CAST")
@Composable
fun Modifier.tapOnly(enabled: Boolean, event: UiEvent?, onClick: () -> Unit): Modifier =
    (CardBase(enabled, event, onClick) as (Modifier, Composer, Int) -> Modifier)(this, currentComposer, 0)
