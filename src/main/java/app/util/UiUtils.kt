package app.util

import android.view.Window
import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** Small UI helpers shared across the app. */
object UiUtils {
    /** A JSON format set up by [configure] (the pretty printers the API and string tables read and write with). */
    @JvmStatic
    fun createPrettyPrinter(configure: (kotlinx.serialization.json.JsonBuilder) -> Unit): kotlinx.serialization.json.Json =
        kotlinx.serialization.json.Json(builderAction = configure)

    /** `kotlin.math.roundToInt` for a Float, as Java offset lambdas call it. */
    @JvmStatic
    fun roundFloatToInt(value: Float): Int = value.roundToInt()

    /** Dark or light status and navigation bar icons: light icons on a dark theme, dark icons otherwise. */
    @JvmStatic
    fun setSystemBarsLight(window: Window, isDark: Boolean) {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = !isDark
        controller.isAppearanceLightNavigationBars = !isDark
    }

    /** A frontmatter value without its trailing ` #` comment (a `#` inside a quoted value stays), trimmed. */
    @JvmStatic
    fun stripComment(value: String): String {
        val v = value.trim()
        val from = if (v.startsWith('"') || v.startsWith('\'')) v.indexOf(v[0], 1).coerceAtLeast(0) else 0
        val hash = Regex("""(^|\s)#""").find(v, from)?.range?.first ?: return v
        return v.substring(0, hash).trim()
    }

    /** The text inside one pair of matching outer quotes (`"…"` or `'…'`); any other text as it is. */
    @JvmStatic
    fun unquote(value: String): String =
        if (value.length >= 2 && (value[0] == '"' || value[0] == '\'') && value.last() == value[0]) value.substring(1, value.length - 1)
        else value

    // region conn part: the compiled-call shapes that the app.agent restart lambdas and swipe actions call

    /** A card that asks to confirm: its [text] and one button that does it ([onClick]). */
    @JvmStatic
    fun ConfirmationCard(changed: Int, defaults: Int, onClick: () -> Unit, modifier: Modifier?, text: String?, composer: Composer) =
        app.office.compose(composer, changed) { app.ui.ActionCard(text ?: "", "", "Confirm", onClick = onClick) }

    /**
     * A delete to confirm: [title], [message] and [content] (what goes), the [confirmLabel] button that does it
     * ([onConfirm], pressable while [enabled]), a [secondaryLabel] button for [secondaryAction] when both are given,
     * and "Cancel" ([onCancel], else [onDismiss]) when either is given. While [busy] the buttons wait.
     */
    @JvmStatic
    @Composable
    fun DeleteConfirmDialog(
        modifier: Modifier?, confirmLabel: String, title: String, message: String?, secondaryLabel: String?,
        secondaryAction: (() -> Unit)?, enabled: Boolean, destructive: Boolean, busy: Boolean,
        onDismiss: (() -> Unit)?, onCancel: (() -> Unit)?, onConfirm: () -> Unit,
        content: ComposableLambda?,
    ) {
        Column((modifier ?: Modifier).fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.heading, verbatim = true)
            if (!message.isNullOrEmpty()) AgentLinkSheet.drawTextLabel(message, TextStyle.body, color = PaperType.Ink2, verbatim = true)
            content?.invoke(currentComposer, 0)
            if (destructive) AttachmentPicker.PrimaryButton(confirmLabel, onConfirm, Modifier.fillMaxWidth(), enabled = enabled && !busy)
            else AttachmentPicker.SecondaryButton(confirmLabel, onConfirm, Modifier.fillMaxWidth(), enabled = enabled && !busy)
            if (secondaryLabel != null && secondaryAction != null) AttachmentPicker.SecondaryButton(secondaryLabel, secondaryAction, Modifier.fillMaxWidth(), enabled = !busy)
            val cancel = onCancel ?: onDismiss
            if (cancel != null) AttachmentPicker.TextChip("Cancel", cancel, Modifier.fillMaxWidth(), enabled = !busy)
        }
    }

    /** Settles a swiped row back to rest; [reversed] rows settle the same way. */
    @JvmStatic
    fun launchAnimation(scope: CoroutineScope, offset: Animatable<Float, AnimationVector1D>, reversed: Boolean): Job =
        scope.launch { offset.animateTo(0f) }

    // endregion

    /** Sets [first] to true when neither it nor [second] is set (a row's one-step open; SettingsAction 2–4). */
    @JvmStatic
    fun setTrueIfBothFalse(first: MutableState<Boolean>, second: MutableState<Boolean>) {
        if (!first.value && !second.value) first.value = true
    }
}
