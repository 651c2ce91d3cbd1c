package app.shop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.paint.ButtonVariant

// The vault upload card's parts (ScreenContent mode 0) in the compiled call shape that card uses, over the
// composables the built VaultList draws with: the eyebrow is IconLabel, the note LockedNotice, the answers ChoiceRow.

/** True while the vault can't take a photo (the camera answer is off); nothing provides it yet, so it is false. */
val LocalVaultLocked: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/** [IconLabel] called as `VaultEyebrow(text, iconTint, icon, textTint, composer, changed, defaults)`. */
fun VaultEyebrow(text: String, iconTint: Color?, icon: ButtonVariant?, textTint: Color?, composer: Composer, changed: Int, defaults: Int) {
    val content: @Composable () -> Unit = { IconLabel(text, iconTint, icon, textTint) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** [LockedNotice] called as `VaultNote(text, composer, changed)`. */
fun VaultNote(text: String, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { LockedNotice(text) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * [ChoiceRow] called as `VaultActions(noLabel, yesLabel, icon, enabled, danger, onNo, onYes, composer, changed, defaults)`.
 * The card passes danger = true only for Destroy (false by default); ChoiceRow has no danger style, so it is not drawn.
 */
fun VaultActions(
    noLabel: String, yesLabel: String, icon: ButtonVariant?, enabled: Boolean, danger: Boolean,
    onNo: Function0<*>, onYes: Function0<*>, composer: Composer, changed: Int, defaults: Int,
) {
    val content: @Composable () -> Unit = { ChoiceRow(noLabel, yesLabel, icon, enabled, false, { onNo() }, { onYes() }) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
