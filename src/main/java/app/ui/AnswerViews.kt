@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.card.CardPrompt
import app.card.CardSession
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/**
 * The members of group river [groupId] (ComposeInvoker kind 1 re-calls it), faded in by [alpha] (0 shows nothing). For a
 * group its members are chosen; for a bot's river (any other id) a new group starts from that bot. Each bot the book
 * lists (Mono and its bots/ pages) is a chip, chosen or not; Save (BookLoader kind 1, two chosen at least) makes the
 * group or sets its members, hands the group to [onResult] and closes through [onClose]; a refusal is said here.
 */
@Composable
fun GroupEditor(sync: app.chat.SyncManager, groupId: String, alpha: Float, onResult: (app.chat.ChatGroup) -> Unit, onClose: () -> Unit) {
    if (alpha <= 0f) return
    val groups by sync.groups.groupsFlow.collectAsState()
    val group = groups.groups.firstOrNull { it.id == groupId }
    val book by sync.brainStore.snapshots.collectAsState()
    val members = remember(book) { (listOf("mono") + app.chat.SyncManager.currentBotList(sync).map { it.slug }).distinct().map { app.chat.MemberEntry(it) } }
    val selected = remember(groupId, group) { androidx.compose.runtime.mutableStateListOf<String>().apply { addAll(group?.getMembers()?.map { it.toString() } ?: listOf(groupId)) } }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    Column(Modifier.fillMaxWidth().alpha(alpha.coerceAtMost(1f)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        AgentLinkSheet.drawTextLabel(if (group == null) "Make a group" else "Members", TextStyle.caption, color = PaperType.Faint)
        for (member in members) {
            val on = member.slug in selected
            AttachmentPicker.TextChip((if (on) "✓ " else "+ ") + app.chat.SyncManager.botDisplayName(member.slug, book), {
                if (on) selected.remove(member.slug) else selected.add(member.slug)
            }, dense = true)
        }
        error.value?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val save = BookLoader(members, scope, selected, busy, error, group, sync, onClose, onResult)
            AttachmentPicker.PrimaryButton("Save", { save.invoke() }, dense = true, enabled = !busy.value && selected.size >= 2)
            AttachmentPicker.TextChip("Cancel", onClose, dense = true)
        }
    }
}

/** Opens the dialler on [number] (nothing for a missing or blank number); a failure to start it is swallowed. */
fun dialNumber(context: Context, number: String?) {
    if (number.isNullOrBlank()) return
    runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)))) }
}

/** A label and its value on one line, the value in the body ink. */
@Composable
fun infoRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint)
        AgentLinkSheet.drawTextLabel(value, TextStyle.body, Modifier.weight(1f), PaperType.Ink, verbatim = true)
    }
}

/** The flag that [state] holds. */
fun readFlag2(state: MutableState<Boolean>): Boolean = state.value

/** One line of faint text (a note under a row or a section). */
@Composable
fun renderFaintText(text: String) {
    AgentLinkSheet.drawTextLabel(text, TextStyle.caption, color = PaperType.Faint)
}

/** A label over its value, for values that take several lines. */
@Composable
fun InfoLines(label: String, value: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint)
        AgentLinkSheet.drawTextLabel(value, TextStyle.body, color = PaperType.Ink, verbatim = true)
    }
}

