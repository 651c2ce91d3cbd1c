package app.shop

import android.content.Context
import calls.ContextAction
import app.actions3.LiveCall
import content.ConsentRequest
import controls.AppIconView
import controls.GhostButton
import controls.LinkButton
import live.LiveCallCard
import app.model.Follow
import app.model.Matter
import app.model.Step
import model.StepStatus
import app.chat.SyncManager
import text.AppText
import theme.AppIcon
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import theme.Tone
import theme.TypeScale
import views.ConsentRequestCard
import views.CounterpartCard
import views.CounterpartRow
import views.MatterHeader
import views.RetryCard
import widgets.HairlineDivider
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlinx.coroutines.CoroutineScope
import androidx.activity.compose.ManagedActivityResultLauncher
/**
 * Composable body shared by three screens, picked by [mode]:
 * 0 = vault upload card, 1 = task steps, 2 = full-screen image viewer.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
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
        // These assignments must match the casts in matterBody: holder is the Context and extra is
        // the follows list here. That differs from the other two modes.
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

    private fun matterBody(composerArg: Any?, changedArg: Any?): Any? {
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
        val centerVertically = Alignment.Top
        // When this check fails, nothing is emitted and only composer.skipToGroupEnd() runs, on every mode.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val faint = Tone.Faint
            if (matter == null) {
                // Every composer.b0 in this body is closed by a composer.endReplaceGroup() on the same
                // path, including branches that emit nothing. Adding or removing one side alone
                // breaks the pairing for everything after it.
                composer.startReplaceGroup(-858262449)
                AppText("This task is no longer active.", TypeScale.note, null, faint, null, 0, 0, 0, null, false, null, composer,
                    3126, 2036)
                composer.endReplaceGroup()
            } else {
                val steps = matter.steps
                // The empty branches throughout reuse this same key, -935014419. Branches that
                // show something each have their own key.
                composer.startReplaceGroup(-935014419)
                composer.endReplaceGroup()
                val title = matter.title
                val modifier = Modifier
                val gap = 12f
                MatterHeader(title, manager, modifier.padding(bottom = gap.dp), composer, 384)
                if (liveCall != null) {
                    composer.startReplaceGroup(-857945908)
                    LiveCallCard(liveCall, manager, onLiveCall, modifier.padding(bottom = 18.dp), composer, 3072)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-935014419)
                    composer.endReplaceGroup()
                }
                val counterpart = matter.counterpart
                val address = counterpart?.address
                // A counterpart with a non-blank address gets the compact row. A blank display
                // name falls back to the matter's name, so the row always has a name.
                if (counterpart != null && address != null && !address.isBlank()) {
                    composer.startReplaceGroup(-857556114)
                    val displayName = counterpart.displayName
                    CounterpartRow(if (displayName.isBlank()) matter.name else displayName, counterpart.address,
                        manager.tracker.stateOf(matter), manager, onCounterpart, null, composer, 0)
                    z0.b_2.e(modifier.height(22.dp), composer)
                    composer.endReplaceGroup()
                } else {
                    // A counterpart without a usable address gets the full card instead. With no
                    // counterpart at all, neither is shown.
                    if (counterpart != null) {
                        composer.startReplaceGroup(-857155687)
                        CounterpartCard(matter, counterpart, manager, onCounterpartCard, null, composer, 0)
                        z0.b_2.e(modifier.height(22.dp), composer)
                    } else {
                        composer.startReplaceGroup(-935014419)
                    }
                    composer.endReplaceGroup()
                }
                val empty = steps.isEmpty()
                val ink2 = Tone.Ink2
                val emptySlot = Composer.Empty
                if (!empty) {
                    composer.startReplaceGroup(-856580885)
                    AppText("Steps", TypeScale.sectionLabel, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    val spacing = 10f
                    z0.b_2.e(modifier.height(spacing.dp), composer)
                    composer.startReplaceGroup(526562431)
                    steps.forEachIndexed { index, entry ->
                        val step = entry as Step
                        val section = step.section
                        val contactName = step.contactName
                        val phoneNumber = step.phoneNumber
                        val consent = step.consent
                        val deviceId = step.deviceId
                        val deviceName = step.deviceName
                        val requestId = step.requestId
                        val asleep = step.asleep
                        val isSection = section != null
                        // Only the final step can show the retry card below.
                        val isLast = index == steps.size - 1
                        val fullWidth = modifier.fillMaxWidth(1.0f)
                        val rowPadding = 8f
                        val rowModifier = fullWidth.padding(vertical = rowPadding.dp)
                        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(gap.dp), centerVertically, composer, 54)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materializeModifier(rowModifier)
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
                        // Section headers get a 6 dot and steps a 9 dot. The top offset of 7 lines
                        // the dot up with the first line of the title.
                        val dotSize = modifier.padding(top = 7.dp).size((if (isSection) 6f else 9f).dp)
                        val circle = CircleShape
                        val dotClipped = dotSize.clip(circle)
                        val failed = StepStatus.Failed
                        val active = StepStatus.Active
                        // titleTone starts as Wet, and the Active dot below reads it before the
                        // title branch further down may reassign it. Moving that branch above the
                        // dot would give Active dots the title's colour instead of Wet.
                        var titleTone = Tone.Wet
                        val ink = Tone.Ink
                        val you = StepStatus.You
                        val palette = this.palette
                        val dotStyle: Modifier
                        // Done and Active steps get filled dots, Done in Ink and Active in Wet.
                        // You, Failed and any other status get rings, with strokes of 1.6, 1.4 and
                        // 1.4.
                        if (isSection) {
                            dotStyle = modifier.border(1.2.dp, palette.swatch(faint).color(), circle)
                        } else {
                            val status = step.status()
                            val done = StepStatus.Done
                            val rectangle = RectangleShape
                            if (status == done) {
                                dotStyle = modifier.background(palette.swatch(ink).color(), rectangle)
                            } else if (step.status() == active) {
                                dotStyle = modifier.background(palette.swatch(titleTone).color(), rectangle)
                            } else if (step.status() == you) {
                                dotStyle = modifier.border(1.6.dp, palette.swatch(ink).color(), circle)
                            } else if (step.status() == failed) {
                                dotStyle = modifier.border(1.4.dp, palette.swatch(ink2).color(), circle)
                            } else {
                                dotStyle = modifier.border(1.4.dp, palette.swatch(faint).color(), circle)
                            }
                        }
                        z0.n_2.a(dotClipped.d(dotStyle), composer, 0)
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val weight = z0.x0_2(1.0f, true)
                        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val columnHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnMaterialized = composer.materializeModifier(weight)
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
                        val next = StepStatus.Next
                        if (!isSection) {
                            // A step title stays Wet when the step is asleep, is Active, or is
                            // waiting on you from another device. Otherwise Next steps and
                            // sections get Faint, Failed steps get Ink2, and everything else gets
                            // Ink.
                            if (!asleep && (deviceId == null || step.status() != you) && step.status() != active) {
                                if (step.status() != next) {
                                    titleTone = if (step.status() == failed) ink2 else ink
                                } else {
                                    titleTone = faint
                                }
                            }
                        } else {
                            titleTone = faint
                        }
                        AppText(step.title, if (isSection) TypeScale.caption else TypeScale.title, null, titleTone, null, 0, 0, 0,
                            null, true, null, composer, 805306368, 1524)
                        // A step that is up next shows "Up next" and no clock time. Asleep steps
                        // show neither.
                        val upNext = step.status() == next && !asleep
                        val scheduledAt = step.scheduledAt
                        // The time uses the device's zone and locale with the "H:mm" pattern, so
                        // there is no leading zero on the hour. For example, 9:05 in the morning
                        // prints as "9:05".
                        val time = if (!upNext && !asleep && scheduledAt != null) {
                            Instant.ofEpochMilli(scheduledAt.toLong()).atZone(ZoneId.systemDefault())
                                .format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
                        } else {
                            null
                        }
                        val channel = step.channel
                        val channelLabel = when (channel) {
                            "phone" -> {
                                val duration = step.durationSeconds
                                if (duration != null) {
                                    // Whole seconds split into minutes and zero-padded seconds.
                                    // For example, 125 prints "Call · 2:05" and 59 prints "Call ·
                                    // 0:59".
                                    val seconds = duration.toInt()
                                    String.format("Call \u00b7 %d:%02d", seconds / 60, seconds % 60)
                                } else {
                                    "Call"
                                }
                            }
                            "mail" -> "Email"
                            "sms" -> "Text"
                            else -> null
                        }
                        // An asleep step with a device name replaces the whole meta line. If it is
                        // asleep with no device name, only the channel label can remain, because
                        // the up-next flag and time are both off while asleep.
                        val meta = if (asleep && deviceName != null) {
                            deviceName + " \u00b7 asleep"
                        } else {
                            listOfNotNull(if (upNext) "Up next" else null, time, channelLabel).joinToString(" \u00b7 ")
                        }
                        // joinToString on an empty list yields "", so a step with no status, time
                        // or channel shows no caption line.
                        if (meta.length > 0) {
                            composer.startReplaceGroup(1481221379)
                            AppText(meta, TypeScale.caption, modifier.padding(top = 2.dp), faint, null, 0, 0, 0,
                                null, false, null, composer, 3504, 2032)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // This note appears only when the step waits on you and is tied to a named
                        // device.
                        if (deviceId != null && step.status() == you && deviceName != null) {
                            composer.startReplaceGroup(1481508098)
                            val deviceNote = "On " + deviceName + " \u00b7 it can only be clicked there"
                            AppText(deviceNote, TypeScale.caption, modifier.padding(top = 4.dp), faint, null, 0, 0,
                                0, null, false, null, composer, 3504, 2032)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        if (step.missingPermission != null) {
                            composer.startReplaceGroup(1481952390)
                            AppText("To let me in, turn it on in System Settings.", TypeScale.caption,
                                modifier.padding(top = 4.dp), faint, null, 0, 0, 0, null, false, null, composer,
                                3510, 2032)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        val now = System.currentTimeMillis()
                        // The consent card needs a request id, no recorded consent, status You,
                        // and an expiry that is either missing or still in the future. A missing
                        // expiry counts as open.
                        if (requestId != null && consent == null && step.status() == you) {
                            val expiresAt = step.expiresAt
                            if ((expiresAt == null || expiresAt.toLong() > now) && requestId != null) {
                                composer.startReplaceGroup(324914432)
                                // Looked up by id in the current requests. If no match is found,
                                // the step shows nothing here, even when it otherwise qualifies.
                                val request = (state.value as List<*>)
                                    .firstOrNull { (it as ConsentRequest).id == requestId } as ConsentRequest?
                                if (request == null) {
                                    composer.startReplaceGroup(1482506049)
                                    composer.endReplaceGroup()
                                } else {
                                    composer.startReplaceGroup(1482506050)
                                    z0.b_2.e(modifier.height(spacing.dp), composer)
                                    ConsentRequestCard(request, manager, onRequest, null, composer, 0)
                                    composer.endReplaceGroup()
                                }
                            } else {
                                composer.startReplaceGroup(1399282086)
                            }
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // Retry is offered only after consent was declined or lapsed, while the
                        // matter is open, and only on the last step. Earlier failed steps never
                        // show it.
                        if (requestId != null && ((consent == "declined" || consent == "lapsed") && matter.isOpen() && isLast)) {
                            composer.startReplaceGroup(1482847484)
                            // The retry lambda is rebuilt only when onCounterpart, manager or
                            // matter changed, or when the slot read back is emptySlot. Otherwise
                            // the earlier instance is reused.
                            val invalid = composer.changed(onCounterpart) or composer.changedInstance(manager) or composer.changedInstance(matter)
                            var retry = composer.rememberedValue()
                            if (invalid || retry === emptySlot) {
                                retry = a2.b_2(onCounterpart, manager, matter, 27)
                                composer.updateRememberedValue(retry)
                            }
                            RetryCard(matter, manager, retry as Function0<*>, composer, 0)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        if (step.canAskAgain) {
                            composer.startReplaceGroup(1483238518)
                            // The asking flag is keyed on step.id. A different step in this
                            // position gets a fresh false flag rather than inheriting another
                            // step's state.
                            val idChanged = composer.changed(step.id)
                            var remembered = composer.rememberedValue()
                            if (idChanged || remembered === emptySlot) {
                                remembered = mutableStateOf(false)
                                composer.updateRememberedValue(remembered)
                            }
                            val asking = remembered as MutableState<*>
                            val buttonHeight = 38f
                            // The button stays disabled while the flag is true.
                            val enabled = !(asking.value as Boolean)
                            val buttonModifier = modifier.padding(top = rowPadding.dp)
                            // Rebuilt whenever the flag, scope, manager, matter or step changes,
                            // so the action always captures the current step.
                            val invalid = composer.changed(asking) or composer.changedInstance(scope) or composer.changedInstance(manager) or composer.changedInstance(matter) or
                                composer.changedInstance(step)
                            var askAgain = composer.rememberedValue()
                            if (invalid || askAgain === emptySlot) {
                                askAgain = c.d1_2(scope, asking, manager, matter, step, 17)
                                composer.updateRememberedValue(askAgain)
                            }
                            GhostButton("Ask me again", askAgain as Function0<*>, buttonModifier, buttonHeight, false, enabled, composer,
                                28038, 0)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        if (step.status() == you && phoneNumber != null && !phoneNumber.isBlank()) {
                            composer.startReplaceGroup(1484086523)
                            // Keep only the characters a dialer accepts.
                            val dialable = phoneNumber.filter { Character.isDigit(it) || it == '+' }
                            // A number with no digits or plus sign, such as "ext", gives an empty
                            // string and no call button. For example, "(0) 12-34" dials "01234".
                            if (dialable.length > 0) {
                                composer.startReplaceGroup(1484225899)
                                val label = if (contactName != null && !contactName.isBlank()) {
                                    "Call " + contactName + " from your phone"
                                } else {
                                    "Call from your phone"
                                }
                                val buttonHeight = 38f
                                val buttonModifier = modifier.padding(top = rowPadding.dp)
                                // Rebuilt when the context or the filtered number changes. A
                                // change elsewhere in the raw number that filters to the same
                                // digits keeps the old action.
                                val invalid = composer.changedInstance(context) or composer.changed(dialable)
                                var dial = composer.rememberedValue()
                                if (invalid || dial === emptySlot) {
                                    dial = ContextAction(context, dialable, 3)
                                    composer.updateRememberedValue(dial)
                                }
                                LinkButton(label, dial as Function0<*>, buttonModifier, buttonHeight, false, false, composer, 28032, 32)
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(1399282086)
                                composer.endReplaceGroup()
                            }
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // A mail draft is looked up only for steps waiting on you, so other steps
                        // never show the send button.
                        val mailDraft = if (step.status() == you) step.mailDraft() else null
                        if (mailDraft != null && !mailDraft.isBlank()) {
                            composer.startReplaceGroup(1485140213)
                            val buttonHeight = 38f
                            val buttonModifier = modifier.padding(top = rowPadding.dp)
                            val invalid = composer.changedInstance(context) or composer.changedInstance(step)
                            var send = composer.rememberedValue()
                            if (invalid || send === emptySlot) {
                                send = l1.k_2(26, context, step)
                                composer.updateRememberedValue(send)
                            }
                            LinkButton("Send from your own mail \u00b7 it's written", send as Function0<*>, buttonModifier,
                                buttonHeight, false, false, composer, 28038, 32)
                        } else {
                            composer.startReplaceGroup(1399282086)
                        }
                        composer.endReplaceGroup()
                        // These two calls close the column and then the row opened for this step,
                        // in that order.
                        composer.endNode()
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // The gap after the list appears only when there is at least one step.
                    z0.b_2.e(modifier.height(18.dp), composer)
                } else {
                    composer.startReplaceGroup(-935014419)
                }
                composer.endReplaceGroup()
                if (!follows.isEmpty()) {
                    composer.startReplaceGroup(-848312441)
                    AppText("Watching", TypeScale.sectionLabel, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    z0.b_2.e(modifier.height(8.dp), composer)
                    composer.startReplaceGroup(526829062)
                    for (entry in follows) {
                        val follow = entry as Follow
                        // A follow with no label shows its kind in parentheses. For example, kind
                        // "mail" shows "Follow-up (mail)".
                        val label = follow.label ?: ("Follow-up (" + follow.kind + ")")
                        AppText(label, TypeScale.note, modifier.padding(vertical = 4.dp), ink2, null, 0, 0, 0, null, false, null,
                            composer, 3504, 2032)
                    }
                    composer.endReplaceGroup()
                    z0.b_2.e(modifier.height(18.dp), composer)
                } else {
                    composer.startReplaceGroup(-935014419)
                }
                composer.endReplaceGroup()
                // The footer row holding "About this…" is closed by the composer.endNode() after the
                // button.
                val footerPolicy = rowMeasurePolicy(Arrangement.spacedBy(gap.dp), centerVertically, composer, 6)
                val footerHash = composer.compositeKeyHashCode.hashCode()
                val footerLocals = composer.currentCompositionLocalMap
                val footerMaterialized = composer.materializeModifier(modifier)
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
                // Rebuilt when onAbout, manager or matter changes. A null matter never reaches
                // this point.
                val invalid = composer.changed(onAbout) or composer.changedInstance(manager) or composer.changedInstance(matter)
                var about = composer.rememberedValue()
                if (invalid || about === emptySlot) {
                    about = a2.b_2(onAbout, manager, matter, 28)
                    composer.updateRememberedValue(about)
                }
                GhostButton("About this\u2026", about as Function0<*>, null, aboutHeight, false, false, composer, 27654, 36)
                composer.endNode()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val emptySlot = Composer.Empty
        when (mode) {
            1 -> return matterBody(composerArg, changedArg)
        }
    }
}
