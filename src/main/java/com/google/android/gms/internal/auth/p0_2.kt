package com.google.android.gms.internal.auth

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.delay

/**
 * Project members that the minifier kept under this borrowed name (its CollectionsKt members are mapped to the
 * real stdlib; the screens it held stand under their own names).
 */
object p0_2 {
    /**
     * Page text [page] with [line] added at the end of its section "## [section]" (the section is added at the end
     * of the page when it has none yet).
     */
    @JvmStatic
    fun x(line: String, section: String, page: String): String {
        val lines = page.split("\n").toMutableList()
        var at = lines.indexOf("## $section")
        if (at < 0) {
            if (lines.last().isNotEmpty()) lines += ""
            lines += "## $section"
            at = lines.size - 1
        }
        var end = at + 1
        while (end < lines.size && !lines[end].startsWith("## ")) end++
        while (end > at + 1 && lines[end - 1].isBlank()) end--
        lines.add(end, line)
        return lines.joinToString("\n")
    }

    /** A wait mark: nothing for the first [delayMillis] (a quick answer doesn't flash it), then "…". */
    @JvmStatic
    @Composable
    fun g(delayMillis: Long) {
        var shown by remember { mutableStateOf(false) }
        LaunchedEffect(delayMillis) {
            delay(delayMillis)
            shown = true
        }
        if (shown) AgentLinkSheet.drawTextLabel("…", TextStyle.caption, color = PaperType.Faint)
    }

    /**
     * A file waiting in the draft ([attachment]): its name, and how its upload went; a tap on the name calls
     * [onOpen] (a failed upload: try again), Remove calls [onRemove].
     */
    @JvmStatic
    @Composable
    fun c(attachment: app.chat.DraftAttachment, onOpen: () -> Unit, onRemove: () -> Unit) {
        val how = if (attachment.failedUri != null) " \u00b7 didn't upload" else if (attachment.uploading) " \u00b7 uploading" else ""
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(8f)),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            AgentLinkSheet.drawTextLabel(attachment.name + how, TextStyle.caption,
                androidx.compose.ui.Modifier.clickable(onClick = onOpen), PaperType.Ink2, verbatim = true)
            app.files3.AttachmentPicker.TextChip("Remove", onRemove, dense = true)
        }
    }
}