/** An on/off switch: a pill track in ink when [checked], a paper knob that moves across. */
@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier? = null, enabled: Boolean = true) {
    val scheme = LocalBookPaperScheme.current
    Box(
        (modifier ?: Modifier)
            .size(44.dp, 26.dp)
            .clip(CircleShape)
            .background(scheme.color(if (checked) PaperType.Ink else PaperType.Rule2), CircleShape)
            .toggleable(checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .alpha(if (enabled) 1f else 0.4f)
            .padding(3.dp),
    ) {
        Box(Modifier.offset(x = if (checked) 18.dp else 0.dp).size(20.dp).background(scheme.color(PaperType.Paper), CircleShape))
    }
}

/** A small status dot: wet ink when [active], faint otherwise; [outlined] draws only its ring. */
@Composable
fun renderStatusDot(active: Boolean, outlined: Boolean, modifier: Modifier?) {
    val color = LocalBookPaperScheme.current.color(if (active) PaperType.Wet else PaperType.Faint)
    val dot = (modifier ?: Modifier).size(8.dp)
    Box(if (outlined) dot.border(1.dp, color, CircleShape) else dot.background(color, CircleShape))
}

/** A sheet of paper: the sheet colour under rounded corners. */
@Composable
fun PaperSurface(modifier: Modifier?) {
    val shape = RoundedCornerShape(12.dp)
    Box((modifier ?: Modifier).clip(shape).background(LocalBookPaperScheme.current.color(PaperType.Sheet), shape))
}

/** The round mark at the head of a row, such as the "Keep a moment from today" row: a disc in the surface colour. */
@Composable
fun LeadingBadge(modifier: Modifier?) {
    Box((modifier ?: Modifier).size(36.dp).background(LocalBookPaperScheme.current.color(PaperType.Surface), CircleShape))
}

/**
 * One row of a list: an optional [icon], the [title] and [subtitle], a chevron when [chevron].
 * A row that is not [enabled] is dimmed and takes no taps.
 */
@Composable
fun ListRow(icon: ButtonVariant?, title: String, subtitle: String? = null, chevron: Boolean = true, enabled: Boolean = true, onClick: () -> Unit = {}) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.4f).padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) AttachmentPicker.drawIndicator(icon, size = 18f, paper = PaperType.Ink2)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.Y1, color = PaperType.Ink, maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
            if (!subtitle.isNullOrEmpty()) {
                AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Faint, maxLines = 2, overflow = TextOverflow.Ellipsis, verbatim = true)
            }
        }
        if (chevron) AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, size = 14f, paper = PaperType.Faint)
    }
}

/** A settings row with an [icon], [name], [value] and, when above 0, a [count] badge. */
@Composable
fun renderSettingRow(icon: ButtonVariant?, name: String, value: String?, count: Int, enabled: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.4f).padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) AttachmentPicker.drawIndicator(icon, size = 18f, paper = PaperType.Ink2)
        AgentLinkSheet.drawTextLabel(name, TextStyle.Y1, Modifier.weight(1f), PaperType.Ink, maxLines = 1)
        if (!value.isNullOrEmpty()) AgentLinkSheet.drawTextLabel(value, TextStyle.caption, color = PaperType.Faint, maxLines = 1, verbatim = true)
        if (count > 0) {
            Box(Modifier.background(LocalBookPaperScheme.current.color(PaperType.Wet), CircleShape).padding(horizontal = 7.dp, vertical = 2.dp)) {
                AgentLinkSheet.drawTextLabel(count.toString(), TextStyle.tabular(TextStyle.caption), color = PaperType.Paper, verbatim = true)
            }
        }
        AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, size = 14f, paper = PaperType.Faint)
    }
}

/** A card with a [title], a [body] and one [action] button. */
@Composable
fun ActionCard(title: String, body: String, action: String, enabled: Boolean = true, onClick: () -> Unit = {}) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(14.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).background(scheme.color(PaperType.Sheet), shape).border(1.dp, scheme.color(PaperType.Rule), shape).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        if (body.isNotEmpty()) AgentLinkSheet.drawTextLabel(body, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        AttachmentPicker.SecondaryButton(action, onClick, null, 36f, true, enabled)
    }
}

/** A paragraph of the answer in the body token; [emphasized] sets it heavier. */
@Composable
fun renderStyledText(text: String, emphasized: Boolean = false) {
    AgentLinkSheet.drawTextLabel(text, if (emphasized) TextStyle.body.emphasized() else TextStyle.body, color = PaperType.Ink, verbatim = true)
}

