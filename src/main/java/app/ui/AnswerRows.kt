@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.model2.ConnectOffer
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import app.work.WorksOffer
import kotlinx.coroutines.launch
import androidx.compose.ui.text.TextStyle as ComposeTextStyle

/** A text of several lines, cut to three while not [expanded]; a tap on it calls [onToggle]. */
@Composable
fun expandableLines(text: String, expanded: Boolean, onToggle: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onToggle).padding(vertical = 4.dp)) {
        AgentLinkSheet.drawTextLabel(text, TextStyle.body, color = PaperType.Ink, maxLines = if (expanded) Int.MAX_VALUE else 3, overflow = TextOverflow.Ellipsis, verbatim = true)
        AgentLinkSheet.drawTextLabel(if (expanded) "Show less" else "Show more", TextStyle.caption, color = PaperType.Faint)
    }
}

/** A pill of [entries] (each shown by its text, the first three and a count of the rest); a tap calls [onClick]. */
@Composable
fun StatusPill(entries: List<Any?>, onClick: () -> Unit, modifier: Modifier) {
    val scheme = LocalBookPaperScheme.current
    val shown = entries.take(3).joinToString(" · ") { it.toString() } + if (entries.size > 3) " +" + (entries.size - 3) else ""
    Box(
        modifier.clip(CircleShape).background(scheme.color(PaperType.Sheet), CircleShape).border(1.dp, scheme.color(PaperType.Rule), CircleShape)
            .clickable(role = Role.Button, onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        AgentLinkSheet.drawTextLabel(shown.ifEmpty { "Nothing yet" }, TextStyle.caption, color = PaperType.Ink2, maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
    }
}

/** The [links] and then the [entries] as chips that wrap, [horizontalGap] and [verticalGap] (dp) apart. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showTagChips(links: List<Any?>, entries: List<Any?>, horizontalGap: Float, verticalGap: Float, modifier: Modifier = Modifier) {
    val scheme = LocalBookPaperScheme.current
    FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(horizontalGap.dp), verticalArrangement = Arrangement.spacedBy(verticalGap.dp)) {
        (links + entries).forEach { tag ->
            Box(Modifier.clip(RoundedCornerShape(8.dp)).background(scheme.color(PaperType.Sheet)).padding(horizontal = 8.dp, vertical = 3.dp)) {
                AgentLinkSheet.drawTextLabel(tag.toString(), TextStyle.caption, color = PaperType.Ink2, maxLines = 1, verbatim = true)
            }
        }
    }
}

/**
 * A card with a [title], a [subtitle], the [trailing] content beside them and its [content] below; [label] names the
 * button that calls [onClick]. [width] and [height] (dp) size it where above 0; a card not [enabled] is dimmed.
 */
@Composable
fun TitledCard(
    title: String,
    subtitle: String?,
    width: Float,
    height: Float,
    enabled: Boolean,
    onClick: () -> Unit,
    label: String? = null,
    trailing: (@Composable () -> Unit)? = null,
    content: ComposableLambda? = null,
) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(14.dp)
    var box = Modifier.fillMaxWidth()
    if (width > 0f) box = Modifier.width(width.dp)
    if (height > 0f) box = box.heightIn(min = height.dp)
    Column(
        box.alpha(if (enabled) 1f else 0.4f).clip(shape).background(scheme.color(PaperType.Sheet), shape).border(1.dp, scheme.color(PaperType.Rule), shape).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
                if (!subtitle.isNullOrEmpty()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Faint, verbatim = true)
            }
            trailing?.invoke()
        }
        if (content != null) {
            val body: @Composable () -> Unit = { (content as (Composer, Int) -> Unit)(androidx.compose.runtime.currentComposer, 0) }
            body()
        }
        if (!label.isNullOrEmpty()) AttachmentPicker.SecondaryButton(label, onClick, null, 36f, true, enabled)
    }
}

