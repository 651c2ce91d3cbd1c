package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.files3.ButtonKind
import app.files3.LongSparseCleaner
import app.paint.ButtonVariant
import app.paint.PaperType

/** A full-width button in ink (see AttachmentPicker). */
@Composable
fun PaperButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) =
    app.files3.PaperButton(ButtonKind.Secondary, label, onClick, modifier.fillMaxWidth(), Dp.Unspecified, false, enabled)

/** The full-width button of an action that removes something. */
@Composable
fun DangerButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    app.files3.PaperButton(ButtonKind.Primary, label, onClick, modifier.fillMaxWidth(), Dp.Unspecified, false, true)

/** A screen's head: the back chevron (unless [title], the navigation's back label, carries one) and the [title]; a tap runs [onBack]. */
@Composable
fun ScreenHeader(title: String, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onBack).padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (!title.startsWith("‹")) AttachmentPicker.drawIndicator(ButtonVariant.BackChevron, null, 18f, PaperType.Ink2)
        LongSparseCleaner.titleText(title, null)
    }
}