/** The answer's body text. */
@Composable
fun answerText(text: String, modifier: Modifier?) =
    AgentLinkSheet.drawTextLabel(text, TextStyle.body, modifier ?: Modifier, PaperType.Ink, verbatim = true)

/** The answer's heading. */
@Composable
fun answerHeader(text: String, modifier: Modifier?) =
    AgentLinkSheet.drawTextLabel(text, TextStyle.heading, modifier ?: Modifier, PaperType.Ink, verbatim = true)

/** A note under the answer, in faint ink. */
@Composable
fun answerNote(text: String, modifier: Modifier?) =
    AgentLinkSheet.drawTextLabel(text, TextStyle.note, modifier ?: Modifier, PaperType.Faint, verbatim = true)

/** An SVG code block drawn as its picture: [RichCodeBlockView] under the name compiled callers use (chat's ComposeContent). */
@Composable
fun renderSvg(code: String, fontFamily: androidx.compose.ui.text.font.FontFamily, reading: Boolean) = RichCodeBlockView(code, fontFamily, reading)

/** A work with no cover yet (chat's ComposeContent kind 4): the line that says so and, unless [busy], Add cover. */
@Composable
fun EmptyCoverSection(busy: Boolean, language: app.paint.AppLanguage, onAdd: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        app.office.AgentLinkSheet.drawTextLabel(if (busy) "Adding the cover…" else "No cover yet", app.paint.TextStyle.caption,
            color = app.paint.PaperType.Faint, verbatim = true)
        if (!busy) app.files3.AttachmentPicker.TextChip("Add cover", onAdd, dense = true)
    }
}

/**
 * [svg] drawn [width] px wide, its height following the picture's proportions and capped at
 * [maxHeight] px (0: no cap); null when it isn't an SVG that can be read.
 */
fun renderSvgToBitmap(width: Int, svg: String, maxHeight: Int): android.graphics.Bitmap? {
    val document = runCatching { com.caverock.androidsvg.SVG.getFromString(svg) }.getOrNull() ?: return null
    val box = document.documentViewBox
    val naturalWidth = box?.width() ?: document.documentWidth
    val naturalHeight = box?.height() ?: document.documentHeight
    if (naturalWidth <= 0f || naturalHeight <= 0f || width <= 0) return null
    var height = (width * naturalHeight / naturalWidth).toInt().coerceAtLeast(1)
    if (maxHeight > 0) height = height.coerceAtMost(maxHeight)
    val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
    document.renderToCanvas(android.graphics.Canvas(bitmap), android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat()))
    return bitmap
}

/**
 * The account's Macs, [width] dp wide, in the order they come (online first): each with whether it is working now and
 * in which browser, an asleep one with when it was last seen; then "Look again" ([onRefresh]) and "Back" ([onBack]).
 */
@Composable
fun renderMacDevices(macs: List<app.actions2.MacPresence>, width: Float, onRefresh: () -> Unit, onBack: () -> Unit) {
    Column(Modifier.width(width.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        macs.forEach { mac ->
            AgentLinkSheet.drawTextLabel(mac.name, TextStyle.body, Modifier.padding(top = 6.dp), verbatim = true)
            val where = when {
                mac.working -> "Working now" + (mac.browser?.let { " in $it" } ?: "")
                mac.online -> "Awake" + (mac.browser?.let { " · $it" } ?: "")
                else -> "Asleep" + (mac.lastSeenMs?.let { " · last seen " + android.text.format.DateUtils.getRelativeTimeSpanString(it) } ?: "")
            }
            AgentLinkSheet.drawTextLabel(where, TextStyle.caption, color = if (mac.online) PaperType.Ink2 else PaperType.Faint, verbatim = true)
        }
        app.files3.LongSparseCleaner.ListRow(null, "Look again", onTap = onRefresh)
        app.files3.LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = onBack)
    }
}

// region conn part: the composables that the compiled app.connection lambdas re-call

/** The round close button of a page's bar (compiled as p0_2.v). */
@Composable
fun closeButton(onClick: () -> Unit) = app.compose.widget.ComposeHelpers.statusLabel(ButtonVariant.Close, "Close", onClick)

