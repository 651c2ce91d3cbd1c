@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.dispatch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.files3.AttachmentPicker
import app.paint.ButtonVariant

/** Merged two-argument lambda bodies, selected by [kind]. Kind 5 builds here; kind 0, the library internals and the
 * kinds over design, view and card types no file holds wait in the piece LambdaDispatcher.2.kt. */
class LambdaDispatcher(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            5 -> (captured as ButtonVariant).run {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The 24-unit icon in the default ink (ScreensKt.AppIcon is AttachmentPicker.drawIndicator).
                    val icon: @Composable () -> Unit = { AttachmentPicker.drawIndicator(this@run, null, 24f) }
                    (icon as (Composer, Int) -> Unit)(composer, 0)
                } else composer.skipToGroupEnd()
                Unit
            }
            else -> Unit
        }
    }
}
