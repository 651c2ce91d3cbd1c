/*
 * Draws one row of a message thread inside a lazy list, picked by its index. ThreadMessageContent
 * is itself the item function that the list calls. Its invoke wraps RowContent, which may first
 * draw a day divider and then draws either a bundle of grouped emails or a single message card
 * whose form depends on the sender. Rows keep no state of their own. Taps and actions write into
 * the MutableState slots the class was given or call the passed handlers, so the screen that owns
 * those slots reacts to them. Sync progress, the open inbound link, the attachment cache and the
 * head list are read from observed state, so rows redraw when these change.
 */
package app.ui

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import headcard.HeadMessageCard
import mail.AttachmentCache
import app.chat.MessageJson as AttachmentStore
import app.chat.Who
import mail.MessageText
import app.chat.SyncManager
import app.chat.ChatUiState as SyncStatus
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import app.paint.Defaults as PaperMetrics
import app.paint.TextStyle as PaperTextStyle
import app.paint.PaperType as PaperTone
import app.paint.color
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp

/**
 * Carries everything a row needs: the row lists, the language used for labels, the action handlers
 * and the shared MutableState slots that rows write into. The item at an index comes from rows,
 * while its successor for the day check comes from entries at index plus one.
 */
class ThreadMessageContent(
    val rows: List<ActionItem>,
    val entries: List<ActionItem>,
    val dateMode: AppLanguage,
    val actionHandler: SyncManager,
    val selectedKey: MutableState<Any?>,
    val mailActions: AttachmentStore,
    val onItemClick: (Any?) -> Unit,
    val expandedIds: HashSet<String>,
    val expandedState: MutableState<Any?>,
    val colors: BookPaperScheme,
    val expanded: MutableState<Pair<Any?, Any?>?>,
    val toggleState: MutableState<Boolean>,
    val loadState: MutableState<Any?>,
    val senderAddresses: Set<String>,
    val accountAddresses: List<String>,
    val folderState: State<String>,
    val anchorView: View,
    val onLinkClick: (String) -> Unit,
    val onReply: () -> Unit,
    val onDelete: (Any?) -> Unit,
    val contactCache: MutableState<AttachmentCache>,
    val syncState: MutableState<SyncStatus>,
    val onMarkRead: MutableState<Any?>,
    val onMove: MutableState<Any?>,
    val onReadFull: MutableState<Any?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /** The compiled lazy-item form RiverScreen hands to composableLambdaInstance: the row at [index]. */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Wrapping RowContent in a @Composable lambda lets it run from this plain override, which
        // has no composable context of its own.
        val row: @Composable () -> Unit = { RowContent(scope, index) }
        // The lambda is called through its (Composer, Int) function form with the caller's
        // composer and 0 as changed flags; the incoming changed value is not passed on.
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    fun RowContent(scope: LazyItemScope, index: Int) {
        // rows[index] throws IndexOutOfBoundsException for an index outside rows.
        val item = rows[index]
        // getOrNull gives null past the last entry, so the final row never gets a header.
        val next = entries.getOrNull(index + 1)
        // A day header goes above an entry whose calendar day differs from the next entry's.
        val showDayHeader = remember(item.timestamp, next?.timestamp) {
            // A timestamp of zero or less counts as unknown and suppresses the header. Example:
            // item at 23:50 and next at 00:10 the following day fall on different local dates, so
            // the header is drawn above the item.
            if (next != null && item.timestamp > 0L && next.timestamp > 0L) {
                // Dates use the device's default zone, so the divider follows local midnight
                // rather than UTC.
                val zone = ZoneId.systemDefault()
                Instant.ofEpochMilli(item.timestamp).atZone(zone).toLocalDate() !=
                    Instant.ofEpochMilli(next.timestamp).atZone(zone).toLocalDate()
            } else {
                false
            }
        }
        Column(Modifier.fillMaxWidth()) {
            if (showDayHeader) {
                // Keyed on the timestamp and dateMode, so the label is rebuilt when the language
                // changes; "Today" is checked against the current date only when the label is
                // built.
                val dayLabel = remember(item.timestamp, dateMode) {
                    val date = Instant.ofEpochMilli(item.timestamp).atZone(ZoneId.systemDefault()).toLocalDate()
                    // Only the current local date reads as the word; any other day, yesterday
                    // included, is formatted as month and day.
                    if (date == LocalDate.now()) {
                        Localizer.tr("Today", dateMode)
                    } else {
                        Localizer.formatMonthDay(date, dateMode, false)
                    }
                }
                // Two rules with equal weight share the width left over by the caption, which
                // keeps the label centred between them.
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each rule is PaperMetrics.unit dp thick and painted with the Rule2 swatch.
                    Box(
                        Modifier.weight(1f)
                            .height(Dp(PaperMetrics.unit))
                            .background(colors.swatch(PaperTone.Rule2).color, RectangleShape),
                    )
                    PaperText(dayLabel, PaperTextStyle.caption, tone = PaperTone.Faint, singleLine = true)
                    Box(
                        Modifier.weight(1f)
                            .height(Dp(PaperMetrics.unit))
                            .background(colors.swatch(PaperTone.Rule2).color, RectangleShape),
                    )
                }
            }
            when (item) {
                is AttachmentBundle -> {
                    // Opening a message inside the bundle stores the pair (bundle, opened value)
                    // in expanded; the lambda is kept for each bundle.
                    val onOpen = remember(item) { { value: Any? -> expanded.value = item to value } }
                    // Selecting stores the value as the selected key and then sets toggleState to
                    // true.
                    val onSelect = remember(selectedKey) {
                        { value: Any? ->
                            selectedKey.value = value
                            toggleState.value = true
                        }
                    }
                    CollapsibleEmailGroup(item.messages, actionHandler, onOpen, onSelect)
                }
                is CardActionItem -> {
                    val message = item.message
                    val text = message.text
                    val inboundLink = message.inbound
                    val extraText = message.quote?.text
                    val messageId = message.id
                    // The sender decides the card: a pending card, a full message card, a head
                    // card or placeholder, or a bare note.
                    when (val sender = message.who) {
                        Who.you -> {
                            // Your line: the card offers Retry and Dismiss while it is unsent.
                            run {
                                // Retry passes the message and actionHandler to mailActions.retry;
                                // the lambda is rebuilt whenever any of those three change.
                                val onRetry = remember(mailActions, message, actionHandler) {
                                    { mailActions.retry(message, actionHandler) }
                                }
                                // Dismiss stores the message in loadState, the same slot the play
                                // action of an incoming message writes to.
                                val onDismiss = remember(message) { { loadState.value = message } }
                                ModelPendingCard(message, onRetry, onDismiss)
                            }
                        }
                        Who.it -> {
                            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                // The quote is shown only when messageId is in senderAddresses and
                                // the quote text is present, not blank, and not judged trivial by
                                // MessageText.isTrivial.
                                if (messageId in senderAddresses && extraText != null && !extraText.isBlank() &&
                                    !MessageText.isTrivial(extraText)
                                ) {
                                    // The quote's sender comes from message.quote?.from, which may
                                    // be null.
                                    QuotedBlock(extraText, accountAddresses, message.quote?.from, null)
                                }
                                // The card of the inbound link that is open gets an outline.
                                val cardModifier =
                                    if (inboundLink != null && folderState.value == "inbound:" + inboundLink.originalId) {
                                        Modifier.fillMaxWidth()
                                            .clip(RoundedCornerShape(18.dp))
                                            .border(
                                                1.5.dp,
                                                colors.swatch(PaperTone.Ink).color,
                                                RoundedCornerShape(18.dp),
                                            )
                                    } else {
                                        Modifier.fillMaxWidth()
                                    }
                                Box(cardModifier) {
                                    // Each attachment is swapped for the cached copy with the same
                                    // fileId when contactCache holds one, else kept as is; reading
                                    // contactCache.value redraws the row when the cache is
                                    // replaced.
                                    val attachments = message.attachments.map { attachment ->
                                        contactCache.value.byId[attachment.fileId] ?: attachment
                                    }
                                    // Only the message whose id equals writingLineId is active,
                                    // and only it receives writingStartedMs as progress; every
                                    // other message gets false and null.
                                    val isActive = syncState.value.writingLineId == messageId
                                    val progress =
                                        if (syncState.value.writingLineId == messageId) syncState.value.writingStartedMs else null
                                    val onPlay = remember(message) { { loadState.value = message } }
                                    val onAction = remember(anchorView, mailActions, message, actionHandler) {
                                        { action: Any? ->
                                            mailActions.perform(anchorView, message, actionHandler, action)
                                        }
                                    }
                                    // These keyless lambdas are created once and kept while the
                                    // row stays composed; each only writes its value into the
                                    // named slot.
                                    val onMarkReadChange = remember { { value: Any? -> onMarkRead.value = value } }
                                    val onMoveChange = remember { { value: Any? -> onMove.value = value } }
                                    val onStoreAction = remember(mailActions) {
                                        { value: Any? -> mailActions.handle(value) }
                                    }
                                    // Passes the raw value straight to actionHandler.handle
                                    // without looking at it.
                                    val onHandlerAction = remember(actionHandler) {
                                        { value: Any? -> actionHandler.handle(value) }
                                    }
                                    val onExpand = remember {
                                        { key: Any?, value: Any? -> expanded.value = key to value }
                                    }
                                    // Arguments are positional, so their order must match
                                    // MessageCard's parameter list.
                                    MessageCard(
                                        message,
                                        actionHandler,
                                        accountAddresses,
                                        attachments,
                                        isActive,
                                        progress,
                                        onPlay,
                                        onAction,
                                        onItemClick,
                                        onLinkClick,
                                        onReply,
                                        onDelete,
                                        onMarkReadChange,
                                        onMoveChange,
                                        onStoreAction,
                                        onHandlerAction,
                                        onExpand,
                                    )
                                }
                                // Long messages offer a full-screen reader unless this message is the active one.
                                if (syncState.value.writingLineId != messageId && text.length > 1200) {
                                    // Example: a 1,201-character text shows the link and a
                                    // 1,200-character one does not. A tap stores the message in
                                    // onReadFull.
                                    val onReadFullClick = remember(message) { { onReadFull.value = message } }
                                    PaperText(
                                        "Read full screen \u203a",
                                        PaperTextStyle.caption,
                                        Modifier.clickable(onClick = onReadFullClick).padding(vertical = 2.dp),
                                        PaperTone.Ink2,
                                    )
                                }
                            }
                        }
                        is Who.head -> {
                            // Collecting matterList subscribes the row to it, so a placeholder
                            // turns into a head card once a head with the matching matterId
                            // appears.
                            val headsState by actionHandler.matterList.collectAsState()
                            val headId = message.matterId
                            // A message without a matterId skips the lookup and falls through to
                            // the placeholder.
                            val head = if (headId != null) headsState.firstOrNull { it.matterId == headId } else null
                            if (head != null) {
                                // A blank caption, or one equal to sender.headOf, is dropped so
                                // the card does not repeat the head's own name.
                                val caption = if (text.isBlank() || text == sender.headOf) null else text
                                HeadMessageCard(head, headId, caption, actionHandler, onItemClick, null)
                            } else {
                                val placeholderId = message.matterId
                                // Pending holds while the matterId is listed in expandedIds; a
                                // null matterId is never pending.
                                val pending = placeholderId != null && expandedIds.contains(placeholderId)
                                val onClick = remember(pending, expandedState, message, sender, onItemClick) {
                                    {
                                        // While pending a tap does nothing; otherwise it stores
                                        // the message in expandedState first and then calls
                                        // onItemClick with the sender.
                                        if (!pending) {
                                            expandedState.value = message
                                            onItemClick(sender)
                                        }
                                    }
                                }
                                HeadPlaceholder(sender.headOf, pending, onClick)
                            }
                        }
                        // Notes show their text in the faint note style, with no card and no
                        // actions.
                        Who.note -> PaperText(message.text, PaperTextStyle.note, tone = PaperTone.Faint)
                    }
                }
            }
        }
    }
}
