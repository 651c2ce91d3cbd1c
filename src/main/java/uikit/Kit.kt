package uikit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/** The UI kit's tap modifiers as app.actions2.ScreenContentLambda calls them; no file holds them, written from those calls. */
object Kit {
    /**
     * [modifier] that runs [onClick] on a tap. The compiled call passes its mask last ([defaults]); the
     * flag, the press scale and the two nulls it passes are the kit's look and stay at the plain clickable.
     */
    @JvmStatic
    fun pressable(modifier: Modifier, disabled: Boolean, pressScale: Float, interaction: Any?, role: Any?, onClick: Function0<Any?>, defaults: Int): Modifier =
        modifier.clickable(enabled = defaults and 2 != 0 || !disabled) { onClick.invoke() }

    /** [modifier] that runs [onClick] on a tap without the press ripple. */
    @JvmStatic
    fun quietClickable(modifier: Modifier, disabled: Boolean, onClick: Function0<Any?>, defaults: Int): Modifier =
        modifier.clickable(MutableInteractionSource(), null, enabled = defaults and 1 != 0 || !disabled) { onClick.invoke() }
}