/** The bar's "What's this?" chip, which opens the page's explainer ([onClick]). */
@Composable
fun ExplainerContent(onClick: () -> Unit) = AttachmentPicker.TextChip("What’s this?", onClick, dense = true)

/**
 * The page that tells of booking through the bots, under [title]: what a bot books and where the shop's answer shows;
 * "Got it" marks it seen ([seenMarker] with "booking") and goes back ([chatHost]). [portrait] and [avatar] are the
 * page's insets; [composer] and [render] are the navigation host's, unused here.
 */
@Composable
fun BookingPromo(
    portrait: Float,
    avatar: Float,
    sync: app.chat.SyncManager,
    chatHost: () -> Unit,
    composer: (app.chat.ScreenKey) -> Unit,
    seenMarker: (String) -> Unit,
    title: String,
    render: Boolean,
) {
    Column(
        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = (portrait + 12).dp, bottom = (avatar + 16).dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        app.files3.LongSparseCleaner.titleText(title, null)
        AgentLinkSheet.drawTextLabel("Ask a bot to book a table, a room or an appointment. The shop answers here, and a booking that waits for you shows on your river.", TextStyle.body)
        AttachmentPicker.PrimaryButton("Got it", { seenMarker("booking"); chatHost() }, Modifier.fillMaxWidth())
    }
}

// endregion
/**
 * A payment card's entry under [title] (the desk settings and the referral card take the same five values): the
 * wallet's card entry, below [topInset] and above [bottomInset] (dp); a card added, or Cancel, is [onAction].
 */
@Composable
fun PaymentCardEntry(title: String, topInset: Float, bottomInset: Float, sync: app.chat.SyncManager, onAction: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(start = 22.dp, end = 22.dp, top = topInset.dp, bottom = bottomInset.dp)) {
        if (title.isNotBlank()) AgentLinkSheet.drawTextLabel(title, TextStyle.label)
        wallet.CardWalletUi.CardEntrySheet(sync.walletRepository, { onAction() }, onAction)
    }
}

/** The packed value (x's float bits high, y's low) of the Offset that [offset] holds (ZoomPanHandler's pan). */
fun packedOffset(offset: State<androidx.compose.ui.geometry.Offset>): Long = app.interop.Geometry.offsetPacked(offset.value)

// app/ui A–L

/** A hand-off note in the river (RiverScreen's items): the matter, whom it went to or came from; a tap opens it. */
@Composable
fun handoffCard(note: app.chat.HandNote, sync: app.chat.SyncManager, onClick: (app.chat.HandNote) -> Unit, modifier: Modifier?) {
    Box(modifier ?: Modifier) {
        ListRow(null, note.title, if (note.gave) "Handed to ${note.other}" else "Handed over by ${note.other}", onClick = { onClick(note) })
    }
}

/**
 * The code step of web takeover [info], sent from the keyboard (FlagGate): while not [busy] and [enabled], the typed
 * [code] goes to the server; then it is cleared, [sent] is set and [note] says so, or [note] says it failed.
 */
internal fun launchOnce(
    enabled: Boolean, scope: kotlinx.coroutines.CoroutineScope, code: MutableState<String>, note: MutableState<String?>,
    sync: app.chat.SyncManager, info: app.model2.WebTakeoverInfo, sent: MutableState<Boolean>, busy: MutableState<Boolean>,
) {
    if (!enabled || busy.value || code.value.isBlank()) return
    busy.value = true
    scope.launch {
        try {
            sync.takeoverApi.sendCode(info.takeoverId, code.value.trim())
            code.value = ""
            sent.value = true
            note.value = "Sent."
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            note.value = "It didn’t go through. Try again."
        } finally {
            busy.value = false
        }
    }
}