/**
 * The bar under a paged reader: back to the previous page, one dot per page of [pages] (the current one by
 * [progress], 0 to 1) that opens it, on to the next, and close. While [loading] the arrows take no taps.
 */
@Composable
fun renderPageActions(
    sync: SyncManager,
    pages: List<Any?>,
    progress: Float,
    loading: Boolean,
    onPrevious: () -> Unit,
    onPageSelect: (Int) -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = LocalBookPaperScheme.current
    val current = if (pages.isEmpty()) -1 else (progress.coerceIn(0f, 1f) * (pages.size - 1) + 0.5f).toInt()
    Row(modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        AttachmentPicker.SecondaryButton("Previous", onPrevious, null, 32f, true, !loading && current > 0)
        Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)) {
            pages.indices.forEach { i ->
                Box(
                    Modifier.size(8.dp).clip(CircleShape).background(scheme.color(if (i == current) PaperType.Ink else PaperType.Rule))
                        .clickable(role = Role.Button, onClickLabel = "Page ${i + 1}") { onPageSelect(i) },
                )
            }
        }
        AttachmentPicker.SecondaryButton("Next", onNext, null, 32f, true, !loading && current < pages.size - 1)
        AttachmentPicker.SecondaryButton("Close", onClose, null, 32f, true, true)
    }
}

/** A formula ([expr]) as its plain text in [style], in the packed colour [color] (unspecified keeps the style's), [scale] times its size. */
@Composable
fun renderNode(expr: Expr, style: ComposeTextStyle, color: Long, scale: Float = 1f) {
    val text = remember(expr) { MathSymbols.toPlainText(expr) }
    val ink = Color(color.toULong())
    val shown = style.merge(ComposeTextStyle(color = ink, fontSize = if (style.fontSize.isSpecified && scale > 0f) style.fontSize * scale else style.fontSize))
    androidx.compose.foundation.text.BasicText(text, style = shown)
}

/**
 * A small button with the [icon] and [label], read out as [contentDescription]; [tint] (a packed colour,
 * unspecified for the ink) colours it. A button not [enabled] is dimmed and takes no taps.
 */
@Composable
fun ShowTimeLabel(icon: ButtonVariant, tint: Long, label: String, contentDescription: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val color = Color(tint.toULong())
    Row(
        modifier.clip(RoundedCornerShape(10.dp)).clickable(enabled = enabled, role = Role.Button, onClick = onClick).alpha(if (enabled) 1f else 0.4f)
            .semantics { this.contentDescription = contentDescription }.padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AttachmentPicker.drawIndicator(icon, size = 16f, tint = if (color == Color.Unspecified) null else color)
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, tint = if (color == Color.Unspecified) null else color, maxLines = 1, verbatim = true)
    }
}

/**
 * A service Mono offers to connect ([offer]: its name, why and what it would do), with Connect and Not now,
 * which hand the offer to [onConnect] and [onDecline]; a declined offer says so and offers nothing.
 */
