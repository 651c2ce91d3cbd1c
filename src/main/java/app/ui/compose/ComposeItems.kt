package app.ui.compose

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow

/**
 * The plain Compose fields and texts in the compiled call shape the Java screens use: each takes the composer, the
 * changed flags and a defaults mask (a set bit means the parameter at that place was left out).
 */
object ComposeItems {
    // region account: the account deletion sheet (app.actions2.AccountDeletionContent)

    /** A tappable text in a light chip (the sheet's Cancel and store links): the secondary paper button. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun TextChip(label: String, onClick: () -> Unit, modifier: androidx.compose.ui.Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        app.files3.AttachmentPicker.SecondaryButton(label, onClick, modifier, height, dense, enabled)

    /** The sheet's main tappable text (Delete, Done editing): the primary paper button. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun TappableText(label: String, onClick: () -> Unit, modifier: androidx.compose.ui.Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        app.files3.AttachmentPicker.PrimaryButton(label, onClick, modifier, height, dense, enabled)

    // endregion

    /** A text field over [value]; each edit goes to [onValueChange]. */
    @JvmStatic
    fun textField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle?,
        keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int, minLines: Int,
        visualTransformation: VisualTransformation?, onTextLayout: ((TextLayoutResult) -> Unit)?, cursorBrush: Brush?,
        decorationBox: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        val on = defaults and 8 != 0 || enabled
        val content: @Composable () -> Unit = {
            BasicTextField(
                value, onValueChange, modifier ?: Modifier, enabled = on, textStyle = textStyle ?: TextStyle.Default,
                keyboardOptions = keyboardOptions ?: KeyboardOptions.Default, keyboardActions = keyboardActions ?: KeyboardActions.Default,
                singleLine = singleLine, maxLines = if (singleLine) 1 else if (maxLines > 0) maxLines else Int.MAX_VALUE,
                minLines = minLines.coerceAtLeast(1), visualTransformation = visualTransformation ?: VisualTransformation.None,
                onTextLayout = onTextLayout ?: {}, cursorBrush = cursorBrush ?: SolidColor(Color.Black),
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** Compose's plain text in the compiled call shape the Java cards use. */
object ProgressCard {
    /** [text] in [style]; [overflow] is a TextOverflow code (0 clips), [maxLines] 0 is no limit. */
    @JvmStatic
    fun basicText(
        text: String, modifier: Modifier?, style: TextStyle?, onTextLayout: ((TextLayoutResult) -> Unit)?, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, composer: Composer, changed: Int, defaults: Int,
    ) {
        val wrap = defaults and 32 != 0 || softWrap
        val content: @Composable () -> Unit = {
            BasicText(
                text, modifier ?: Modifier, style ?: TextStyle.Default, onTextLayout,
                if (overflow == 2) TextOverflow.Ellipsis else if (overflow == 3) TextOverflow.Visible else TextOverflow.Clip,
                wrap, if (maxLines > 0) maxLines else Int.MAX_VALUE, minLines.coerceAtLeast(1),
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