/**
 * Saves follow [followId]'s instructions as [text] holds them (FollowRepository.sendMessage; [overwrite] drops the
 * revision check, so a conflict is answered with "keep mine"). [busy] while it runs; once saved [editing] ends and
 * [conflict] clears; a conflict puts the server's copy in [conflict]; [problem] says what else went wrong. Text that
 * is still [saved]'s ends the editing without a call.
 */
fun startRequest(
    saved: app.chat.Instructions, scope: kotlinx.coroutines.CoroutineScope, text: MutableState<String>, busy: MutableState<Boolean>,
    conflict: MutableState<app.chat.Instructions?>, problem: MutableState<String?>, editing: MutableState<Boolean>,
    sync: app.chat.SyncManager, followId: String, language: app.paint.AppLanguage, overwrite: Boolean,
) {
    if (busy.value) return
    if (!overwrite && text.value.trim() == saved.text.trim()) {
        editing.value = false
        return
    }
    busy.value = true
    problem.value = null
    scope.launch {
        when (val outcome = sync.analytics.sendMessage(followId, text.value, overwrite)) {
            is app.chat.Conflict -> conflict.value = outcome.current
            app.chat.EmptyInstructions -> problem.value = "Write what it should do."
            app.chat.TooLong -> problem.value = "That is longer than 4000 characters."
            app.chat.SaveFailed -> problem.value = "It didn’t save. Try again."
            else -> {
                conflict.value = null
                editing.value = false
            }
        }
        busy.value = false
    }
}

/**
 * Keeps the draft in [draft] as a line of section "## [section]" of brain page [page] (a page not written yet starts
 * with the [kind]'s heading): a new line when [line] is null, else in place of [line]. A blank draft keeps nothing.
 * Then the draft is emptied, the line being edited ([editing]) cleared and, unless [keepOpen], the sheet ([open])
 * closed.
 */
fun setPendingItem(
    sync: app.chat.SyncManager,
    line: app.brain.BrainLine?,
    page: String,
    section: String,
    draft: MutableState<Any?>,
    editing: MutableState<Any?>,
    open: MutableState<Any?>,
    kind: DraftCallback,
    keepOpen: Boolean,
) {
    val text = (draft.value as String?).orEmpty().trim()
    if (text.isEmpty()) return
    if (line == null) {
        sync.addLine(page, section, text, "# ${kind.title}\n")
    } else {
        val lines = sync.brainStore.readPage(page)?.split("\n")
        val at = lines?.indexOf(line.raw) ?: -1
        if (lines != null && at >= 0) sync.brainStore.writePage(page, lines.toMutableList().apply { set(at, "- $text") }.joinToString("\n"))
    }
    draft.value = ""
    editing.value = null
    if (!keepOpen) open.value = null
}

/** Page [page] of [items] (ten a page), one line each, with Earlier/Later asking [loadPage] for the page next to it; [onOpen] opens the list. */
@Composable
fun PagedItemsRow(items: List<*>, page: Int, sync: app.chat.SyncManager, loadPage: (Int) -> Unit, onOpen: () -> Unit) {
    val shown = items.drop(page * 10).take(10)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        shown.forEach { AgentLinkSheet.drawTextLabel(it.toString(), TextStyle.body, Modifier.clickable(onClick = onOpen), verbatim = true) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            if (page > 0) AttachmentPicker.TextChip("Earlier", { loadPage(page - 1) }, dense = true)
            if ((page + 1) * 10 < items.size) AttachmentPicker.TextChip("Later", { loadPage(page + 1) }, dense = true)
        }
    }
}

/** Where [attachments] go: [label], the chosen [option] and how many go; a tap hands [onSelect] the option. */
@Composable
fun RouteSummary(attachments: List<*>, option: app.paint.RouteOption, label: String, onSelect: (app.paint.RouteOption) -> Unit = {}) {
    Row(Modifier.fillMaxWidth().clickable { onSelect(option) }, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Ink2)
        AgentLinkSheet.drawTextLabel(option.label + " · " + attachments.size, TextStyle.body, verbatim = true)
    }
}

