/*
 * Renders the bodies of three screens by calling a Compose Composer directly: a vault card listing
 * requested documents with upload and destroy controls, a task view with its steps, counterpart
 * and follow-ups, and a full-screen image viewer with paging, save, share and a report menu. Each
 * constructor fixes mode and spreads its arguments over the same shared fields, and invoke or
 * matterBody casts them back by mode, so a field's type is only known together with mode. Output
 * is built from replace groups, where even a branch that emits nothing opens and closes a group of
 * its own. Layout nodes are opened with startReusableNode and closed by endNode in the reverse
 * order of opening. Click handlers are cached in the composition with rememberedValue and rebuilt
 * only when one of their checked inputs changes or the slot still holds Composer.Empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.shop

import android.content.Context
import android.graphics.Bitmap
import controls.AppIconView
import controls.GhostButton
import app.office.AgentLinkSheet.drawTextLabelJava as AppText
import theme.AppIcon
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import theme.Tone
import theme.TypeScale
import widgets.HairlineDivider
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import app.compose.widget.ComposeHelpers
import content.MediaItem
import paint.HairlineWidth
import views.ReportAction
import views.StateAction
import app.actions3.LiveCall
import app.chat.SyncManager
import app.common.ContextAction
import app.model.Matter
import app.model.Party
import app.model.Follow
import app.model.Step
import app.model2.WebTakeoverInfo
import androidx.compose.foundation.layout.Box
import controls.LinkButton
import live.LiveCallCard
import views.ConsentRequestCard
import views.CounterpartCard
import views.CounterpartRow
import views.MatterHeader
import views.RetryCard
import androidx.activity.compose.ManagedActivityResultLauncher
/**
 * Composable body shared by three screens, picked by [mode]:
 * 0 = vault upload card, 1 = task steps, 2 = full-screen image viewer.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
    /**
     * Selects the body in invoke: 1 runs matterBody, 0 the vault card, and any other value runs
     * the image viewer; the constructors only set 0, 1 or 2.
     */
    @JvmField val mode: Int
    /**
     * Holds the AppLanguage in modes 0 and 2 and the Matter in mode 1. Like the other Any? fields,
     * its type follows mode, and a reader's cast throws ClassCastException if it disagrees with
     * the constructor that filled it.
     */
    @JvmField val subject: Any?
    @JvmField val source: Any?
    @JvmField val detail: Any?
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val tertiary: Any?
    @JvmField val extra: Any?
    @JvmField val holder: Any?
    @JvmField val palette: BookPaperScheme
    /**
     * This body only hands the scope to callback objects (ask again, destroy, save) and does not
     * launch on it itself.
     */
    @JvmField val scope: CoroutineScope
    /**
     * Typed as State so reads go through value: the confirming flag in mode 0, the zero-based page
     * index in mode 2, and in mode 1 the list of WebTakeoverInfo searched by takeoverId.
     */
    @JvmField val state: State<*>
    /**
     * The busy flag in mode 0, the menu-open flag in mode 2 and the onRequest handler in mode 1.
     */
    @JvmField val toggle: Any?
    @JvmField val trailing: Any?

    constructor(
        language: AppLanguage,
        prompt: String,
        card: VaultRequestCard,
        pendingDoc: VaultDocItem?,
        onDefer: Function3<*, *, *, *>,
        cameraLauncher: ManagedActivityResultLauncher<*, *>,
        uploadError: MutableState<*>,
        pickerLauncher: ManagedActivityResultLauncher<*, *>,
        confirming: MutableState<*>,
        busy: MutableState<*>,
        scope: CoroutineScope,
        onShred: Function2<*, *, *>,
        palette: BookPaperScheme,
    ) {
        // Vault card mapping: language, prompt, card and pending document, the camera and picker
        // launchers, the upload-error, confirming and busy states, and the defer and shred
        // handlers; invoke reads them back under mode 0 with this same field mapping.
        mode = 0
        subject = language
        source = prompt
        detail = card
        primary = pendingDoc
        secondary = onDefer
        tertiary = cameraLauncher
        holder = uploadError
        extra = pickerLauncher
        state = confirming
        toggle = busy
        this.scope = scope
        trailing = onShred
        this.palette = palette
    }

    /**
     * Image viewer mapping: item and report handler, close handler, bitmap, page list and page
     * index, menu flag, caption, context and saved file. Any mode other than 0 or 1 reads the
     * fields with this layout.
     */
    constructor(
        item: MediaItem?,
        onReport: Function1<*, *>?,
        palette: BookPaperScheme,
        onClose: Function0<*>,
        bitmapState: MutableState<*>,
        pages: List<*>,
        pageIndex: MutableState<*>,
        menuOpen: MutableState<*>,
        language: AppLanguage,
        caption: MutableState<*>,
        scope: CoroutineScope,
        context: Context,
        savedFile: MutableState<*>,
    ) {
        mode = 2
        source = item
        detail = onReport
        this.palette = palette
        primary = onClose
        holder = bitmapState
        secondary = pages
        state = pageIndex
        toggle = menuOpen
        subject = language
        tertiary = caption
        this.scope = scope
        extra = context
        trailing = savedFile
    }

    /**
     * Task view mapping: matter, sync manager, optional live call and its handler, both
     * counterpart handlers, follows, the requests state, and the request and about handlers;
     * matterBody reads this mapping back.
     */
    constructor(
        matter: Matter?,
        manager: SyncManager,
        liveCall: LiveCall?,
        onLiveCall: Function0<*>,
        onCounterpart: Function1<*, *>,
        onCounterpartCard: Function1<*, *>,
        follows: List<*>,
        palette: BookPaperScheme,
        scope: CoroutineScope,
        context: Context,
        requests: MutableState<*>,
        onRequest: Function1<*, *>,
        onAbout: Function2<*, *, *>,
    ) {
        mode = 1
        subject = matter
        source = manager
        detail = liveCall
        primary = onLiveCall
        secondary = onCounterpart
        tertiary = onCounterpartCard
        extra = follows
        this.palette = palette
        this.scope = scope
        holder = context
        state = requests
        toggle = onRequest
        trailing = onAbout
    }

    /**
     * Draws the task view for mode 1. With no matter it shows one note. Otherwise it emits, in
     * order, the header, an optional live call card, the counterpart row or card, the Steps list,
     * the Watching list and a footer row with the About button. Returns Unit, as invoke expects.
     */
    private fun matterBody(composerArg: Any?, changedArg: Any?): Any? {
        // The cast is to Matter?, so a null subject passes through to the note branch instead of
        // throwing.
        val matter = subject as Matter?
        val manager = source as SyncManager
        val liveCall = detail as LiveCall?
        val onLiveCall = primary as Function0<*>
        val onCounterpart = secondary as Function1<*, *>
        val onCounterpartCard = tertiary as Function1<*, *>
        val follows = extra as List<*>
        val context = holder as Context
        val onRequest = toggle as Function1<*, *>
        val onAbout = trailing as Function2<*, *, *>
        val composer = composerArg as Composer
        val changed = changedArg as Int
        // Despite its name this is Alignment.Top. The step rows and the footer row pass it as
        // their vertical alignment, so the dot stays at the top of a row whose text runs over
        // several lines.
        val centerVertically = Alignment.Top
        // When this check fails, nothing is emitted and only composer.skipToGroupEnd() runs, on every mode.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val faint = Tone.Faint
            if (matter == null) {
                // Every composer.b0 in this body is closed by a composer.endReplaceGroup() on the same
                // path, including branches that emit nothing. Adding or removing one side alone
                // breaks the pairing for everything after it.
                composer.startReplaceGroup(-858262449)
                // Shown in place of the whole view when subject is null; nothing else is emitted
                // in that branch.
                AppText("This task is no longer active.", TypeScale.note, null, faint, null, 0, 0, 0, null, false, null, composer,
                    3126, 2036)
                composer.endReplaceGroup()
            } else {
                val steps = matter.steps
                // An empty group under the key that the body's empty branches share. It emits
                // nothing but takes a slot before the header.
                composer.startReplaceGroup(-935014419)
                composer.endReplaceGroup()
                val title = matter.title
                val modifier = Modifier
                val gap = 12f
                // The header's 12dp bottom padding reuses gap, which is also the spacing between a
                // step's dot and its text and in the footer row.
                composed(composer) { MatterHeader(title, manager, modifier.padding(bottom = gap.dp)) }
                // The live call card gets its own group. The else branch opens and closes an empty
                // one so both paths leave the slot table in step.
                if (liveCall != null) {
                    composer.startReplaceGroup(-857945908)
                    composed(composer) { LiveCallCard(liveCall, manager, onLiveCall as () -> Unit, modifier.padding(bottom = 18.dp)) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-935014419)
                    composer.endReplaceGroup()
                }
                val counterpart = matter.counterpart
                val address = counterpart?.address
                // A counterpart whose address is non-null and not blank gets the compact
                // CounterpartRow. A counterpart with a null or blank address falls through to
                // CounterpartCard, and no counterpart at all emits only an empty group.
                if (counterpart != null && address != null && !address.isBlank()) {
                    composer.startReplaceGroup(-857556114)
                    val displayName = counterpart.displayName
                    // A blank display name falls back to matter.bot: a display name of two spaces
                    // shows the bot's name instead.
                    composed(composer) { CounterpartRow(if (displayName.isBlank()) matter.bot else displayName, counterpart.address,
                        manager.tracker.stateOf(matter), manager, onCounterpart as (Any?) -> Unit, null) }
                    // A 22dp gap below the counterpart; the CounterpartCard branch adds the same
                    // gap.
                    app.actions2.ScreenHelpers.spacer(modifier.height(22.dp), composer)
                    composer.endReplaceGroup()
                } else {
                    // Both inner branches end at the single endReplaceGroup after this if, so each
                    // start here has its match below it.
                    if (counterpart != null) {
                        composer.startReplaceGroup(-857155687)
                        composed(composer) { CounterpartCard(matter, counterpart, manager, onCounterpartCard as (Any?) -> Unit, null) }
                        app.actions2.ScreenHelpers.spacer(modifier.height(22.dp), composer)
                    } else {
                        composer.startReplaceGroup(-935014419)
                    }
                    composer.endReplaceGroup()
                }
                // With no steps, the heading, the list and the trailing 18dp spacer are all
                // skipped.
                val empty = steps.isEmpty()
                val ink2 = Tone.Ink2
                val emptySlot = Composer.Empty
                if (!empty) {
                    composer.startReplaceGroup(-856580885)
                    // Section label followed by a 10dp spacer; the same spacing later pads the
                    // consent card.
                    AppText("Steps", TypeScale.sectionLabel, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    val spacing = 10f
                    app.actions2.ScreenHelpers.spacer(modifier.height(spacing.dp), composer)
                    // Wraps the whole loop so the varying number of rows lives inside one group.
                    // It is closed after the loop, before the 18dp spacer.
                    composer.startReplaceGroup(526562431)
                    steps.forEachIndexed { index, entry ->
                        val step = entry
                        // A step without a number heads the numbered steps after it (a section); the step's hand is
                        // its channel, and its web takeover (id, outcome, expiry) the browser ask it waits on.
                        val section = if (step.n == null) step.line else null
                        val contactName = step.telName
                        val phoneNumber = step.tel
                        val consent = step.takeoverOutcome
                        val deviceId = step.deviceId
                        val deviceName = step.device
                        val requestId = step.takeoverId
                        val asleep = step.macAsleep
                        // isSection drives the smaller hollow dot, the caption type and the faint
                        // title. isLast limits the retry card to the final step.
                        val isSection = section != null
                        val isLast = index == steps.size - 1
                        val fullWidth = modifier.fillMaxWidth(1.0f)
                        val rowPadding = 8f
                        val rowModifier = fullWidth.padding(vertical = rowPadding.dp)
                        // Row of dot and text column, spaced by gap (12dp) and top-aligned through
                        // centerVertically.
                        val rowPolicy = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(gap.dp), centerVertically) }
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materialize(rowModifier)
                        val constructor = ComposeUiNode.Constructor
                        // Opens the row's layout node. A new node is created while inserting, and
                        // the existing one is reused otherwise. Then the measure policy,
                        // composition locals, key hash and materialized modifier are written onto
                        // it. The row and the column opened inside it are closed by the two
                        // endNode calls after the mail button, column first.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        ComposeRuntime.set(composer, rowLocals, setLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        ComposeRuntime.set(composer, rowHash, setHash)
                        val reuse = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                        ComposeRuntime.reconcile(composer, reuse)
                        val setModifier = ComposeUiNode.SetModifier
                        ComposeRuntime.set(composer, rowMaterialized, setModifier)
                        // Sections get a 6dp dot and other steps a 9dp dot, both pushed 7dp down
                        // from the row top.
                        val dotSize = modifier.padding(top = 7.dp).size((if (isSection) 6f else 9f).dp)
                        val circle = CircleShape
                        // The clip comes before the style in the chain, so the fills drawn with
                        // RectangleShape below still show as circles.
                        val dotClipped = dotSize.clip(circle)
                        val failed = Party.Failed
                        val active = Party.Active
                        var titleTone = Tone.Wet
                        val ink = Tone.Ink
                        val you = Party.You
                        val palette = this.palette
                        val dotStyle: Modifier
                        // Dot by state: a section is a faint 1.2dp ring; Done is a filled Ink dot;
                        // Active is a filled dot in titleTone, which is still Tone.Wet at this
                        // point; You is a 1.6dp Ink ring; Failed is a 1.4dp Ink2 ring; any other
                        // party is a 1.4dp Faint ring.
                        if (isSection) {
                            dotStyle = modifier.border(1.2.dp, Color(palette.colorFor(faint).toULong()), circle)
                        } else {
                            val status = step.findParty()
                            val done = Party.Done
                            val rectangle = RectangleShape
                            if (status == done) {
                                dotStyle = modifier.background(Color(palette.colorFor(ink).toULong()), rectangle)
                            } else if (step.findParty() == active) {
                                dotStyle = modifier.background(Color(palette.colorFor(titleTone).toULong()), rectangle)
                            } else if (step.findParty() == you) {
                                dotStyle = modifier.border(1.6.dp, Color(palette.colorFor(ink).toULong()), circle)
                            } else if (step.findParty() == failed) {
                                dotStyle = modifier.border(1.4.dp, Color(palette.colorFor(ink2).toULong()), circle)
                            } else {
                                dotStyle = modifier.border(1.4.dp, Color(palette.colorFor(faint).toULong()), circle)
                            }
                        }
                        // The dot box is the row's first child and is emitted before the column
                        // opens, so it sits to the left of the text.
                        app.actions2.ScreenHelpers.box(dotClipped.then(dotStyle), composer, 0)
                        // The same positive-weight precondition that Modifier.weight checks; the
                        // literal 1.0 passes it.
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        // Weight 1 with fill true gives the text column all the row width left
                        // after the dot and the gap.
                        val weight = LayoutWeightElement(1.0f, true)
                        val columnPolicy = composedPolicy(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                        val columnHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnMaterialized = composer.materialize(weight)
                        // Column node for the step's text and buttons. Everything from the title
                        // down to the mail button is its child.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, columnLocals, setLocals)
                        ComposeRuntime.set(composer, columnHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, columnMaterialized, setModifier)
                        val next = Party.Next
                        // Title tone: a section is Faint. A numbered step keeps Tone.Wet when it
                        // is asleep, Active, or You with a device id. Otherwise Next is Faint,
                        // Failed is Ink2 and any other party is Ink.
                        if (!isSection) {
                            if (!asleep && (deviceId == null || step.findParty() != you) && step.findParty() != active) {
                                if (step.findParty() != next) {
                                    titleTone = if (step.findParty() == failed) ink2 else ink
                                } else {
                                    titleTone = faint
                                }
                            }
                        } else {
                            titleTone = faint
                        }
                        // The title uses caption type for sections and title type for numbered
                        // steps.
                        AppText(step.line, if (isSection) TypeScale.caption else TypeScale.title, null, titleTone, null, 0, 0, 0,
                            null, true, null, composer, 805306368, 1524)
                        // A step that is up next shows "Up next" instead of its time, and an
                        // asleep step shows neither.
                        val upNext = step.findParty() == next && !asleep
                        val scheduledAt = step.at
                        // Epoch millis are rendered in the device zone with pattern H:mm, so a
                        // time at 9:05 local shows "9:05" with no leading zero, and one at 14:30
                        // shows "14:30".
                        val time = if (!upNext && !asleep && scheduledAt != null) {
                            Instant.ofEpochMilli(scheduledAt).atZone(ZoneId.systemDefault())
                                .format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
                        } else {
                            null
                        }
                        val channel = step.hand
                        // Channel label from step.hand: "phone" gives Call, with the duration
                        // appended as minutes and zero-padded seconds when durationS is set;
                        // "mail" gives Email and "sms" gives Text; any other hand, or null, gives
                        // no label.
                        val channelLabel = when (channel) {
                            "phone" -> {
                                val duration = step.durationS
                                if (duration != null) {
                                    val seconds = duration
                                    // Example: durationS 125 gives 125 / 60 = 2 and 125 % 60 = 5,
                                    // so the label reads "Call · 2:05".
                                    String.format("Call \u00b7 %d:%02d", seconds / 60, seconds % 60)
                                } else {
                                    "Call"
                                }
                            }
                            "mail" -> "Email"
                            "sms" -> "Text"
                            else -> null
                        }
                        // An asleep step with a device name shows only "<device> · asleep".
                        // Otherwise the non-null parts are joined with a middle dot, so an up-next
                        // phone step reads "Up next · Call" and a later email step at 9:30 reads
                        // "9:30 · Email". An asleep step without a device name gets at most its
                        // channel label, because upNext and time are both off while asleep.
                        val meta = if (asleep && deviceName != null) {
                            deviceName + " \u00b7 asleep"
                        } else {
                            listOfNotNull(if (upNext) "Up next" else null, time, channelLabel).joinToString(" \u00b7 ")
                        }
                        // An empty meta, meaning the step is not up next and has no time and no
                        // channel label, opens the shared empty group instead of a caption.
                        if (meta.length > 0) {
                            composer.startReplaceGroup(1481221379)
                            AppText(meta, TypeScale.caption, modifier.padding(top = 2.dp), faint, null, 0, 0, 0,
                                null, false, null, composer, 3504, 2032)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // Device note for a You step bound to a named device; both the id and the
                        // name must be present.
                        if (deviceId != null && step.findParty() == you && deviceName != null) {
                            composer.startReplaceGroup(1481508098)
                            val deviceNote = "On " + deviceName + " \u00b7 it can only be clicked there"
                            AppText(deviceNote, TypeScale.caption, modifier.padding(top = 4.dp), faint, null, 0, 0,
                                0, null, false, null, composer, 3504, 2032)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // Shown whenever systemDenied is non-null; the value itself is not read.
                        if (step.systemDenied != null) {
                            composer.startReplaceGroup(1481952390)
                            AppText("To let me in, turn it on in System Settings.", TypeScale.caption,
                                modifier.padding(top = 4.dp), faint, null, 0, 0, 0, null, false, null, composer,
                                3510, 2032)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // now is read each time this loop body runs. Nothing here schedules
                        // another run when a takeover reaches expiresAt, so the expiry test only
                        // changes its result on a later recomposition.
                        val now = System.currentTimeMillis()
                        // The consent card appears only for a You step that has a takeover id, no
                        // outcome yet and no passed expiry. With expiresAt 1000 and now 999 it
                        // shows; with expiresAt equal to now it does not.
                        if (requestId != null && consent == null && step.findParty() == you) {
                            val expiresAt = step.takeoverExpiresAt
                            if ((expiresAt == null || expiresAt > now) && requestId != null) {
                                composer.startReplaceGroup(324914432)
                                // The card needs the matching entry in the requests state; if no
                                // entry has this takeoverId, an empty group is emitted and nothing
                                // shows. Each entry checked before a match is cast to
                                // WebTakeoverInfo, so any other type there throws
                                // ClassCastException.
                                val request = (state.value as List<*>)
                                    .firstOrNull { (it as WebTakeoverInfo).takeoverId == requestId } as WebTakeoverInfo?
                                if (request == null) {
                                    composer.startReplaceGroup(1482506049)
                                    composer.endReplaceGroup()
                                } else {
                                    composer.startReplaceGroup(1482506050)
                                    app.actions2.ScreenHelpers.spacer(modifier.height(spacing.dp), composer)
                                    composed(composer) { ConsentRequestCard(request, manager, onRequest as (Any?) -> Unit, null) }
                                    composer.endReplaceGroup()
                                }
                            } else {
                                composer.startReplaceGroup(1399282086)
                            }
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // The retry card appears only on the last step of an active matter whose
                        // takeover was declined or lapsed; an earlier step with the same outcome
                        // shows nothing.
                        if (requestId != null && ((consent == "declined" || consent == "lapsed") && matter.isActive() && isLast)) {
                            composer.startReplaceGroup(1482847484)
                            // changed compares with equals and changedInstance compares by
                            // reference. Any true result rebuilds the callback, and it is also
                            // built on first composition, when the slot still holds
                            // Composer.Empty.
                            val invalid = composer.changed(onCounterpart) or composer.changedInstance(manager) or composer.changedInstance(matter)
                            var retry = composer.rememberedValue()
                            if (invalid || retry === emptySlot) {
                                retry = a2.MatterHandOff(onCounterpart, manager, matter, 27)
                                composer.updateRememberedValue(retry)
                            }
                            composed(composer) { RetryCard(matter, manager, retry as () -> Unit) }
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // A per-step flag remembered in the composition and replaced with false
                        // whenever stepId changes, so a row reused for a different step starts
                        // enabled. The button is disabled while the flag is true.
                        if (step.canAskAgain) {
                            composer.startReplaceGroup(1483238518)
                            val idChanged = composer.changed(step.stepId)
                            var remembered = composer.rememberedValue()
                            if (idChanged || remembered === emptySlot) {
                                remembered = mutableStateOf(false)
                                composer.updateRememberedValue(remembered)
                            }
                            val asking = remembered as MutableState<*>
                            val buttonHeight = 38f
                            val enabled = !(asking.value as Boolean)
                            val buttonModifier = modifier.padding(top = rowPadding.dp)
                            // The callback object receives the flag together with scope, manager,
                            // matter and step, and is rebuilt if any of them changes.
                            val invalid = composer.changed(asking) or composer.changedInstance(scope) or composer.changedInstance(manager) or composer.changedInstance(matter) or
                                composer.changedInstance(step)
                            var askAgain = composer.rememberedValue()
                            if (invalid || askAgain === emptySlot) {
                                askAgain = c.SaveImageAction(scope, asking, manager, matter, step, 17)
                                composer.updateRememberedValue(askAgain)
                            }
                            composed(composer) { GhostButton("Ask me again", askAgain as () -> Unit, buttonModifier, buttonHeight.dp, false, enabled) }
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // The dial link is offered only for a You step with a non-blank phone
                        // number.
                        if (step.findParty() == you && phoneNumber != null && !phoneNumber.isBlank()) {
                            composer.startReplaceGroup(1484086523)
                            // Keep only the characters a dialer accepts.
                            val dialable = phoneNumber.filter { Character.isDigit(it) || it == '+' }
                            // "(030) 12-34" filters to "0301234". If filtering leaves nothing, for
                            // example for a number given only as letters, the inner empty group is
                            // emitted and no button shows.
                            if (dialable.length > 0) {
                                composer.startReplaceGroup(1484225899)
                                // The label names the contact when telName is non-blank and uses a
                                // generic call label otherwise.
                                val label = if (contactName != null && !contactName.isBlank()) {
                                    "Call " + contactName + " from your phone"
                                } else {
                                    "Call from your phone"
                                }
                                val buttonHeight = 38f
                                val buttonModifier = modifier.padding(top = rowPadding.dp)
                                // The dial callback is rebuilt when the context instance or the
                                // filtered number changes.
                                val invalid = composer.changedInstance(context) or composer.changed(dialable)
                                var dial = composer.rememberedValue()
                                if (invalid || dial === emptySlot) {
                                    dial = ContextAction(context, dialable, 3)
                                    composer.updateRememberedValue(dial)
                                }
                                composed(composer) { LinkButton(label, dial as () -> Unit, buttonModifier, buttonHeight.dp, false) }
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(1399282086)
                                composer.endReplaceGroup()
                            }
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // The mail link is offered only for a You step whose buildMailtoLink
                        // result is non-null and not blank. buildMailtoLink is not called for
                        // other parties.
                        val mailDraft = if (step.findParty() == you) step.buildMailtoLink() else null
                        if (mailDraft != null && !mailDraft.isBlank()) {
                            composer.startReplaceGroup(1485140213)
                            val buttonHeight = 38f
                            val buttonModifier = modifier.padding(top = rowPadding.dp)
                            // The send callback is rebuilt when context or step changes by
                            // reference.
                            val invalid = composer.changedInstance(context) or composer.changedInstance(step)
                            var send = composer.rememberedValue()
                            if (invalid || send === emptySlot) {
                                send = l1.CardActionTap(26, context, step)
                                composer.updateRememberedValue(send)
                            }
                            composed(composer) { LinkButton("Send from your own mail \u00b7 it's written", send as () -> Unit, buttonModifier,
                                buttonHeight.dp, false) }
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // Closes the text column, then the row.
                        composer.endNode()
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // 18dp below the steps list, before the Watching section or the footer.
                    app.actions2.ScreenHelpers.spacer(modifier.height(18.dp), composer)
                } else {
                    composer.startReplaceGroup(-935014419)
                }
                composer.endReplaceGroup()
                // Watching list: each follow shows its goal, or "Follow-up (<state>)" when goal is
                // null, so a follow with state pending and no goal reads "Follow-up (pending)".
                // Entries are cast to Follow one by one.
                if (!follows.isEmpty()) {
                    composer.startReplaceGroup(-848312441)
                    AppText("Watching", TypeScale.sectionLabel, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    app.actions2.ScreenHelpers.spacer(modifier.height(8.dp), composer)
                    // Groups the follows loop the same way as the steps loop; the 18dp spacer
                    // after it separates the list from the footer.
                    composer.startReplaceGroup(526829062)
                    for (entry in follows) {
                        val follow = entry as Follow
                        val label = follow.goal ?: ("Follow-up (" + follow.state + ")")
                        AppText(label, TypeScale.note, modifier.padding(vertical = 4.dp), ink2, null, 0, 0, 0, null, false, null,
                            composer, 3504, 2032)
                    }
                    composer.endReplaceGroup()
                    app.actions2.ScreenHelpers.spacer(modifier.height(18.dp), composer)
                } else {
                    composer.startReplaceGroup(-935014419)
                }
                composer.endReplaceGroup()
                // The footer row holding "About this…" is closed by the composer.endNode() after the
                // button.
                val footerPolicy = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(gap.dp), centerVertically) }
                val footerHash = composer.compositeKeyHashCode.hashCode()
                val footerLocals = composer.currentCompositionLocalMap
                // The footer row materializes the plain Modifier and measures with the same 12dp,
                // top-aligned row policy as the step rows.
                val footerMaterialized = composer.materialize(modifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                ComposeRuntime.set(composer, footerPolicy, ComposeUiNode.SetMeasurePolicy)
                ComposeRuntime.set(composer, footerLocals, ComposeUiNode.SetResolvedCompositionLocals)
                ComposeRuntime.set(composer, footerHash, ComposeUiNode.SetCompositeKeyHash)
                ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                ComposeRuntime.set(composer, footerMaterialized, ComposeUiNode.SetModifier)
                val aboutHeight = 42f
                // The About callback is keyed on onAbout by equals and on manager and matter by
                // reference; the footer node is closed right after the button.
                val invalid = composer.changed(onAbout) or composer.changedInstance(manager) or composer.changedInstance(matter)
                var about = composer.rememberedValue()
                if (invalid || about === emptySlot) {
                    about = a2.MatterHandOff(onAbout, manager, matter, 28)
                    composer.updateRememberedValue(about)
                }
                composed(composer) { GhostButton("About this\u2026", about as () -> Unit, height = aboutHeight.dp, dense = false) }
                composer.endNode()
            }
        } else {
            // The composer reported nothing to redo, so the previous output stays in place.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Entry point that Compose calls with the composer and the changed bitmask. The mode chosen by
     * the constructor decides which body runs, and each branch returns Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Composer.Empty is what rememberedValue returns for a slot that was never written, so
        // comparing with === tells a first composition apart from a cached callback.
        val emptySlot = Composer.Empty
        when (mode) {
            1 -> return matterBody(composerArg, changedArg)
            0 -> {
                val language = subject as AppLanguage
                val prompt = source as String
                val card = detail as VaultRequestCard
                val pendingDoc = primary as VaultDocItem?
                val onDefer = secondary as Function3<*, *, *, *>
                val cameraLauncher = tertiary as ManagedActivityResultLauncher<*, *>
                val uploadError = holder as MutableState<*>
                val pickerLauncher = extra as ManagedActivityResultLauncher<*, *>
                val confirming = state as MutableState<*>
                val busy = toggle as MutableState<*>
                val onShred = trailing as Function2<*, *, *>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Runs the vault body only if the composer does not skip it, using the same
                // low-bit check on changed as matterBody.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Each Localizer.translateIfPresent lookup in this branch has an English
                    // literal after ?: for when it returns null.
                    val eyebrow = Localizer.translateIfPresent("vault.eyebrow", arrayOf(), language)
                    val eyebrowText = eyebrow ?: "Straight to the vault \u00b7 never in your book"
                    VaultEyebrow(eyebrowText, null, AppIcon.Lock, null, composer, 384, 10)
                    val headline = TypeScale.headline
                    val modifier = Modifier
                    val headlineModifier = modifier.padding(top = 7.dp)
                    val ink = Tone.Ink
                    AppText(prompt, headline, headlineModifier, ink, null, 0, 0, 0, null, true, null, composer, 805309824, 1520)
                    val spacing = 6f
                    // A 6dp gap under the headline; spacing also sets the error text's top padding
                    // further down.
                    val spacer: @Composable () -> Unit = { Spacer(modifier.height(spacing.dp)) }
                    (spacer as (Composer, Int) -> Unit)(composer, 0)
                    // Group around the document rows, closed once the loop ends.
                    composer.startReplaceGroup(-1425188791)
                    val documents = card.items
                    val ink2 = Tone.Ink2
                    // One row per document: an outer row holds an inner weighted row of icon and
                    // name, then the status text at the far end. The inner row closes after the
                    // name, and the outer one closes after the status.
                    documents.forEachIndexed { index, entry ->
                        val doc = entry
                        val fullWidth = modifier.fillMaxWidth(1.0f)
                        val rowPadding = 10f
                        val rowModifier = fullWidth.padding(vertical = rowPadding.dp)
                        val spaceBetween = Arrangement.SpaceBetween
                        val centerVertically = Alignment.CenterVertically
                        // The outer row puts its children at the two ends, centred vertically,
                        // with 10dp padding above and below.
                        val rowPolicyBody: @Composable () -> MeasurePolicy = { rowMeasurePolicy(spaceBetween, centerVertically) }
                        val rowPolicy = (rowPolicyBody as (Composer, Int) -> MeasurePolicy)(composer, 0)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materialize(rowModifier)
                        val constructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        ComposeRuntime.set(composer, rowLocals, setLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        ComposeRuntime.set(composer, rowHash, setHash)
                        val reuse = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                        ComposeRuntime.reconcile(composer, reuse)
                        val setModifier = ComposeUiNode.SetModifier
                        ComposeRuntime.set(composer, rowMaterialized, setModifier)
                        val innerArrangement = Arrangement.spacedBy(rowPadding.dp)
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val weight = LayoutWeightElement(1.0f, true)
                        // The inner row is spaced 10dp. Its weight of 1 with fill makes it take
                        // the width that the status text leaves.
                        val innerPolicyBody: @Composable () -> MeasurePolicy = { rowMeasurePolicy(innerArrangement, centerVertically) }
                        val innerPolicy = (innerPolicyBody as (Composer, Int) -> MeasurePolicy)(composer, 0)
                        val innerHash = composer.compositeKeyHashCode.hashCode()
                        val innerLocals = composer.currentCompositionLocalMap
                        val innerMaterialized = composer.materialize(weight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, innerPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, innerLocals, setLocals)
                        ComposeRuntime.set(composer, innerHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, innerMaterialized, setModifier)
                        // A stored document shows a check in the palette's success color; a needed
                        // one shows a file icon in Ink2.
                        val icon = if (doc.isStored) AppIcon.Check else AppIcon.FileDoc
                        val iconSize = 16f
                        val iconColor = if (doc.isStored) palette.successColor.toULong() else palette.colorFor(ink2).toULong()
                        AppIconView(icon, null, iconSize, null, Color(iconColor), false, composer, 196992, 10)
                        val labelKey = doc.labelKey
                        // Localized key first, then the plain label, then the key itself, then the file name.
                        val docName = labelKey?.takeIf { !it.isBlank() }?.let { Localizer.translateIfPresent(it, arrayOf(), language) }
                            ?: doc.label?.takeIf { !it.isBlank() }
                            ?: labelKey?.takeIf { !it.isBlank() }
                            ?: doc.itemId
                        // Example: a blank labelKey and a null label skip straight to itemId; a
                        // labelKey with no translation and a blank label shows the key itself.
                        AppText(docName, TypeScale.body, null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        composer.endNode()
                        // Status text: the translated stored or needed label with an English
                        // fallback, drawn in Ink2 when stored and Faint when needed.
                        val status = Localizer.translateIfPresent(if (doc.isStored) "vault.stored" else "vault.needed", arrayOf(), language)
                            ?: if (doc.isStored) "Stored" else "Needed"
                        val label = TypeScale.label
                        val statusTone = if (doc.isStored) ink2 else Tone.Faint
                        AppText(status, label, null, statusTone, null, 0, 0, 0, null, true, null, composer, 805306368, 1524)
                        composer.endNode()
                        // Dividers sit only between rows: three documents give two dividers, and
                        // one document gives none.
                        if (index < documents.size - 1) {
                            composer.startReplaceGroup(-471522542)
                            HairlineDivider(null, composer, 0, 1)
                        } else {
                            composer.startReplaceGroup(-1787713442)
                        }
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    // An upload error held in uploadError takes precedence over the card's
                    // errorNotice. With both null, the error group is empty.
                    val error = (uploadError.value as String?) ?: card.errorNotice
                    if (error == null) {
                        composer.startReplaceGroup(-1229569017)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1229569016)
                        val message: String
                        // Two known error codes get specific messages. Any other non-null value
                        // gets the generic retry text through Localizer.tr.
                        if (error == "FILE_TOO_LARGE") {
                            message = Localizer.translateIfPresent("vault.fileTooLarge", arrayOf(), language)
                                ?: "File exceeds 15 MB. Please try a smaller photo."
                        } else if (error == "FILE_FORMAT_MISMATCH") {
                            message = Localizer.translateIfPresent("vault.fileFormatMismatch", arrayOf(), language)
                                ?: "Please upload a JPG, PNG, or PDF file."
                        } else {
                            message = Localizer.tr("That didn't go through. Try once more.", language)
                        }
                        val label = TypeScale.label
                        val errorColor = palette.errorColor.toULong()
                        // The error text passes no tone and an explicit color taken from
                        // palette.errorColor.
                        AppText(message, label, modifier.padding(top = spacing.dp), null, Color(errorColor), 0, 0,
                            0, null, true, null, composer, 805306752, 1512)
                        composer.endReplaceGroup()
                    }
                    val destroyNote = Localizer.translateIfPresent("vault.destroy", arrayOf(), language)
                    VaultNote(destroyNote
                        ?: "Only the carrier checks it. The model can't read it. Destroyed 30 days after the number is live.",
                        composer, 0)
                    // Starts empty and is filled only in the confirming branch, where a blank
                    // value hides the question line.
                    var shredPrompt = ""
                    // The camera, later and pick controls appear only while a pending document is
                    // set.
                    if (pendingDoc != null) {
                        composer.startReplaceGroup(-1228562880)
                        val later = Localizer.tr("Later", language)
                        val cta = Localizer.translateIfPresent("vault.cta", arrayOf(), language) ?: "Take a photo"
                        val enabled: Boolean
                        // While busy, the buttons are disabled without reading LocalVaultLocked.
                        // Otherwise they are enabled unless that composition local is true. The
                        // two sides use different group keys, so the read has a group of its own.
                        if (!(busy.value as Boolean)) {
                            composer.startReplaceGroup(-1425096200)
                            enabled = !composer.consume(LocalVaultLocked)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1228308003)
                            composer.endReplaceGroup()
                            enabled = false
                        }
                        // The later callback is built from onDefer and card, and rebuilt when
                        // onDefer is not equal to before or card is a different instance.
                        val deferInvalid = composer.changed(onDefer) or composer.changedInstance(card)
                        var onLater = composer.rememberedValue()
                        if (deferInvalid || onLater === emptySlot) {
                            onLater = l1.CardActionTap(21, onDefer, card)
                            composer.updateRememberedValue(onLater)
                        }
                        // The camera callback is rebuilt when the launcher instance changes or the
                        // uploadError state is not equal to the last one.
                        val captureInvalid = composer.changedInstance(cameraLauncher) or composer.changed(uploadError)
                        var onTake = composer.rememberedValue()
                        if (captureInvalid || onTake === emptySlot) {
                            onTake = m.TakePhotoAction(cameraLauncher, uploadError, 1)
                            composer.updateRememberedValue(onTake)
                        }
                        VaultActions(later, cta, AppIcon.Camera, enabled, false, onLater as Function0<*>, onTake as Function0<*>,
                            composer, 384, 16)
                        // The pick link falls back to an empty label. It is clickable unless busy,
                        // and unlike the camera button it does not check LocalVaultLocked.
                        val pick = Localizer.translateIfPresent("vault.pick", arrayOf(), language) ?: ""
                        val body = TypeScale.body
                        val pickEnabled = !(busy.value as Boolean)
                        val pickInvalid = composer.changedInstance(pickerLauncher)
                        var onPick = composer.rememberedValue()
                        if (pickInvalid || onPick === emptySlot) {
                            onPick = app.files2.LaunchPickerAction(pickerLauncher, 2)
                            composer.updateRememberedValue(onPick)
                        }
                        AppText(pick, body, modifier.clickable(enabled = pickEnabled, onClick = onPick as () -> Unit).padding(12.dp), null,
                            null, 0, 0, 0, null, false, null, composer, 0, 2040)
                    } else {
                        composer.startReplaceGroup(-1285075136)
                    }
                    composer.endReplaceGroup()
                    // The destroy controls show only once at least one document is stored.
                    if (documents.any { it.isStored }) {
                        composer.startReplaceGroup(-1227661059)
                        // With confirming true, this shows an optional question line, then a
                        // Cancel and Destroy pair. Otherwise it shows a single tappable shred link
                        // that asks for confirmation.
                        if (confirming.value as Boolean) {
                            composer.startReplaceGroup(-1227637065)
                            val shred = Localizer.translateIfPresent("vault.shred", arrayOf(), language)
                            if (shred != null) {
                                shredPrompt = shred
                            }
                            if (!shredPrompt.isBlank()) {
                                // Ordinal 0 or 4 appends "?", and ordinal 1, 2 or 3 appends
                                // U+FF1F.
                                composer.startReplaceGroup(-1227528286)
                                val ordinal = language.ordinal
                                // Chinese and Japanese use the full-width question mark.
                                val question = shredPrompt + (if (ordinal != 1 && ordinal != 2 && ordinal != 3) "?" else "\uff1f")
                                AppText(question, TypeScale.label, modifier.padding(top = 10.dp), ink2, null, 0, 0, 0,
                                    null, true, null, composer, 805309824, 1520)
                            } else {
                                composer.startReplaceGroup(-1285075136)
                            }
                            composer.endReplaceGroup()
                            // Destroy label for language ordinals 0 to 4; any other ordinal throws
                            // NoWhenBranchMatchedException, so an AppLanguage value past 4 would
                            // need a branch here.
                            val destroyLabel = when (language.ordinal) {
                                0 -> "Destroy"
                                1 -> "\u786e\u8ba4\u9500\u6bc1"
                                2 -> "\u78ba\u8a8d\u92b7\u6bc0"
                                3 -> "\u7834\u68c4\u3059\u308b"
                                4 -> "\ud3d0\uae30"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val cancel = Localizer.tr("Cancel", language)
                            // Cancel and Destroy share this enabled flag, which is false while
                            // busy.
                            val enabled = !(busy.value as Boolean)
                            val dismissInvalid = composer.changed(confirming)
                            var onCancel = composer.rememberedValue()
                            if (dismissInvalid || onCancel === emptySlot) {
                                // The cancel callback is keyed only on the confirming state
                                // object.
                                onCancel = r.SetFlagAction(confirming, 3)
                                composer.updateRememberedValue(onCancel)
                            }
                            // The destroy callback gets scope, busy, onShred, card, uploadError
                            // and confirming, and is rebuilt if any of them changes.
                            val confirmInvalid = composer.changed(busy) or composer.changedInstance(scope) or composer.changedInstance(onShred) or composer.changedInstance(card) or
                                composer.changed(uploadError) or composer.changed(confirming)
                            var onConfirm = composer.rememberedValue()
                            if (confirmInvalid || onConfirm === emptySlot) {
                                onConfirm = d2.DestroyCardAction(scope, busy, onShred, card, uploadError, confirming, 8)
                                composer.updateRememberedValue(onConfirm)
                            }
                            VaultActions(cancel, destroyLabel, null, enabled, true, onCancel as Function0<*>,
                                onConfirm as Function0<*>, composer, 24576, 4)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1425024244)
                            // Unconfirmed state: the shred link, which is empty when untranslated,
                            // sets things up for confirmation through onAsk and is disabled while
                            // busy.
                            val shred = Localizer.translateIfPresent("vault.shred", arrayOf(), language) ?: ""
                            val body = TypeScale.body
                            val enabled = !(busy.value as Boolean)
                            // onAsk is keyed on the confirming state alone.
                            val askInvalid = composer.changed(confirming)
                            var onAsk = composer.rememberedValue()
                            if (askInvalid || onAsk === emptySlot) {
                                onAsk = r.SetFlagAction(confirming, 4)
                                composer.updateRememberedValue(onAsk)
                            }
                            AppText(shred, body, modifier.clickable(enabled = enabled, onClick = onAsk as () -> Unit).padding(12.dp), null,
                                null, 0, 0, 0, null, false, null, composer, 0, 2040)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1285075136)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Image viewer: a black full-screen box holds the image or a loading indicator, a
                // top bar, an optional report menu, and a bottom column with the caption, pager,
                // Save and Share.
                val item = source as MediaItem?
                val onReport = detail as Function1<*, *>?
                val onClose = primary as Function0<*>
                val bitmapState = holder as MutableState<*>
                val pages = secondary as List<*>
                val pageIndex = state as MutableState<*>
                val menuOpen = toggle as MutableState<*>
                val language = subject as AppLanguage
                val caption = tertiary as MutableState<*>
                val context = extra as Context
                val savedFile = trailing as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Alignment.Top despite the name; the pager and actions rows use it.
                val centerVertically = Alignment.Top
                val center = Alignment.Center
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val fillMax = Modifier.fillMaxSize()
                    val black = Color.Black
                    val rectangle = RectangleShape
                    // Black backdrop over the full size. The box lays its children out from the
                    // top start, and each child positions itself through BoxScope.align.
                    val backdrop = fillMax.background(black, rectangle)
                    val topStart = Alignment.TopStart
                    val boxPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materialize(backdrop)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    ComposeRuntime.set(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    ComposeRuntime.set(composer, boxLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    ComposeRuntime.set(composer, boxHash, setHash)
                    val reuse = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    ComposeRuntime.reconcile(composer, reuse)
                    val setModifier = ComposeUiNode.SetModifier
                    ComposeRuntime.set(composer, boxMaterialized, setModifier)
                    val boxScope = BoxScopeInstance
                    val bitmap = bitmapState.value as Bitmap?
                    val modifier = Modifier
                    // The bitmap state drives the swap. While it is null, the dot indicator sits
                    // in the centre. Once it is set, the image fills the box with 72dp kept clear
                    // above and below for the bars, scaled to fit.
                    if (bitmap != null) {
                        composer.startReplaceGroup(677439335)
                        val image: @Composable () -> Unit = { Image(bitmap.asImageBitmap(), item?.description, fillMax.padding(vertical = 72.dp), contentScale = ContentScale.Fit) }
                        (image as (Composer, Int) -> Unit)(composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(677788643)
                        val spinner: @Composable () -> Unit = { ComposeHelpers.InkBreathDots(with(boxScope) { (modifier).align(center) }.padding(horizontal = 48.dp), 3) }
                        (spinner as (Composer, Int) -> Unit)(composer, 0)
                        composer.endReplaceGroup()
                    }
                    // Top bar across the width at the top, 18dp in from the sides and 42dp from
                    // the top. SpaceBetween puts close at the start and the menu button or spacer
                    // at the end.
                    val topAligned = with(boxScope) { (modifier.fillMaxWidth(1.0f)).align(Alignment.TopCenter) }
                    val edge = 18f
                    val topBar = topAligned.padding(edge.dp, 42.dp)
                    val spaceBetween = Arrangement.SpaceBetween
                    val centerY = Alignment.CenterVertically
                    val barPolicy = composedPolicy(composer) { rowMeasurePolicy(spaceBetween, centerY) }
                    val barHash = composer.compositeKeyHashCode.hashCode()
                    val barLocals = composer.currentCompositionLocalMap
                    val barMaterialized = composer.materialize(topBar)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, barPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, barLocals, setLocals)
                    ComposeRuntime.set(composer, barHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, barMaterialized, setModifier)
                    // A 38dp circular button with a scrim fill and a thin white border at 28
                    // percent alpha; the menu button rebuilds the same style.
                    val buttonSize = 38f
                    val buttonArea = modifier.size(buttonSize.dp)
                    val circle = CircleShape
                    val scrim = buttonArea.clip(circle).background(Color(3087007744L), rectangle)
                    val outline = 0.75f
                    val white = Color.White
                    // Tapping close calls onClose directly, with no remembered wrapper.
                    val closeButton = (scrim.border(outline.dp, white.copy(alpha = 0.28f), circle)).clickable(onClick = onClose as () -> Unit)
                    val closePolicy = maybeCachedBoxMeasurePolicy(center, false)
                    val closeHash = composer.compositeKeyHashCode.hashCode()
                    val closeLocals = composer.currentCompositionLocalMap
                    val closeMaterialized = composer.materialize(closeButton)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, closePolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, closeLocals, setLocals)
                    ComposeRuntime.set(composer, closeHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, closeMaterialized, setModifier)
                    // Close icon inside its centred box, which is closed right after.
                    AppIconView(AppIcon.Close, null, 16f, null, white, false, composer, 221574, 10)
                    composer.endNode()
                    // The page counter appears only with more than one page. pageIndex is
                    // zero-based, so index 0 of 3 pages reads "1 / 3".
                    if (pages.size > 1) {
                        composer.startReplaceGroup(-1500219021)
                        val counter = "${(pageIndex.value as Number).toInt() + 1} / ${pages.size}"
                        AppText(counter, TypeScale.caption, null, null, white, 0, 0, 0, null, true, null, composer,
                            805330992, 1516)
                    } else {
                        composer.startReplaceGroup(-1634412255)
                    }
                    composer.endReplaceGroup()
                    // The menu button appears only when there is both a report handler and an
                    // item; otherwise a 44dp spacer fills its end slot.
                    if (onReport != null && item != null) {
                        composer.startReplaceGroup(-1499834280)
                        val menuButtonStyle = ((modifier.size(buttonSize.dp).clip(circle)).background(Color(3087007744L), rectangle)).border(outline.dp, white.copy(alpha = 0.28f), circle)
                        var openMenu = composer.rememberedValue()
                        // Remembered with no keys, so this callback and the menuOpen state it
                        // captured are kept from the first composition on.
                        if (openMenu === emptySlot) {
                            openMenu = StateAction(menuOpen, 3)
                            composer.updateRememberedValue(openMenu)
                        }
                        val menuButton = menuButtonStyle.clickable(onClick = openMenu as () -> Unit)
                        val menuPolicy = maybeCachedBoxMeasurePolicy(center, false)
                        val menuHash = composer.compositeKeyHashCode.hashCode()
                        val menuLocals = composer.currentCompositionLocalMap
                        val menuMaterialized = composer.materialize(menuButton)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, menuPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, menuLocals, setLocals)
                        ComposeRuntime.set(composer, menuHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, menuMaterialized, setModifier)
                        AppIconView(AppIcon.MoreHoriz, null, 17f, null, white, false, composer, 221574, 10)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1498956484)
                        app.actions2.ScreenHelpers.spacer(modifier.width(44.dp), composer)
                        composer.endReplaceGroup()
                    }
                    // Closes the top bar row.
                    composer.endNode()
                    // Report sheet: shown while menuOpen is true and reporting is possible. It is
                    // placed at the top end, 90dp down and 18dp in, with a 14dp rounded
                    // Sheet-colored surface and a hairline Rule2 border.
                    if ((menuOpen.value as Boolean) && onReport != null && item != null) {
                        composer.startReplaceGroup(680745454)
                        val menuPlacement = with(boxScope) { (modifier).align(Alignment.TopEnd) }.padding(top = 90.dp, end = edge.dp)
                        val menuRadius = 14f
                        val menuClip = menuPlacement.clip(RoundedCornerShape(menuRadius.dp))
                        val menuSurface = (menuClip.background(Color(palette.colorFor(Tone.Sheet).toULong()), rectangle)).border(HairlineWidth, Color(palette.colorFor(Tone.Rule2).toULong()), RoundedCornerShape(menuRadius.dp))
                        // The whole sheet is one clickable. Its callback is built from onClose,
                        // onReport, item and menuOpen, and rebuilt when onClose, onReport or item
                        // is not equal to before.
                        val reportInvalid = composer.changed(onClose) or composer.changed(onReport) or composer.changed(item)
                        var report = composer.rememberedValue()
                        if (reportInvalid || report === emptySlot) {
                            report = ReportAction(onClose, onReport, item, menuOpen, 0)
                            composer.updateRememberedValue(report)
                        }
                        val menuModifier = menuSurface.clickable(onClick = report as () -> Unit).padding(edge.dp, 13.dp)
                        val sheetPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
                        val sheetHash = composer.compositeKeyHashCode.hashCode()
                        val sheetLocals = composer.currentCompositionLocalMap
                        val sheetMaterialized = composer.materialize(menuModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, sheetPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, sheetLocals, setLocals)
                        ComposeRuntime.set(composer, sheetHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, sheetMaterialized, setModifier)
                        // Report label for language ordinals 0 to 4; other ordinals throw
                        // NoWhenBranchMatchedException.
                        val reportLabel = when (language.ordinal) {
                            0 -> "Report this\u2026"
                            1 -> "\u62a5\u544a\u8fd9\u4efd\u5185\u5bb9\u2026"
                            2 -> "\u56de\u5831\u9019\u4efd\u5167\u5bb9\u2026"
                            3 -> "\u3053\u306e\u5185\u5bb9\u3092\u5831\u544a\u2026"
                            4 -> "\uc774 \ucf58\ud150\uce20 \uc2e0\uace0\u2026"
                            else -> throw NoWhenBranchMatchedException()
                        }
                        AppText(reportLabel, TypeScale.title, null, Tone.Ink2, null, 0, 0, 0, null, true, null, composer, 805309488,
                            1524)
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(545104613)
                    }
                    composer.endReplaceGroup()
                    // Bottom column across the width at the bottom, 18dp from the sides and 34dp
                    // from the bottom, with children 10dp apart and centred horizontally.
                    val bottomBar = (with(boxScope) { (modifier.fillMaxWidth(1.0f)).align(Alignment.BottomCenter) }).padding(edge.dp, 34.dp)
                    val barGap = 10f
                    val columnPolicy = composedPolicy(composer) { columnMeasurePolicy(Arrangement.spacedBy(barGap.dp), Alignment.CenterHorizontally) }
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materialize(bottomBar)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, columnLocals, setLocals)
                    ComposeRuntime.set(composer, columnHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, columnMaterialized, setModifier)
                    // The caption line appears only when caption holds a string.
                    val captionText = caption.value as String?
                    if (captionText == null) {
                        composer.startReplaceGroup(-1222666735)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1222666734)
                        AppText(captionText, TypeScale.caption, null, null, white, 0, 0, 0, null, true, null, composer,
                            805330992, 1516)
                        composer.endReplaceGroup()
                    }
                    // Controls row: the pager or a spacer at the start, Save and Share at the end.
                    val controlsModifier = modifier.fillMaxWidth(1.0f)
                    val controlsPolicy = composedPolicy(composer) { rowMeasurePolicy(spaceBetween, centerY) }
                    val controlsHash = composer.compositeKeyHashCode.hashCode()
                    val controlsLocals = composer.currentCompositionLocalMap
                    val controlsMaterialized = composer.materialize(controlsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, controlsPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, controlsLocals, setLocals)
                    ComposeRuntime.set(composer, controlsHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, controlsMaterialized, setModifier)
                    // The pager appears only with more than one page. Prev is enabled when
                    // pageIndex is above 0, and Next when it is below size - 1; a disabled link is
                    // drawn at 42 percent white. With 3 pages at index 2, Prev is live and Next is
                    // dimmed.
                    if (pages.size > 1) {
                        composer.startReplaceGroup(-2120332823)
                        val pagerPolicy = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(12.dp), centerVertically) }
                        val pagerHash = composer.compositeKeyHashCode.hashCode()
                        val pagerLocals = composer.currentCompositionLocalMap
                        val pagerMaterialized = composer.materialize(modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, pagerPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, pagerLocals, setLocals)
                        ComposeRuntime.set(composer, pagerHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, pagerMaterialized, setModifier)
                        val body = TypeScale.body
                        val prevColor = if ((pageIndex.value as Number).toInt() > 0) white else white.copy(alpha = 0.42f)
                        val hasPrev = (pageIndex.value as Number).toInt() > 0
                        // The Prev and Next callbacks are remembered in separate slots, each keyed
                        // on the pageIndex state object and built with its own int argument.
                        val prevInvalid = composer.changed(pageIndex)
                        var onPrev = composer.rememberedValue()
                        if (prevInvalid || onPrev === emptySlot) {
                            onPrev = StateAction(pageIndex, 5)
                            composer.updateRememberedValue(onPrev)
                        }
                        val prevModifier = modifier.clickable(enabled = hasPrev, onClick = onPrev as () -> Unit)
                        val linkPadding = 8f
                        AppText("\u2039 Prev", body, prevModifier.padding(linkPadding.dp), null, prevColor, 0, 0, 0, null,
                            false, null, composer, 54, 2024)
                        val nextColor = if ((pageIndex.value as Number).toInt() < pages.size - 1) white else white.copy(alpha = 0.42f)
                        val hasNext = (pageIndex.value as Number).toInt() < pages.size - 1
                        val nextInvalid = composer.changed(pageIndex)
                        var onNext = composer.rememberedValue()
                        if (nextInvalid || onNext === emptySlot) {
                            onNext = StateAction(pageIndex, 6)
                            composer.updateRememberedValue(onNext)
                        }
                        AppText("Next \u203a", body, modifier.clickable(enabled = hasNext, onClick = onNext as () -> Unit).padding(linkPadding.dp),
                            null, nextColor, 0, 0, 0, null, false, null, composer, 54, 2024)
                        // Closes the pager row.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2119154017)
                        // With one child, SpaceBetween places it at the start, so this 1dp spacer
                        // keeps the Save and Share row at the end.
                        app.actions2.ScreenHelpers.spacer(modifier.width(1.dp), composer)
                        composer.endReplaceGroup()
                    }
                    // Save and Share row, 10dp apart, top-aligned.
                    val actionsPolicy = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(barGap.dp), centerVertically) }
                    val actionsHash = composer.compositeKeyHashCode.hashCode()
                    val actionsLocals = composer.currentCompositionLocalMap
                    val actionsMaterialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, actionsPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, actionsLocals, setLocals)
                    ComposeRuntime.set(composer, actionsHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, actionsMaterialized, setModifier)
                    val body = TypeScale.body
                    val saveStyle = body.weight(500)
                    val pill = modifier.clip(circle).background(Color(3087007744L), rectangle)
                    val pillBorder = 1f
                    val saveOutlined = pill.border(pillBorder.dp, white.copy(alpha = 0.34f), circle)
                    // Save and Share are both enabled only while savedFile holds a File.
                    val saveEnabled = (savedFile.value as File?) != null
                    // The save callback takes scope, savedFile, item, context and caption. It is
                    // rebuilt when scope or context changes by reference or item is not equal to
                    // before.
                    val saveInvalid = composer.changedInstance(scope) or composer.changed(item) or composer.changedInstance(context)
                    var save = composer.rememberedValue()
                    if (saveInvalid || save === emptySlot) {
                        save = c.SaveImageAction(scope, savedFile, item, context, caption)
                        composer.updateRememberedValue(save)
                    }
                    val saveModifier = saveOutlined.clickable(enabled = saveEnabled, onClick = save as () -> Unit)
                    val buttonPadding = 8f
                    AppText("Save", saveStyle, saveModifier.padding(15.dp, buttonPadding.dp), null, white, 0, 0, 0, null, false,
                        null, composer, 24582, 2024)
                    val shareStyle = body.weight(500)
                    val shareOutlined = (modifier.clip(circle).background(Color(3087007744L), rectangle)).border(pillBorder.dp, white.copy(alpha = 0.34f), circle)
                    val shareEnabled = (savedFile.value as File?) != null
                    // Share is keyed on context alone, so the savedFile state it captured stays
                    // until context changes.
                    val shareInvalid = composer.changedInstance(context)
                    var share = composer.rememberedValue()
                    if (shareInvalid || share === emptySlot) {
                        share = q.ShareImageAction(savedFile, context)
                        composer.updateRememberedValue(share)
                    }
                    AppText("Share", shareStyle,
                        shareOutlined.clickable(enabled = shareEnabled, onClick = share as () -> Unit).padding(14.dp, buttonPadding.dp), null,
                        white, 0, 0, 0, null, false, null, composer, 24582, 2024)
                    // Closes, in order, the Save and Share row, the controls row, the bottom
                    // column and the outer box.
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                } else {
                    // Skipped: the viewer output from the last run is kept.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

/** A composable measure policy read from compiled-form code. */
private fun composedPolicy(composer: Composer, body: @Composable () -> MeasurePolicy): MeasurePolicy =
    (body as (Composer, Int) -> MeasurePolicy)(composer, 0)

/** A real composable called from compiled-form code. */
private fun composed(composer: Composer, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit)(composer, 0)
}
