@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

// The river's list (RiverScreen): its bottom anchor, its wake line and the avatars of a closed group's row.

/** The river's bottom anchor, the first item of its reversed list: a little room under the wake line. */
val cachedLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.fillMaxWidth().height(8.dp)) }

/**
 * The river's wake line under [bot]'s lines while it isn't thinking: the river's composer (the draft, Attach, the mic
 * and Send), whose draft changes go to [onChange] and whose Send hands the bot to [onSend].
 */
@Composable
fun answerInput(bot: String, sync: SyncManager, onChange: (String) -> Unit, onSend: (String) -> Unit, modifier: Modifier?) =
    RiverComposer(sync, bot, modifier ?: Modifier, onChange) { onSend(bot) }

/** A group's members overlapping in a row, each a [size] dp circle with its initial, [step] dp after the one before. */
@Composable
fun avatarRow(members: List<*>, people: List<*>, size: Float, step: Float, modifier: Modifier = Modifier) {
    val scheme = LocalBookPaperScheme.current
    Row(modifier, horizontalArrangement = Arrangement.spacedBy((step - size).dp)) {
        for (member in members) {
            Box(Modifier.size(size.dp).clip(CircleShape).background(scheme.color(PaperType.Sheet)), contentAlignment = Alignment.Center) {
                AgentLinkSheet.drawTextLabel(member.toString().take(1).uppercase(), TextStyle.caption, color = PaperType.Ink, verbatim = true)
            }
        }
    }
}