/** A row's title with its [icon] in [color] (the ink when none); a tap calls [onClick]. */
@Composable
@JvmName("showTitleRow")
fun showTitleRow(icon: ButtonVariant, title: String, color: androidx.compose.ui.graphics.Color? = null, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        AttachmentPicker.drawIndicator(icon, size = 16f, tint = color)
        AgentLinkSheet.drawTextLabel(title, TextStyle.body)
    }
}

/** A label over a field holding [value] in [textStyle]; [singleLine] keeps it to one line; each edit goes to [onValueChange]. */
@Composable
fun renderLabeledItem(label: String, value: String, textStyle: androidx.compose.ui.text.TextStyle, singleLine: Boolean, onValueChange: (String) -> Unit) {
    val scheme = LocalBookPaperScheme.current
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint)
        androidx.compose.foundation.text.BasicTextField(
            value, onValueChange, Modifier.fillMaxWidth().border(1.dp, scheme.color(PaperType.Rule), RoundedCornerShape(8.dp)).padding(10.dp),
            textStyle = textStyle, singleLine = singleLine,
        )
    }
}

/**
 * A day's digest under [title]: how much was said, its topics (a tap hands the topic to [onTopic]) and, when
 * [expanded], its quotes and what lies ahead; "Last line" hands the day's last line's ref to [onOpenLine].
 */
@Composable
fun renderDayDigest(digest: app.chat.DayDigest2, expanded: Boolean, title: String, onOpenLine: (String?) -> Unit, onTopic: (String) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.caption, color = PaperType.Faint)
        if (digest.isEmpty) {
            AgentLinkSheet.drawTextLabel("Nothing said yet.", TextStyle.body, color = PaperType.Ink2)
        } else {
            AgentLinkSheet.drawTextLabel("${digest.saidCount} said", TextStyle.body, color = PaperType.Ink, verbatim = true)
        }
        digest.topics.forEach { topic ->
            AgentLinkSheet.drawTextLabel(topic, TextStyle.body, Modifier.clickable { onTopic(topic) }, PaperType.Ink, verbatim = true)
        }
        if (expanded) {
            digest.quotes.forEach { AgentLinkSheet.drawTextLabel("\u201c$it\u201d", TextStyle.body, color = PaperType.Ink2, verbatim = true) }
            digest.ahead.forEach { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Ink2, verbatim = true) }
        }
        if (digest.lastRef != null) {
            AttachmentPicker.TextChip("Last line", { onOpenLine(digest.lastRef) }, dense = true)
        }
    }
}

/** What stands where an SVG couldn't be drawn: [notice], in the block's own [fontFamily], faint when [faint]. */
@Composable
fun showSvgNotice(notice: String, fontFamily: androidx.compose.ui.text.font.FontFamily, faint: Boolean) {
    val scheme = LocalBookPaperScheme.current
    androidx.compose.foundation.text.BasicText(
        notice,
        Modifier.fillMaxWidth().padding(12.dp),
        style = androidx.compose.ui.text.TextStyle(
            color = androidx.compose.ui.graphics.Color(scheme.colorFor(if (faint) PaperType.Faint else PaperType.Ink2).toULong()),
            fontFamily = fontFamily,
        ),
    )
}

/** Puts [on] in a Boolean state ([app.ui.BookLoader]'s busy flag before a group is made). */
fun setFlag2(state: androidx.compose.runtime.MutableState<Boolean>, on: Boolean) {
    state.value = on
}

// account part: pieces that the compiled app.actions2 restart lambdas re-call

/** The answer's further actions: a row that opens the extra page through [onOpen]. */
@Composable
fun AnswerActions(onOpen: (Any?) -> Unit) {
    AgentLinkSheet.ChevronRow("More", "") { onOpen(app.chat.ExtraPage.INSTANCE) }
}

