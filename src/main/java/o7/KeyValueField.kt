package o7

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** One value typed into a key's slot, under its [label] if any; a [secret] one shows as dots. */
@Composable
fun KeyValueField(label: String?, value: String, secret: Boolean, onChange: (String) -> Unit) {
    if (label != null) AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint, verbatim = true)
    BasicTextField(
        value, onChange,
        Modifier.fillMaxWidth().border(0.5.dp, LocalBookPaperScheme.current.color(PaperType.Rule2), RoundedCornerShape(10.dp)).padding(12.dp),
        textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
    )
}

/** When a key was put in, "on Mar 5"; null without a time. */
fun formatWhen(atMs: Long?): String? =
    atMs?.let { "on " + Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())) }
