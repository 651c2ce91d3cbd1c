package com.google.android.gms.internal.auth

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
 * real stdlib per library-names.md; the screens it held stand under their own names).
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
}