/** A one-line form over [bottomInset]: Send hands the text to [onSubmit] and then closes ([onClose]); Cancel closes. */
@Composable
fun showPartnerForm(bottomInset: Float, onClose: () -> Unit, onSubmit: suspend (String) -> Unit) {
    val text = remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    Column(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = bottomInset.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        androidx.compose.foundation.text.BasicTextField(
            text.value, { text.value = it },
            Modifier.fillMaxWidth().border(1.dp, LocalBookPaperScheme.current.color(PaperType.Rule2), RoundedCornerShape(8.dp)).padding(10.dp),
            singleLine = true,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.TextChip("Send", {
                busy = true
                scope.launch {
                    try {
                        onSubmit(text.value.trim())
                        onClose()
                    } finally {
                        busy = false
                    }
                }
            }, enabled = !busy && text.value.isNotBlank())
            AttachmentPicker.TextChip("Cancel", onClose)
        }
    }
}

/** An app card's loaded page ([prompt]) in a web view; it loads again only when the prompt's serial changes. */
@Composable
internal fun renderPanel(prompt: CardPrompt, session: CardSession, modifier: Modifier) {
    AndroidView(
        factory = { context -> android.webkit.WebView(context).apply { settings.javaScriptEnabled = true } },
        update = { web ->
            if (web.tag != prompt.serial) {
                web.tag = prompt.serial
                web.loadDataWithBaseURL(prompt.baseUrl, prompt.html, "text/html", "utf-8", null)
            }
        },
        modifier = modifier,
    )
}

/**
 * An agent's ask for the book, over the whole app (the shell shows it for the first ask the connections hold: the
 * first commit's AnswerViewsKt.AccessRequestDialog(ask, viewModel)): who asks, from where, and what it would read.
 * Allow answers it in one tap (DeferredAction kind 28: it may read what it asked for, without writing); Deny refuses
 * it. Neither can be tapped while an answer is on its way; an answered ask leaves the connections, and the dialog goes.
 */
@Composable
fun AccessRequestDialog(ask: app.connection.AgentAsk, sync: app.chat.SyncManager) {
    val busy = remember(ask.askId) { mutableStateOf<Any?>(false) }
    // The answers run in the services' scope, so they finish after the dialog has gone.
    val allow = remember(ask, sync, busy) { app.actions2.DeferredAction(busy, sync.scope, sync, ask, 28) }
    val wants = (ask.wants as List<*>).joinToString { it.toString() }
    Column(
        Modifier.fillMaxWidth().background(LocalBookPaperScheme.current.color(PaperType.Sheet)).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        AgentLinkSheet.drawTextLabel("An agent asks for your book", TextStyle.label)
        AgentLinkSheet.drawTextLabel(ask.app.ifEmpty { ask.host } + " (" + ask.host + ") asks to read " + wants, TextStyle.body, verbatim = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.PrimaryButton("Allow", { allow.invoke() }, dense = true, enabled = busy.value != true)
            AttachmentPicker.SecondaryButton("Deny", {
                busy.value = true
                sync.scope.launch {
                    try {
                        sync.connectionRepository.createAsk(ask.askId, false, false, emptyList())
                    } finally {
                        busy.value = false
                    }
                }
            }, dense = true, enabled = busy.value != true)
        }
    }
}

/** The morning brief of a turn (app.model2.Brief, LambdaDispatcher kind 26): its sentences and, when one was kept, the promise kept. */
@Composable
fun MorningView(morning: app.model2.Brief) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for (sentence in morning.sentences) AgentLinkSheet.drawTextLabel(sentence.text, TextStyle.body, color = PaperType.Ink, verbatim = true)
        val kept = morning.kept
        if (kept != null) AgentLinkSheet.drawTextLabel("Kept: " + kept.text, TextStyle.caption, color = PaperType.Faint, verbatim = true)
    }
}

/** An entry (LambdaDispatcher kind 28), as its text; no member of it is read. */
@Composable
fun EntryView(entry: app.model.Entry) {
    AgentLinkSheet.drawTextLabel(entry.toString(), TextStyle.body, color = PaperType.Ink, verbatim = true)
}