@Composable
fun ConnectionRow(connectionId: String, offer: ConnectOffer, sync: SyncManager, onConnect: (ConnectOffer) -> Unit, onDecline: (ConnectOffer) -> Unit, modifier: Modifier) {
    Column(modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AgentLinkSheet.drawTextLabel(offer.name.ifBlank { offer.service }, TextStyle.Y1, color = PaperType.Ink, verbatim = true)
        if (offer.why.isNotBlank()) AgentLinkSheet.drawTextLabel(offer.why, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        if (offer.line.isNotBlank()) AgentLinkSheet.drawTextLabel(offer.line, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (offer.declined) {
            AgentLinkSheet.drawTextLabel("Not now", TextStyle.caption, color = PaperType.Faint)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentPicker.PrimaryButton("Connect", { onConnect(offer) }, null, 36f, true, true)
                AttachmentPicker.SecondaryButton("Not now", { onDecline(offer) }, null, 36f, true, true)
            }
        }
    }
}

/**
 * An offer of the works desk ([offer]): its text and detail and, while it is open, one button per action, which
 * answers the offer through [sync]'s works repository and then calls [onDone]. A closed offer shows its state.
 */
@Composable
fun renderWorksPanel(offer: WorksOffer, sync: SyncManager, onDone: () -> Unit, modifier: Modifier) {
    val scope = rememberCoroutineScope()
    var busy by remember(offer.offerId) { mutableStateOf(false) }
    var failed by remember(offer.offerId) { mutableStateOf(false) }
    Column(modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AgentLinkSheet.drawTextLabel(offer.text, TextStyle.body, color = PaperType.Ink, verbatim = true)
        offer.detail?.takeIf { it.isNotBlank() }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        if (offer.state != null) {
            AgentLinkSheet.drawTextLabel(offer.state, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                offer.actions.forEach { action ->
                    AttachmentPicker.SecondaryButton(action.label, {
                        busy = true
                        scope.launch {
                            val ok = sync.workRepository.respondToOffer(offer.offerId, action.id)
                            busy = false
                            failed = !ok
                            if (ok) onDone()
                        }
                    }, null, 36f, true, !busy)
                }
            }
            if (failed) AgentLinkSheet.drawTextLabel("Couldn't answer the offer. Try again.", TextStyle.caption, color = PaperType.Faint)
        }
    }
}

/** A line of faint caption text (a lazy row's title), in its compiled call's form: flags, modifier, text, composer. */
fun showFaintLabel(changed: Int, modifier: Modifier?, text: String, composer: Composer) {
    val label: @Composable () -> Unit = { AgentLinkSheet.drawTextLabel(text, TextStyle.caption, modifier ?: Modifier, PaperType.Faint, verbatim = true) }
    (label as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * An inbound message ([card]) as the river shows it: its title, how it came, what they said and Mono's advice.
 * Open gives its id to [onOpen], Their thread the party to [onThread], Send the drafted reply to [onSend] while it
 * waits, Dismiss its id to [onDismiss].
 */
@Composable
fun MessageCard(
    card: app.actions3.InboundCard,
    sync: SyncManager,
    onOpen: (String) -> Unit,
    onThread: (String) -> Unit,
    onSend: (String) -> Unit,
    onDismiss: (String) -> Unit,
    modifier: Modifier,
) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier.fillMaxWidth().clip(shape).background(scheme.color(PaperType.Sheet), shape).border(1.dp, scheme.color(PaperType.Rule), shape).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        AgentLinkSheet.drawTextLabel(card.title.ifEmpty { "Someone reached you" }, TextStyle.Y1, color = PaperType.Ink, verbatim = true)
        if (card.via.isNotEmpty()) AgentLinkSheet.drawTextLabel(card.kind + " · " + card.via, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (card.body.isNotEmpty()) AgentLinkSheet.drawTextLabel(card.body, TextStyle.body, color = PaperType.Ink, maxLines = 4, overflow = TextOverflow.Ellipsis, verbatim = true)
        if (card.advice.isNotEmpty()) AgentLinkSheet.drawTextLabel(card.advice, TextStyle.caption, color = PaperType.Ink2, verbatim = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.SecondaryButton("Open", { onOpen(card.originalId) }, null, 32f, true, true)
            if (card.partyId.isNotEmpty()) AttachmentPicker.SecondaryButton("Their thread", { onThread(card.partyId) }, null, 32f, true, true)
            val draft = card.replyDraft
            if (draft != null && card.state != "sent") AttachmentPicker.PrimaryButton("Send", { onSend(draft.text) }, null, 32f, true, draft.text.isNotBlank())
            AttachmentPicker.SecondaryButton("Dismiss", { onDismiss(card.originalId) }, null, 32f, true, true)
        }
    }
}

/**
 * One picture or video ([media], number [index] of [attachments]) of the work [item]: its kind and caption, chosen
 * ([selected]) by a tap that gives [onSelect] its index; Open hands it to [onOpen], and while [enabled] Remove to
 * [onRemove]; Done calls [onDismiss].
 */
@Composable
private fun WorkMediaTile(
    item: app.work.WorkItem,
    attachments: List<Any?>,
    index: Int,
    media: app.work.WorkMedia,
    enabled: Boolean,
    selected: Boolean,
    language: app.paint.AppLanguage,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
    onRemove: (app.work.WorkMedia) -> Unit,
    onOpen: (app.work.WorkMedia) -> Unit,
) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(10.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).border(if (selected) 2.dp else 1.dp, scheme.color(if (selected) PaperType.Ink else PaperType.Rule), shape)
            .clickable(role = Role.Button) { onSelect(index) }.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        AgentLinkSheet.drawTextLabel(item.title.ifBlank { "Untitled" } + " · " + (index + 1) + "/" + attachments.size.coerceAtLeast(index + 1), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel(media.caption?.takeIf { it.isNotBlank() } ?: media.kind, TextStyle.body, color = PaperType.Ink, verbatim = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.SecondaryButton("Open", { onOpen(media) }, null, 32f, true, true)
            if (enabled) AttachmentPicker.SecondaryButton("Remove", { onRemove(media) }, null, 32f, true, true)
            AttachmentPicker.SecondaryButton("Done", onDismiss, null, 32f, true, true)
        }
    }
}

/** [WorkMediaTile] in its compiled call's form (eleven arguments and one flags word), as the media list's rows call it. */
fun WorkMediaSection(
    item: app.work.WorkItem, attachments: List<Any?>, index: Int, media: app.work.WorkMedia, enabled: Boolean, selected: Boolean,
    language: app.paint.AppLanguage, onSelect: (Int) -> Unit, onDismiss: () -> Unit, onRemove: (app.work.WorkMedia) -> Unit,
    onOpen: (app.work.WorkMedia) -> Unit, composer: Composer, changed: Int,
) {
    val tile: @Composable () -> Unit = { WorkMediaTile(item, attachments, index, media, enabled, selected, language, onSelect, onDismiss, onRemove, onOpen) }
    (tile as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The hand-off of matter [matterId] while it waits (sync's pending hands): to whom it goes, Hand it now (it goes at
 * once) and Keep it (it stays), each then calling [onClose]. A refused hand-off says so.
 */
@Composable
fun HandPanel(matterId: String, sync: SyncManager, onClose: () -> Unit) {
    val store = sync.cacheManager
    val desk by store.pendingState.collectAsState()
    val scope = rememberCoroutineScope()
    val hand = desk.pending[matterId]
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        when {
            hand != null -> {
                AgentLinkSheet.drawTextLabel("Handing it to " + hand.slug, TextStyle.body, color = PaperType.Ink, verbatim = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AttachmentPicker.PrimaryButton("Hand it now", { scope.launch { store.resolveMatter(sync, matterId); onClose() } }, null, 36f, true, true)
                    AttachmentPicker.SecondaryButton("Keep it", {
                        store.cacheJobRegistry.remove(matterId)?.cancel()
                        store.pendingState.value = store.pendingState.value.let { it.copy(pending = it.pending - matterId, failed = it.failed - matterId) }
                        onClose()
                    }, null, 36f, true, true)
                }
            }
            matterId in desk.failed -> AgentLinkSheet.drawTextLabel("Couldn't hand it over.", TextStyle.caption, color = PaperType.Faint)
            else -> AgentLinkSheet.drawTextLabel("Nothing is being handed.", TextStyle.caption, color = PaperType.Faint)
        }
    }
}

/** A dialog of what the book holds for [query] (people, threads, places, days…), each hit by its title and snippet; Close calls [onDismiss]. */
@Composable
fun ShowSearchDialog(query: String, sync: SyncManager, onDismiss: () -> Unit) {
    val book by sync.brainStore.snapshots.collectAsState()
    val hits = remember(query, book) { app.brain.DigestBuilder.buildEntries(query, book, "Mono").filterIsInstance<app.brain.SearchHit>() }
    androidx.compose.ui.window.Dialog(onDismissRequest = onDismiss) {
        val scheme = LocalBookPaperScheme.current
        Column(Modifier.clip(RoundedCornerShape(14.dp)).background(scheme.color(PaperType.Paper)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            AgentLinkSheet.drawTextLabel(query, TextStyle.heading, color = PaperType.Ink, verbatim = true)
            if (hits.isEmpty()) AgentLinkSheet.drawTextLabel("Nothing found.", TextStyle.caption, color = PaperType.Faint)
            hits.take(20).forEach { hit ->
                AgentLinkSheet.drawTextLabel(hit.title, TextStyle.body, color = PaperType.Ink, maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
                hit.snippet?.takeIf { it.isNotBlank() }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, maxLines = 2, overflow = TextOverflow.Ellipsis, verbatim = true) }
            }
            AttachmentPicker.SecondaryButton("Close", onDismiss, null, 36f, true, true)
        }
    }
}

/** Follow [followId] fetched afresh (sync's follows): while it loads it says so; once in, its title and state show, then [onLoaded] is called. */
@Composable
fun ScheduleLoader(followId: String, sync: SyncManager, onLoaded: () -> Unit) {
    var follow by remember(followId) { mutableStateOf<app.chat.ScheduledFollow?>(null) }
    var loaded by remember(followId) { mutableStateOf(false) }
    androidx.compose.runtime.LaunchedEffect(followId) {
        follow = runCatching { sync.analytics.fetchFollow(followId) }.getOrElse { if (it is kotlinx.coroutines.CancellationException) throw it; null }
        loaded = true
        onLoaded()
    }
    val f = follow
    val text = when {
        f != null -> f.title + " · " + f.state
        loaded -> "This follow isn't there any more."
        else -> "Loading…"
    }
    AgentLinkSheet.drawTextLabel(text, TextStyle.caption, color = PaperType.Faint, verbatim = f != null)
}

/** Fetches the matters again whenever [key] changes, then calls [onReady]: the effect a matter's page sets up. */
@Composable
fun setupStateEffect(key: String, sync: SyncManager, onReady: () -> Unit) {
    androidx.compose.runtime.LaunchedEffect(key) {
        sync.refresh()
        onReady()
    }
}

/** A [title] and [subtitle] entry: a tap gives [onOpen] the title, Remove gives it to [onRemove]. */
@Composable
fun TitledEntry(title: String, subtitle: String, sync: SyncManager, onOpen: (String) -> Unit, onRemove: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(role = Role.Button) { onOpen(title) }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.Y1, color = PaperType.Ink, maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
            if (subtitle.isNotEmpty()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Faint, maxLines = 2, overflow = TextOverflow.Ellipsis, verbatim = true)
        }
        AttachmentPicker.SecondaryButton("Remove", { onRemove(title) }, null, 32f, true, true)
    }
}

/**
 * The picture at [url], fetched once through the app's client and kept (the library's bitmap cache), scaled by
 * [contentScale] and read out as [description]; while it loads, or when it can't be had, a plain box of [placeholder] dp
 * (none at 0) stands in its place.
 */
@Composable
fun showCachedImage(url: String, description: String?, modifier: Modifier = Modifier, contentScale: androidx.compose.ui.layout.ContentScale = androidx.compose.ui.layout.ContentScale.Fit, placeholder: Int = 0) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val bitmap by androidx.compose.runtime.produceState<android.graphics.Bitmap?>(null, url) {
        val services = runCatching { (context.applicationContext as ai.pellaro.mono.MonoApp).bookServices }.getOrNull()
        value = services?.libraryRepository?.loadBitmap(url)
    }
    val image = bitmap
    if (image != null) {
        androidx.compose.foundation.Image(image.asImageBitmap(), description, modifier, contentScale = contentScale)
    } else if (placeholder > 0) {
        Box(modifier.size(placeholder.dp).background(LocalBookPaperScheme.current.color(PaperType.Sheet)).semantics { if (description != null) this.contentDescription = description })
    }
}
