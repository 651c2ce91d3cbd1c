package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.explore.ShortcutHelper
import app.files3.AttachmentPicker

/**
 * A row of [content] with one action ([actionLabel]) that asks first: the dialog ([confirmTitle], [confirmMessage])
 * calls [onConfirm] when confirmed and [onCancel] when not.
 */
@Composable
fun ConfirmRow(
    actionLabel: String,
    confirmTitle: String,
    confirmMessage: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    content: @Composable () -> Unit,
) {
    var asking by remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { content() }
        AttachmentPicker.TextChip(actionLabel, { asking = true }, dense = true)
    }
    if (asking) {
        ShortcutHelper.ShopDialog(confirmTitle, confirmMessage, actionLabel, "Cancel", { asking = false; onConfirm() }, { asking = false; onCancel() })
    }
}
