/*
 * Returns a lambda used as LazyList item content: it takes a row index, reads that heading from
 * list and draws it. A row counts as current when heading.index equals currentHeadingIndex. It
 * counts as the focused section when its id matches activeSectionHeading, which no row matches
 * when that is null. The palette's Wet color tints the current row, its rail and the active pill.
 * Each click target gets a FrameReaderTask built from a callback and the heading, with 0 for the
 * title area and 1 for the pill. rowIdx must be inside list, since list[rowIdx] is read unchecked.
 */
package app.files2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Defaults
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.OutlineHeading
import java.text.NumberFormat

/**
 * Item content for one outline heading: a rail marks the current heading, the title is indented
 * by level and followed by its word count, and a pill toggles focus on the heading's section.
 */
fun DocumentSectionRow(
    list: List<OutlineHeading>,
    currentHeadingIndex: Int,
    activeSectionHeading: OutlineHeading?,
    palette: BookPaperScheme,
    onSelect: (OutlineHeading) -> Unit,
    onLongPress: (OutlineHeading) -> Unit,
    fmt: NumberFormat,
    lang: AppLanguage,
): @Composable LazyItemScope.(Int) -> Unit = { rowIdx ->
    val heading = list[rowIdx]
    val level = heading.level
    val isCurrent = heading.index == currentHeadingIndex
    val isSection = activeSectionHeading?.id == heading.id
    val rgb = palette.color(PaperType.Wet)
    val fillMax = if (level <= 1) 18.dp else if (level == 2) 28.dp else 42.dp
    Box(
        Modifier
            .fillMaxWidth()
            .background(if (isCurrent) rgb.copy(alpha = 0.11f) else Color.Transparent)
    ) {
        // Only the current row gets the rail, a 3dp by 28dp bar with rounded right corners at the
        // left edge, layered under the row content in the same Box.
        if (isCurrent) {
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(vertical = 8.dp)
                    .width(3.dp)
                    .height(28.dp)
                    .clip(RoundedCornerShape(topEnd = 2.dp, bottomEnd = 2.dp))
                    .background(rgb)
            )
        }
        // The outer row splits its width between the weighted title area and the pill, and keeps a
        // 48dp minimum height so short titles still give a tap-sized row.
        Row(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .padding(end = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The start padding carries the level indent computed above: level 1 or lower gets
            // 18dp, level 2 gets 28dp, and level 3 and deeper get 42dp.
            Row(
                Modifier
                    .weight(1f)
                    .clickable(onClick = FrameReaderTask(onSelect, heading, 0) as () -> Unit)
                    .padding(start = fillMax, top = 11.dp, end = 4.dp, bottom = 11.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 1dp vertical rule goes before the title only for headings of level 3 and
                // deeper.
                if (level >= 3) {
                    Box(
                        Modifier
                            .width(1.dp)
                            .height(14.dp)
                            .background(palette.color(PaperType.Rule))
                    )
                }
                // The title style follows the level: level 1 or lower uses title at weight 600,
                // and level 2 uses body at weight 500.
                val bold = if (level <= 1) {
                    TextStyle.title.withWeight(600)
                } else if (level == 2) {
                    TextStyle.body.withWeight(500)
                } else {
                    // Level 3 and deeper use plain body, and their titles switch to the muted Ink2
                    // color unless the row is current.
                    TextStyle.body
                }
                // The title takes the remaining width and ellipsizes on one line, so the word
                // count after it stays visible.
                AgentLinkSheet.drawTextLabel(
                    heading.title,
                    bold,
                    Modifier.weight(1f),
                    if (level > 2 && !isCurrent) PaperType.Ink2 else PaperType.Ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The word count goes through the given NumberFormat, so grouping follows that
                // formatter; a US English format shows 12345 as 12,345.
                AgentLinkSheet.drawTextLabel(
                    fmt.format(heading.wordCount),
                    TextStyle.caption,
                    color = PaperType.Faint,
                )
            }
            // The pill is filled and outlined in Wet only on the active section; on other rows it
            // is transparent with a Rule border.
            Box(
                Modifier
                    .defaultMinSize(minHeight = 30.dp)
                    .clip(CircleShape)
                    .background(if (isSection) rgb.copy(alpha = 0.14f) else Color.Transparent)
                    .border(
                        1.dp,
                        if (isSection) rgb.copy(alpha = 0.5f) else palette.color(PaperType.Rule),
                        CircleShape,
                    )
                    .clickable(onClick = FrameReaderTask(onLongPress, heading, 1) as () -> Unit)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The localization key and the English text switch together: md_focus_exit with
                // "Full doc" on the active section, and md_focus_section with "Focus" elsewhere.
                val text = if (isSection) "Full doc" else "Focus"
                AgentLinkSheet.drawTextLabel(
                    Localizer.substituteNamed(
                        if (isSection) "md_focus_exit" else "md_focus_section",
                        text,
                        emptyMap(),
                        lang,
                    ),
                    TextStyle.caption.withWeight(500),
                    color = if (isSection) PaperType.Wet else PaperType.Ink2,
                )
            }
        }
        // A bottom divider whose height comes from Defaults.unit.
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(Defaults.unit.dp)
                .background(palette.color(PaperType.Rule2))
        )
    }
}
