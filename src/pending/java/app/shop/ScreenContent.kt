package app.shop

import android.content.Context
import android.graphics.Bitmap
import calls.ContextAction
import app.actions3.LiveCall
import content.ConsentRequest
import content.MediaItem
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
import theme.Metrics
import theme.Tone
import theme.TypeScale
import views.ConsentRequestCard
import views.CounterpartCard
import views.CounterpartRow
import views.MatterHeader
import views.ReportAction
import views.RetryCard
import views.StateAction
import widgets.HairlineDivider
import widgets.Spinner
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Composable body shared by three screens, picked by [mode]:
 * 0 = vault upload card, 1 = task steps, 2 = full-screen image viewer.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
    /**
     * The meaning of each field depends on mode. Each constructor fills every field, and invoke or
     * matterBody casts it back to the type that constructor stored. A field assigned in the wrong
     * slot fails as a ClassCastException at composition, not at construction.
     */
    @JvmField val mode: Int
    @JvmField val subject: Any?
    @JvmField val source: Any?
    @JvmField val detail: Any?
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val tertiary: Any?
    @JvmField val extra: Any?
    @JvmField val holder: Any?
    @JvmField val palette: BookPaperScheme
    @JvmField val scope: p9.u_2
    /**
     * Holds the consent requests in mode 1, the confirming flag in mode 0 and the page index in
     * mode 2.
     */
    @JvmField val state: s1.n2_2<*>
    @JvmField val toggle: Any?
    @JvmField val trailing: Any?

    constructor(
        matter: Matter?,
        manager: SyncManager,
        liveCall: LiveCall?,
        onLiveCall: Function0<*>,
        onCounterpart: Function1<*, *>,
        onCounterpartCard: Function1<*, *>,
        follows: List<*>,
        palette: BookPaperScheme,
        scope: p9.u_2,
        context: Context,
        requests: s1.u0_2<*>,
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

    constructor(
        language: AppLanguage,
        prompt: String,
        card: VaultRequestCard,
        pendingDoc: VaultDocItem?,
        onDefer: Function3<*, *, *, *>,
        cameraLauncher: d0.k_2,
        uploadError: s1.u0_2<*>,
        pickerLauncher: d0.k_2,
        confirming: s1.u0_2<*>,
        busy: s1.u0_2<*>,
        scope: p9.u_2,
        onShred: Function2<*, *, *>,
        palette: BookPaperScheme,
    ) {
        // These must match the mode 0 casts in invoke: holder is uploadError, extra is
        // pickerLauncher and state is confirming.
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

    constructor(
        item: MediaItem?,
        onReport: Function1<*, *>?,
        palette: BookPaperScheme,
        onClose: Function0<*>,
        bitmapState: s1.u0_2<*>,
        pages: List<*>,
        pageIndex: s1.u0_2<*>,
        menuOpen: s1.u0_2<*>,
        language: AppLanguage,
        caption: s1.u0_2<*>,
        scope: p9.u_2,
        context: Context,
        savedFile: s1.u0_2<*>,
    ) {
        // These must match the else branch of invoke: source is the MediaItem, extra is the
        // Context and subject is the language.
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
        val composer = composerArg as s1.p_2
        val changed = changedArg as Int
        val centerVertically = g2.c_2.r
        // When this check fails, nothing is emitted and only composer.W() runs, on every mode.
        if (composer.T(changed and 1, (changed and 3) != 2)) {
            val faint = Tone.Faint
            if (matter == null) {
                // Every composer.b0 in this body is closed by a composer.q(false) on the same
                // path, including branches that emit nothing. Adding or removing one side alone
                // breaks the pairing for everything after it.
                composer.b0(-858262449)
                AppText("This task is no longer active.", TypeScale.note, null, faint, null, 0, 0, 0, null, false, null, composer,
                    3126, 2036)
                composer.q(false)
            } else {
                val steps = matter.steps
                // The empty branches throughout reuse this same key, -935014419. Branches that
                // show something each have their own key.
                composer.b0(-935014419)
                composer.q(false)
                val title = matter.title
                val modifier = g2.m_2.a
                val gap = 12f
                MatterHeader(title, manager, z0.b_2.H(modifier, 0.0f, 0.0f, 0.0f, gap, 7), composer, 384)
                if (liveCall != null) {
                    composer.b0(-857945908)
                    LiveCallCard(liveCall, manager, onLiveCall, z0.b_2.H(modifier, 0.0f, 0.0f, 0.0f, 18f, 7), composer, 3072)
                    composer.q(false)
                } else {
                    composer.b0(-935014419)
                    composer.q(false)
                }
                val counterpart = matter.counterpart
                val address = counterpart?.address
                // A counterpart with a non-blank address gets the compact row. A blank display
                // name falls back to the matter's name, so the row always has a name.
                if (counterpart != null && address != null && !address.isBlank()) {
                    composer.b0(-857556114)
                    val displayName = counterpart.displayName
                    CounterpartRow(if (displayName.isBlank()) matter.name else displayName, counterpart.address,
                        manager.tracker.stateOf(matter), manager, onCounterpart, null, composer, 0)
                    z0.b_2.e(z0.b_2.t(modifier, 22f), composer)
                    composer.q(false)
                } else {
                    // A counterpart without a usable address gets the full card instead. With no
                    // counterpart at all, neither is shown.
                    if (counterpart != null) {
                        composer.b0(-857155687)
                        CounterpartCard(matter, counterpart, manager, onCounterpartCard, null, composer, 0)
                        z0.b_2.e(z0.b_2.t(modifier, 22f), composer)
                    } else {
                        composer.b0(-935014419)
                    }
                    composer.q(false)
                }
                val empty = steps.isEmpty()
                val ink2 = Tone.Ink2
                val emptySlot = s1.l_2.a
                if (!empty) {
                    composer.b0(-856580885)
                    AppText("Steps", TypeScale.sectionLabel, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    val spacing = 10f
                    z0.b_2.e(z0.b_2.t(modifier, spacing), composer)
                    composer.b0(526562431)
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
                        val fullWidth = z0.b_2.o(modifier, 1.0f)
                        val rowPadding = 8f
                        val rowModifier = z0.b_2.F(fullWidth, 0.0f, rowPadding, 1)
                        val rowPolicy = z0.i1_2.a(z0.h_2.i(gap), centerVertically, composer, 54)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.m()
                        val rowMaterialized = g2.a_2.c(rowModifier, composer)
                        val constructor = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(constructor)
                        } else {
                            composer.n0()
                        }
                        val setMeasurePolicy = e3.h_2.f
                        s1.q_2.F(setMeasurePolicy, rowPolicy, composer)
                        val setLocals = e3.h_2.e
                        s1.q_2.F(setLocals, rowLocals, composer)
                        val setHash = e3.h_2.g
                        s1.q_2.w(composer, rowHash, setHash)
                        val reuse = e3.h_2.h
                        s1.q_2.B(composer, reuse)
                        val setModifier = e3.h_2.d
                        s1.q_2.F(setModifier, rowMaterialized, composer)
                        // Section headers get a 6 dot and steps a 9 dot. The top offset of 7 lines
                        // the dot up with the first line of the title.
                        val dotSize = z0.b_2.J(z0.b_2.H(modifier, 0.0f, 7f, 0.0f, 0.0f, 13), if (isSection) 6f else 9f)
                        val circle = f1.e_2.a
                        val dotClipped = k2.f_2.b(dotSize, circle)
                        val failed = StepStatus.Failed
                        val active = StepStatus.Active
                        // titleTone starts as Wet, and the Active dot below reads it before the
                        // title branch further down may reassign it. Moving that branch above the
                        // dot would give Active dots the title's colour instead of Wet.
                        var titleTone = Tone.Wet
                        val ink = Tone.Ink
                        val you = StepStatus.You
                        val palette = this.palette
                        val dotStyle: g2.p_2
                        // Done and Active steps get filled dots, Done in Ink and Active in Wet.
                        // You, Failed and any other status get rings, with strokes of 1.6, 1.4 and
                        // 1.4.
                        if (isSection) {
                            dotStyle = u0.m_2.h(modifier, 1.2f, palette.swatch(faint).color(), circle)
                        } else {
                            val status = step.status()
                            val done = StepStatus.Done
                            val rectangle = n2.x_2.b
                            if (status == done) {
                                dotStyle = u0.m_2.f(modifier, palette.swatch(ink).color(), rectangle)
                            } else if (step.status() == active) {
                                dotStyle = u0.m_2.f(modifier, palette.swatch(titleTone).color(), rectangle)
                            } else if (step.status() == you) {
                                dotStyle = u0.m_2.h(modifier, 1.6f, palette.swatch(ink).color(), circle)
                            } else if (step.status() == failed) {
                                dotStyle = u0.m_2.h(modifier, 1.4f, palette.swatch(ink2).color(), circle)
                            } else {
                                dotStyle = u0.m_2.h(modifier, 1.4f, palette.swatch(faint).color(), circle)
                            }
                        }
                        z0.n_2.a(dotClipped.d(dotStyle), composer, 0)
                        if (!(1.0f > 0.0)) {
                            a1.a_2.a("invalid weight; must be greater than zero")
                        }
                        val weight = z0.x0_2(1.0f, true)
                        val columnPolicy = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0)
                        val columnHash = composer.T.hashCode()
                        val columnLocals = composer.m()
                        val columnMaterialized = g2.a_2.c(weight, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.l(constructor)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(setMeasurePolicy, columnPolicy, composer)
                        s1.q_2.F(setLocals, columnLocals, composer)
                        s1.q_2.w(composer, columnHash, setHash)
                        s1.q_2.B(composer, reuse)
                        s1.q_2.F(setModifier, columnMaterialized, composer)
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
                            composer.b0(1481221379)
                            AppText(meta, TypeScale.caption, z0.b_2.H(modifier, 0.0f, 2f, 0.0f, 0.0f, 13), faint, null, 0, 0, 0,
                                null, false, null, composer, 3504, 2032)
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        // This note appears only when the step waits on you and is tied to a named
                        // device.
                        if (deviceId != null && step.status() == you && deviceName != null) {
                            composer.b0(1481508098)
                            val deviceNote = "On " + deviceName + " \u00b7 it can only be clicked there"
                            AppText(deviceNote, TypeScale.caption, z0.b_2.H(modifier, 0.0f, 4f, 0.0f, 0.0f, 13), faint, null, 0, 0,
                                0, null, false, null, composer, 3504, 2032)
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        if (step.missingPermission != null) {
                            composer.b0(1481952390)
                            AppText("To let me in, turn it on in System Settings.", TypeScale.caption,
                                z0.b_2.H(modifier, 0.0f, 4f, 0.0f, 0.0f, 13), faint, null, 0, 0, 0, null, false, null, composer,
                                3510, 2032)
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        val now = System.currentTimeMillis()
                        // The consent card needs a request id, no recorded consent, status You,
                        // and an expiry that is either missing or still in the future. A missing
                        // expiry counts as open.
                        if (requestId != null && consent == null && step.status() == you) {
                            val expiresAt = step.expiresAt
                            if ((expiresAt == null || expiresAt.toLong() > now) && requestId != null) {
                                composer.b0(324914432)
                                // Looked up by id in the current requests. If no match is found,
                                // the step shows nothing here, even when it otherwise qualifies.
                                val request = (state.value as List<*>)
                                    .firstOrNull { (it as ConsentRequest).id == requestId } as ConsentRequest?
                                if (request == null) {
                                    composer.b0(1482506049)
                                    composer.q(false)
                                } else {
                                    composer.b0(1482506050)
                                    z0.b_2.e(z0.b_2.t(modifier, spacing), composer)
                                    ConsentRequestCard(request, manager, onRequest, null, composer, 0)
                                    composer.q(false)
                                }
                            } else {
                                composer.b0(1399282086)
                            }
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        // Retry is offered only after consent was declined or lapsed, while the
                        // matter is open, and only on the last step. Earlier failed steps never
                        // show it.
                        if (requestId != null && ((consent == "declined" || consent == "lapsed") && matter.isOpen() && isLast)) {
                            composer.b0(1482847484)
                            // The retry lambda is rebuilt only when onCounterpart, manager or
                            // matter changed, or when the slot read back is emptySlot. Otherwise
                            // the earlier instance is reused.
                            val invalid = composer.g(onCounterpart) or composer.i(manager) or composer.i(matter)
                            var retry = composer.Q()
                            if (invalid || retry === emptySlot) {
                                retry = a2.b_2(onCounterpart, manager, matter, 27)
                                composer.k0(retry)
                            }
                            RetryCard(matter, manager, retry as Function0<*>, composer, 0)
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        if (step.canAskAgain) {
                            composer.b0(1483238518)
                            // The asking flag is keyed on step.id. A different step in this
                            // position gets a fresh false flag rather than inheriting another
                            // step's state.
                            val idChanged = composer.g(step.id)
                            var remembered = composer.Q()
                            if (idChanged || remembered === emptySlot) {
                                remembered = s1.q_2.z(false)
                                composer.k0(remembered)
                            }
                            val asking = remembered as s1.u0_2<*>
                            val buttonHeight = 38f
                            // The button stays disabled while the flag is true.
                            val enabled = !(asking.value as Boolean)
                            val buttonModifier = z0.b_2.H(modifier, 0.0f, rowPadding, 0.0f, 0.0f, 13)
                            // Rebuilt whenever the flag, scope, manager, matter or step changes,
                            // so the action always captures the current step.
                            val invalid = composer.g(asking) or composer.i(scope) or composer.i(manager) or composer.i(matter) or
                                composer.i(step)
                            var askAgain = composer.Q()
                            if (invalid || askAgain === emptySlot) {
                                askAgain = c.d1_2(scope, asking, manager, matter, step, 17)
                                composer.k0(askAgain)
                            }
                            GhostButton("Ask me again", askAgain as Function0<*>, buttonModifier, buttonHeight, false, enabled, composer,
                                28038, 0)
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        if (step.status() == you && phoneNumber != null && !phoneNumber.isBlank()) {
                            composer.b0(1484086523)
                            // Keep only the characters a dialer accepts.
                            val dialable = phoneNumber.filter { Character.isDigit(it) || it == '+' }
                            // A number with no digits or plus sign, such as "ext", gives an empty
                            // string and no call button. For example, "(0) 12-34" dials "01234".
                            if (dialable.length > 0) {
                                composer.b0(1484225899)
                                val label = if (contactName != null && !contactName.isBlank()) {
                                    "Call " + contactName + " from your phone"
                                } else {
                                    "Call from your phone"
                                }
                                val buttonHeight = 38f
                                val buttonModifier = z0.b_2.H(modifier, 0.0f, rowPadding, 0.0f, 0.0f, 13)
                                // Rebuilt when the context or the filtered number changes. A
                                // change elsewhere in the raw number that filters to the same
                                // digits keeps the old action.
                                val invalid = composer.i(context) or composer.g(dialable)
                                var dial = composer.Q()
                                if (invalid || dial === emptySlot) {
                                    dial = ContextAction(context, dialable, 3)
                                    composer.k0(dial)
                                }
                                LinkButton(label, dial as Function0<*>, buttonModifier, buttonHeight, false, false, composer, 28032, 32)
                                composer.q(false)
                            } else {
                                composer.b0(1399282086)
                                composer.q(false)
                            }
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        // A mail draft is looked up only for steps waiting on you, so other steps
                        // never show the send button.
                        val mailDraft = if (step.status() == you) step.mailDraft() else null
                        if (mailDraft != null && !mailDraft.isBlank()) {
                            composer.b0(1485140213)
                            val buttonHeight = 38f
                            val buttonModifier = z0.b_2.H(modifier, 0.0f, rowPadding, 0.0f, 0.0f, 13)
                            val invalid = composer.i(context) or composer.i(step)
                            var send = composer.Q()
                            if (invalid || send === emptySlot) {
                                send = l1.k_2(26, context, step)
                                composer.k0(send)
                            }
                            LinkButton("Send from your own mail \u00b7 it's written", send as Function0<*>, buttonModifier,
                                buttonHeight, false, false, composer, 28038, 32)
                        } else {
                            composer.b0(1399282086)
                        }
                        composer.q(false)
                        // These two calls close the column and then the row opened for this step,
                        // in that order.
                        composer.q(true)
                        composer.q(true)
                    }
                    composer.q(false)
                    // The gap after the list appears only when there is at least one step.
                    z0.b_2.e(z0.b_2.t(modifier, 18f), composer)
                } else {
                    composer.b0(-935014419)
                }
                composer.q(false)
                if (!follows.isEmpty()) {
                    composer.b0(-848312441)
                    AppText("Watching", TypeScale.sectionLabel, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    z0.b_2.e(z0.b_2.t(modifier, 8f), composer)
                    composer.b0(526829062)
                    for (entry in follows) {
                        val follow = entry as Follow
                        // A follow with no label shows its kind in parentheses. For example, kind
                        // "mail" shows "Follow-up (mail)".
                        val label = follow.label ?: ("Follow-up (" + follow.kind + ")")
                        AppText(label, TypeScale.note, z0.b_2.F(modifier, 0.0f, 4f, 1), ink2, null, 0, 0, 0, null, false, null,
                            composer, 3504, 2032)
                    }
                    composer.q(false)
                    z0.b_2.e(z0.b_2.t(modifier, 18f), composer)
                } else {
                    composer.b0(-935014419)
                }
                composer.q(false)
                // The footer row holding "About this…" is closed by the composer.q(true) after the
                // button.
                val footerPolicy = z0.i1_2.a(z0.h_2.i(gap), centerVertically, composer, 6)
                val footerHash = composer.T.hashCode()
                val footerLocals = composer.m()
                val footerMaterialized = g2.a_2.c(modifier, composer)
                val constructor = e3.h_2.b
                composer.e0()
                if (composer.S) {
                    composer.l(constructor)
                } else {
                    composer.n0()
                }
                s1.q_2.F(e3.h_2.f, footerPolicy, composer)
                s1.q_2.F(e3.h_2.e, footerLocals, composer)
                s1.q_2.w(composer, footerHash, e3.h_2.g)
                s1.q_2.B(composer, e3.h_2.h)
                s1.q_2.F(e3.h_2.d, footerMaterialized, composer)
                val aboutHeight = 42f
                // Rebuilt when onAbout, manager or matter changes. A null matter never reaches
                // this point.
                val invalid = composer.g(onAbout) or composer.i(manager) or composer.i(matter)
                var about = composer.Q()
                if (invalid || about === emptySlot) {
                    about = a2.b_2(onAbout, manager, matter, 28)
                    composer.k0(about)
                }
                GhostButton("About this\u2026", about as Function0<*>, null, aboutHeight, false, false, composer, 27654, 36)
                composer.q(true)
            }
        } else {
            composer.W()
        }
        return Unit
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val emptySlot = s1.l_2.a
        // The else branch serves mode 2 and any other mode value.
        when (mode) {
            0 -> {
                val language = subject as AppLanguage
                val prompt = source as String
                val card = detail as VaultRequestCard
                val pendingDoc = primary as VaultDocItem?
                val onDefer = secondary as Function3<*, *, *, *>
                val cameraLauncher = tertiary as d0.k_2
                val uploadError = holder as s1.u0_2<*>
                val pickerLauncher = extra as d0.k_2
                val confirming = state as s1.u0_2<*>
                val busy = toggle as s1.u0_2<*>
                val onShred = trailing as Function2<*, *, *>
                val composer = composerArg as s1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Every lookup here can return null. The literal after ?: is the text shown in
                    // that case.
                    val eyebrow = Localizer.lookup("vault.eyebrow", arrayOf(), language)
                    val eyebrowText = eyebrow ?: "Straight to the vault \u00b7 never in your book"
                    VaultEyebrow(eyebrowText, null, AppIcon.Lock, null, composer, 384, 10)
                    val headline = TypeScale.headline
                    val modifier = g2.m_2.a
                    val headlineModifier = z0.b_2.H(modifier, 0.0f, 7f, 0.0f, 0.0f, 13)
                    val ink = Tone.Ink
                    AppText(prompt, headline, headlineModifier, ink, null, 0, 0, 0, null, true, null, composer, 805309824, 1520)
                    val spacing = 6f
                    z0.b_2.e(z0.b_2.t(modifier, spacing), composer)
                    composer.b0(-1425188791)
                    val documents = card.documents
                    val ink2 = Tone.Ink2
                    documents.forEachIndexed { index, entry ->
                        val doc = entry as VaultDocItem
                        val fullWidth = z0.b_2.o(modifier, 1.0f)
                        val rowPadding = 10f
                        val rowModifier = z0.b_2.F(fullWidth, 0.0f, rowPadding, 1)
                        val spaceBetween = z0.h_2.g
                        val centerVertically = g2.c_2.s
                        val rowPolicy = z0.i1_2.a(spaceBetween, centerVertically, composer, 54)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.m()
                        val rowMaterialized = g2.a_2.c(rowModifier, composer)
                        val constructor = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(constructor)
                        } else {
                            composer.n0()
                        }
                        val setMeasurePolicy = e3.h_2.f
                        s1.q_2.F(setMeasurePolicy, rowPolicy, composer)
                        val setLocals = e3.h_2.e
                        s1.q_2.F(setLocals, rowLocals, composer)
                        val setHash = e3.h_2.g
                        s1.q_2.w(composer, rowHash, setHash)
                        val reuse = e3.h_2.h
                        s1.q_2.B(composer, reuse)
                        val setModifier = e3.h_2.d
                        s1.q_2.F(setModifier, rowMaterialized, composer)
                        val innerArrangement = z0.h_2.i(rowPadding)
                        if (!(1.0f > 0.0)) {
                            a1.a_2.a("invalid weight; must be greater than zero")
                        }
                        val weight = z0.x0_2(1.0f, true)
                        val innerPolicy = z0.i1_2.a(innerArrangement, centerVertically, composer, 54)
                        val innerHash = composer.T.hashCode()
                        val innerLocals = composer.m()
                        val innerMaterialized = g2.a_2.c(weight, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.l(constructor)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(setMeasurePolicy, innerPolicy, composer)
                        s1.q_2.F(setLocals, innerLocals, composer)
                        s1.q_2.w(composer, innerHash, setHash)
                        s1.q_2.B(composer, reuse)
                        s1.q_2.F(setModifier, innerMaterialized, composer)
                        // A stored document gets the check icon in the positive colour. A missing
                        // one gets the file icon in Ink2, and its status uses Ink2 or Faint to
                        // match.
                        val icon = if (doc.isStored()) AppIcon.Check else AppIcon.FileDoc
                        val iconSize = 16f
                        val iconColor = if (doc.isStored()) palette.positive() else palette.swatch(ink2).color()
                        AppIconView(icon, null, iconSize, null, n2.s_2(iconColor), false, composer, 196992, 10)
                        val labelKey = doc.labelKey
                        // Localized key first, then the plain label, then the key itself, then the file name.
                        val docName = labelKey?.takeIf { !it.isBlank() }?.let { Localizer.lookup(it, arrayOf(), language) }
                            ?: doc.label?.takeIf { !it.isBlank() }
                            ?: labelKey?.takeIf { !it.isBlank() }
                            ?: doc.name
                        AppText(docName, TypeScale.body, null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        // Closes the inner row with the icon and name. The call after the status
                        // text closes the outer row.
                        composer.q(true)
                        val status = Localizer.lookup(if (doc.isStored()) "vault.stored" else "vault.needed", arrayOf(), language)
                            ?: if (doc.isStored()) "Stored" else "Needed"
                        val label = TypeScale.label
                        val statusTone = if (doc.isStored()) ink2 else Tone.Faint
                        AppText(status, label, null, statusTone, null, 0, 0, 0, null, true, null, composer, 805306368, 1524)
                        composer.q(true)
                        // Dividers go only between rows, never after the last one. A single
                        // document shows none.
                        if (index < documents.size - 1) {
                            composer.b0(-471522542)
                            HairlineDivider(null, composer, 0, 1)
                        } else {
                            composer.b0(-1787713442)
                        }
                        composer.q(false)
                    }
                    composer.q(false)
                    // A local upload error takes precedence over the card's own error. Clearing
                    // uploadError lets card.error show again.
                    val error = (uploadError.value as String?) ?: card.error
                    if (error == null) {
                        composer.b0(-1229569017)
                        composer.q(false)
                    } else {
                        composer.b0(-1229569016)
                        val message: String
                        // Only these two codes get specific text. Any other non-null error shows
                        // the generic translated retry message.
                        if (error == "FILE_TOO_LARGE") {
                            message = Localizer.lookup("vault.fileTooLarge", arrayOf(), language)
                                ?: "File exceeds 15 MB. Please try a smaller photo."
                        } else if (error == "FILE_FORMAT_MISMATCH") {
                            message = Localizer.lookup("vault.fileFormatMismatch", arrayOf(), language)
                                ?: "Please upload a JPG, PNG, or PDF file."
                        } else {
                            message = Localizer.translate("That didn't go through. Try once more.", language)
                        }
                        val label = TypeScale.label
                        val errorColor = palette.error()
                        AppText(message, label, z0.b_2.H(modifier, 0.0f, spacing, 0.0f, 0.0f, 13), null, n2.s_2(errorColor), 0, 0,
                            0, null, true, null, composer, 805306752, 1512)
                        composer.q(false)
                    }
                    val destroyNote = Localizer.lookup("vault.destroy", arrayOf(), language)
                    VaultNote(destroyNote
                        ?: "Only the carrier checks it. The model can't read it. Destroyed 30 days after the number is live.",
                        composer, 0)
                    // Stays "" unless the vault.shred lookup succeeds. A blank prompt skips the
                    // question line but still shows the confirm buttons.
                    var shredPrompt = ""
                    if (pendingDoc != null) {
                        composer.b0(-1228562880)
                        val later = Localizer.translate("Later", language)
                        val cta = Localizer.lookup("vault.cta", arrayOf(), language) ?: "Take a photo"
                        val enabled: Boolean
                        // The camera action needs both conditions: not busy, and LocalVaultLocked
                        // false. While busy, the local is not read at all.
                        if (!(busy.value as Boolean)) {
                            composer.b0(-1425096200)
                            enabled = !(composer.k(LocalVaultLocked) as Boolean)
                            composer.q(false)
                        } else {
                            composer.b0(-1228308003)
                            composer.q(false)
                            enabled = false
                        }
                        val deferInvalid = composer.g(onDefer) or composer.i(card)
                        var onLater = composer.Q()
                        // Rebuilt when onDefer or card changes.
                        if (deferInvalid || onLater === emptySlot) {
                            onLater = l1.k_2(21, onDefer, card)
                            composer.k0(onLater)
                        }
                        // Rebuilt when the camera launcher or uploadError changes, so the action
                        // captures the current error holder.
                        val captureInvalid = composer.i(cameraLauncher) or composer.g(uploadError)
                        var onTake = composer.Q()
                        if (captureInvalid || onTake === emptySlot) {
                            onTake = m.e1_2(cameraLauncher, uploadError, 1)
                            composer.k0(onTake)
                        }
                        VaultActions(later, cta, AppIcon.Camera, enabled, false, onLater as Function0<*>, onTake as Function0<*>,
                            composer, 384, 16)
                        val pick = Localizer.lookup("vault.pick", arrayOf(), language) ?: ""
                        val body = TypeScale.body
                        // Picking from files depends only on busy and ignores LocalVaultLocked,
                        // unlike the camera action.
                        val pickEnabled = !(busy.value as Boolean)
                        val pickInvalid = composer.i(pickerLauncher)
                        var onPick = composer.Q()
                        if (pickInvalid || onPick === emptySlot) {
                            onPick = m.w_2(pickerLauncher, 2)
                            composer.k0(onPick)
                        }
                        AppText(pick, body, z0.b_2.D(u0.m_2.k(14, onPick as Function0<*>, modifier, null, pickEnabled), 12f), null,
                            null, 0, 0, 0, null, false, null, composer, 0, 2040)
                    } else {
                        composer.b0(-1285075136)
                    }
                    composer.q(false)
                    // Shredding is offered only once at least one document is stored.
                    if (documents.any { (it as VaultDocItem).isStored() }) {
                        composer.b0(-1227661059)
                        // Shredding takes two steps. The first tap sets confirming; the prompt,
                        // Cancel and Destroy show only while it is true.
                        if (confirming.value as Boolean) {
                            composer.b0(-1227637065)
                            val shred = Localizer.lookup("vault.shred", arrayOf(), language)
                            if (shred != null) {
                                shredPrompt = shred
                            }
                            if (!shredPrompt.isBlank()) {
                                composer.b0(-1227528286)
                                val ordinal = language.ordinal
                                // Chinese and Japanese use the full-width question mark.
                                val question = shredPrompt + (if (ordinal != 1 && ordinal != 2 && ordinal != 3) "?" else "\uff1f")
                                AppText(question, TypeScale.label, z0.b_2.H(modifier, 0.0f, 10f, 0.0f, 0.0f, 13), ink2, null, 0, 0, 0,
                                    null, true, null, composer, 805309824, 1520)
                            } else {
                                composer.b0(-1285075136)
                            }
                            composer.q(false)
                            // There is one label per ordinal from 0 to 4. An AppLanguage with more
                            // entries would throw NoWhenBranchMatchedException here.
                            val destroyLabel = when (language.ordinal) {
                                0 -> "Destroy"
                                1 -> "\u786e\u8ba4\u9500\u6bc1"
                                2 -> "\u78ba\u8a8d\u92b7\u6bc0"
                                3 -> "\u7834\u68c4\u3059\u308b"
                                4 -> "\ud3d0\uae30"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val cancel = Localizer.translate("Cancel", language)
                            val enabled = !(busy.value as Boolean)
                            val dismissInvalid = composer.g(confirming)
                            var onCancel = composer.Q()
                            if (dismissInvalid || onCancel === emptySlot) {
                                onCancel = r.s_2(confirming, 3)
                                composer.k0(onCancel)
                            }
                            // The confirm action captures busy, scope, onShred, card, uploadError
                            // and confirming, and is rebuilt when any of them changes.
                            val confirmInvalid = composer.g(busy) or composer.i(scope) or composer.i(onShred) or composer.i(card) or
                                composer.g(uploadError) or composer.g(confirming)
                            var onConfirm = composer.Q()
                            if (confirmInvalid || onConfirm === emptySlot) {
                                onConfirm = d2.a_2(scope, busy, onShred, card, uploadError, confirming, 8)
                                composer.k0(onConfirm)
                            }
                            VaultActions(cancel, destroyLabel, null, enabled, true, onCancel as Function0<*>,
                                onConfirm as Function0<*>, composer, 24576, 4)
                            composer.q(false)
                        } else {
                            composer.b0(-1425024244)
                            // When the lookup misses, the tappable text is "".
                            val shred = Localizer.lookup("vault.shred", arrayOf(), language) ?: ""
                            val body = TypeScale.body
                            val enabled = !(busy.value as Boolean)
                            val askInvalid = composer.g(confirming)
                            var onAsk = composer.Q()
                            if (askInvalid || onAsk === emptySlot) {
                                onAsk = r.s_2(confirming, 4)
                                composer.k0(onAsk)
                            }
                            AppText(shred, body, z0.b_2.D(u0.m_2.k(14, onAsk as Function0<*>, modifier, null, enabled), 12f), null,
                                null, 0, 0, 0, null, false, null, composer, 0, 2040)
                            composer.q(false)
                        }
                        composer.q(false)
                    } else {
                        composer.b0(-1285075136)
                        composer.q(false)
                    }
                } else {
                    composer.W()
                }
                return Unit
            }
            1 -> return matterBody(composerArg, changedArg)
            else -> {
                val item = source as MediaItem?
                val onReport = detail as Function1<*, *>?
                val onClose = primary as Function0<*>
                val bitmapState = holder as s1.u0_2<*>
                val pages = secondary as List<*>
                val pageIndex = state as s1.u0_2<*>
                val menuOpen = toggle as s1.u0_2<*>
                val language = subject as AppLanguage
                val caption = tertiary as s1.u0_2<*>
                val context = extra as Context
                val savedFile = trailing as s1.u0_2<*>
                val composer = composerArg as s1.p_2
                val changed = changedArg as Int
                val centerVertically = g2.c_2.r
                val center = g2.c_2.m
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val fillMax = z0.b_2.e
                    val black = n2.s_2.b
                    val rectangle = n2.x_2.b
                    val backdrop = u0.m_2.f(fillMax, black, rectangle)
                    val topStart = g2.c_2.i
                    val boxPolicy = z0.n_2.d(topStart, false)
                    val boxHash = composer.T.hashCode()
                    val boxLocals = composer.m()
                    val boxMaterialized = g2.a_2.c(backdrop, composer)
                    val constructor = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.n0()
                    }
                    val setMeasurePolicy = e3.h_2.f
                    s1.q_2.F(setMeasurePolicy, boxPolicy, composer)
                    val setLocals = e3.h_2.e
                    s1.q_2.F(setLocals, boxLocals, composer)
                    val setHash = e3.h_2.g
                    s1.q_2.w(composer, boxHash, setHash)
                    val reuse = e3.h_2.h
                    s1.q_2.B(composer, reuse)
                    val setModifier = e3.h_2.d
                    s1.q_2.F(setModifier, boxMaterialized, composer)
                    val boxScope = z0.q_2.b
                    val bitmap = bitmapState.value as Bitmap?
                    val modifier = g2.m_2.a
                    if (bitmap != null) {
                        composer.b0(677439335)
                        // Without a description, the image gets a null content description.
                        u0.m_2.c(n2.e_2(bitmap), item?.description, z0.b_2.F(fillMax, 0.0f, 72f, 1), c3.g_2.b, composer, 24960)
                        composer.q(false)
                    } else {
                        composer.b0(677788643)
                        // The spinner stands in until the bitmap state holds a value. It has no
                        // failed state of its own.
                        Spinner(z0.b_2.F(boxScope.e(modifier, center), 48f, 0.0f, 2), 3, false, composer, 48, 4)
                        composer.q(false)
                    }
                    val topAligned = boxScope.e(z0.b_2.o(modifier, 1.0f), g2.c_2.j)
                    val edge = 18f
                    val topBar = z0.b_2.E(topAligned, edge, 42f)
                    val spaceBetween = z0.h_2.g
                    val centerY = g2.c_2.s
                    val barPolicy = z0.i1_2.a(spaceBetween, centerY, composer, 54)
                    val barHash = composer.T.hashCode()
                    val barLocals = composer.m()
                    val barMaterialized = g2.a_2.c(topBar, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setMeasurePolicy, barPolicy, composer)
                    s1.q_2.F(setLocals, barLocals, composer)
                    s1.q_2.w(composer, barHash, setHash)
                    s1.q_2.B(composer, reuse)
                    s1.q_2.F(setModifier, barMaterialized, composer)
                    val buttonSize = 38f
                    val buttonArea = z0.b_2.J(modifier, buttonSize)
                    val circle = f1.e_2.a
                    // Both round buttons share this fixed scrim colour and the 0.28 white outline.
                    // The menu button repeats the same values below.
                    val scrim = u0.m_2.f(k2.f_2.b(buttonArea, circle), n2.x_2.d(3087007744L), rectangle)
                    val outline = 0.75f
                    val white = n2.s_2.d
                    val closeButton = u0.m_2.k(15, onClose, u0.m_2.h(scrim, outline, n2.s_2.c(white, 0.28f), circle), null, false)
                    val closePolicy = z0.n_2.d(center, false)
                    val closeHash = composer.T.hashCode()
                    val closeLocals = composer.m()
                    val closeMaterialized = g2.a_2.c(closeButton, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setMeasurePolicy, closePolicy, composer)
                    s1.q_2.F(setLocals, closeLocals, composer)
                    s1.q_2.w(composer, closeHash, setHash)
                    s1.q_2.B(composer, reuse)
                    s1.q_2.F(setModifier, closeMaterialized, composer)
                    AppIconView(AppIcon.Close, null, 16f, null, n2.s_2(white), false, composer, 221574, 10)
                    composer.q(true)
                    if (pages.size > 1) {
                        composer.b0(-1500219021)
                        // The page index is zero-based and the counter is one-based, so index 0 of
                        // 3 pages reads "1 / 3". The counter shows only with two or more pages.
                        val counter = "${(pageIndex.value as Number).toInt() + 1} / ${pages.size}"
                        AppText(counter, TypeScale.caption, null, null, n2.s_2(white), 0, 0, 0, null, true, null, composer,
                            805330992, 1516)
                    } else {
                        composer.b0(-1634412255)
                    }
                    composer.q(false)
                    // The menu button needs both a report handler and an item. Otherwise a spacer
                    // of width 44 takes its place, keeping the close button at the start.
                    if (onReport != null && item != null) {
                        composer.b0(-1499834280)
                        val menuButtonStyle = u0.m_2.h(
                            u0.m_2.f(k2.f_2.b(z0.b_2.J(modifier, buttonSize), circle), n2.x_2.d(3087007744L), rectangle),
                            outline, n2.s_2.c(white, 0.28f), circle)
                        var openMenu = composer.Q()
                        // Only the emptySlot check guards this. It is built once and keeps the
                        // menuOpen it first captured.
                        if (openMenu === emptySlot) {
                            openMenu = StateAction(menuOpen, 3)
                            composer.k0(openMenu)
                        }
                        val menuButton = u0.m_2.k(15, openMenu as Function0<*>, menuButtonStyle, null, false)
                        val menuPolicy = z0.n_2.d(center, false)
                        val menuHash = composer.T.hashCode()
                        val menuLocals = composer.m()
                        val menuMaterialized = g2.a_2.c(menuButton, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.l(constructor)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(setMeasurePolicy, menuPolicy, composer)
                        s1.q_2.F(setLocals, menuLocals, composer)
                        s1.q_2.w(composer, menuHash, setHash)
                        s1.q_2.B(composer, reuse)
                        s1.q_2.F(setModifier, menuMaterialized, composer)
                        AppIconView(AppIcon.MoreHoriz, null, 17f, null, n2.s_2(white), false, composer, 221574, 10)
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.b0(-1498956484)
                        z0.b_2.e(z0.b_2.P(modifier, 44f), composer)
                        composer.q(false)
                    }
                    composer.q(true)
                    // The menu shows only while menuOpen is true and reporting is possible. If
                    // onReport or item becomes null while it is open, the sheet disappears.
                    if ((menuOpen.value as Boolean) && onReport != null && item != null) {
                        composer.b0(680745454)
                        val menuPlacement = z0.b_2.H(boxScope.e(modifier, g2.c_2.k), 0.0f, 90f, edge, 0.0f, 9)
                        val menuRadius = 14f
                        val menuClip = k2.f_2.b(menuPlacement, f1.e_2.a(menuRadius))
                        val menuSurface = u0.m_2.h(u0.m_2.f(menuClip, palette.swatch(Tone.Sheet).color(), rectangle),
                            Metrics.hairline, palette.swatch(Tone.Rule2).color(), f1.e_2.a(menuRadius))
                        // Rebuilt when onClose, onReport or item changes. The action receives
                        // menuOpen as well.
                        val reportInvalid = composer.g(onClose) or composer.g(onReport) or composer.g(item)
                        var report = composer.Q()
                        if (reportInvalid || report === emptySlot) {
                            report = ReportAction(onClose, onReport, item, menuOpen, 0)
                            composer.k0(report)
                        }
                        val menuModifier = z0.b_2.E(u0.m_2.k(15, report as Function0<*>, menuSurface, null, false), edge, 13f)
                        val sheetPolicy = z0.n_2.d(topStart, false)
                        val sheetHash = composer.T.hashCode()
                        val sheetLocals = composer.m()
                        val sheetMaterialized = g2.a_2.c(menuModifier, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.l(constructor)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(setMeasurePolicy, sheetPolicy, composer)
                        s1.q_2.F(setLocals, sheetLocals, composer)
                        s1.q_2.w(composer, sheetHash, setHash)
                        s1.q_2.B(composer, reuse)
                        s1.q_2.F(setModifier, sheetMaterialized, composer)
                        // Same ordinal rule as the vault labels: values 0 to 4 only, and anything
                        // else throws.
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
                        composer.q(true)
                    } else {
                        composer.b0(545104613)
                    }
                    composer.q(false)
                    val bottomBar = z0.b_2.E(boxScope.e(z0.b_2.o(modifier, 1.0f), g2.c_2.p), edge, 34f)
                    val barGap = 10f
                    val columnPolicy = z0.s_2.a(z0.h_2.i(barGap), g2.c_2.v, composer, 54)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnMaterialized = g2.a_2.c(bottomBar, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setMeasurePolicy, columnPolicy, composer)
                    s1.q_2.F(setLocals, columnLocals, composer)
                    s1.q_2.w(composer, columnHash, setHash)
                    s1.q_2.B(composer, reuse)
                    s1.q_2.F(setModifier, columnMaterialized, composer)
                    val captionText = caption.value as String?
                    if (captionText == null) {
                        composer.b0(-1222666735)
                        composer.q(false)
                    } else {
                        composer.b0(-1222666734)
                        AppText(captionText, TypeScale.caption, null, null, n2.s_2(white), 0, 0, 0, null, true, null, composer,
                            805330992, 1516)
                        composer.q(false)
                    }
                    val controlsModifier = z0.b_2.o(modifier, 1.0f)
                    val controlsPolicy = z0.i1_2.a(spaceBetween, centerY, composer, 54)
                    val controlsHash = composer.T.hashCode()
                    val controlsLocals = composer.m()
                    val controlsMaterialized = g2.a_2.c(controlsModifier, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setMeasurePolicy, controlsPolicy, composer)
                    s1.q_2.F(setLocals, controlsLocals, composer)
                    s1.q_2.w(composer, controlsHash, setHash)
                    s1.q_2.B(composer, reuse)
                    s1.q_2.F(setModifier, controlsMaterialized, composer)
                    if (pages.size > 1) {
                        composer.b0(-2120332823)
                        val pagerPolicy = z0.i1_2.a(z0.h_2.i(12f), centerVertically, composer, 6)
                        val pagerHash = composer.T.hashCode()
                        val pagerLocals = composer.m()
                        val pagerMaterialized = g2.a_2.c(modifier, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.l(constructor)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(setMeasurePolicy, pagerPolicy, composer)
                        s1.q_2.F(setLocals, pagerLocals, composer)
                        s1.q_2.w(composer, pagerHash, setHash)
                        s1.q_2.B(composer, reuse)
                        s1.q_2.F(setModifier, pagerMaterialized, composer)
                        val body = TypeScale.body
                        // On the first page, Prev is drawn at 0.42 white and disabled. On the last
                        // page, Next gets the same treatment, with the limit at pages.size - 1.
                        val prevColor = if ((pageIndex.value as Number).toInt() > 0) white else n2.s_2.c(white, 0.42f)
                        val hasPrev = (pageIndex.value as Number).toInt() > 0
                        val prevInvalid = composer.g(pageIndex)
                        var onPrev = composer.Q()
                        // Rebuilt only when the pageIndex holder changes, not when its value
                        // changes.
                        if (prevInvalid || onPrev === emptySlot) {
                            onPrev = StateAction(pageIndex, 5)
                            composer.k0(onPrev)
                        }
                        val prevModifier = u0.m_2.k(14, onPrev as Function0<*>, modifier, null, hasPrev)
                        val linkPadding = 8f
                        AppText("\u2039 Prev", body, z0.b_2.D(prevModifier, linkPadding), null, n2.s_2(prevColor), 0, 0, 0, null,
                            false, null, composer, 54, 2024)
                        val nextColor = if ((pageIndex.value as Number).toInt() < pages.size - 1) white else n2.s_2.c(white, 0.42f)
                        val hasNext = (pageIndex.value as Number).toInt() < pages.size - 1
                        val nextInvalid = composer.g(pageIndex)
                        var onNext = composer.Q()
                        if (nextInvalid || onNext === emptySlot) {
                            onNext = StateAction(pageIndex, 6)
                            composer.k0(onNext)
                        }
                        AppText("Next \u203a", body, z0.b_2.D(u0.m_2.k(14, onNext as Function0<*>, modifier, null, hasNext), linkPadding),
                            null, n2.s_2(nextColor), 0, 0, 0, null, false, null, composer, 54, 2024)
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.b0(-2119154017)
                        // The single-page placeholder keeps the actions row pushed to the end by
                        // the space-between arrangement.
                        z0.b_2.e(z0.b_2.P(modifier, 1f), composer)
                        composer.q(false)
                    }
                    val actionsPolicy = z0.i1_2.a(z0.h_2.i(barGap), centerVertically, composer, 6)
                    val actionsHash = composer.T.hashCode()
                    val actionsLocals = composer.m()
                    val actionsMaterialized = g2.a_2.c(modifier, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setMeasurePolicy, actionsPolicy, composer)
                    s1.q_2.F(setLocals, actionsLocals, composer)
                    s1.q_2.w(composer, actionsHash, setHash)
                    s1.q_2.B(composer, reuse)
                    s1.q_2.F(setModifier, actionsMaterialized, composer)
                    val body = TypeScale.body
                    val saveStyle = body.weight(500)
                    val pill = u0.m_2.f(k2.f_2.b(modifier, circle), n2.x_2.d(3087007744L), rectangle)
                    val pillBorder = 1f
                    val saveOutlined = u0.m_2.h(pill, pillBorder, n2.s_2.c(white, 0.34f), circle)
                    // Save and Share both stay disabled until savedFile holds a File.
                    val saveEnabled = (savedFile.value as File?) != null
                    // The save action is rebuilt when scope, item or context changes. It also
                    // captures savedFile and caption.
                    val saveInvalid = composer.i(scope) or composer.g(item) or composer.i(context)
                    var save = composer.Q()
                    if (saveInvalid || save === emptySlot) {
                        save = c.d1_2(scope, savedFile, item, context, caption)
                        composer.k0(save)
                    }
                    val saveModifier = u0.m_2.k(14, save as Function0<*>, saveOutlined, null, saveEnabled)
                    val buttonPadding = 8f
                    AppText("Save", saveStyle, z0.b_2.E(saveModifier, 15f, buttonPadding), null, n2.s_2(white), 0, 0, 0, null, false,
                        null, composer, 24582, 2024)
                    val shareStyle = body.weight(500)
                    val shareOutlined = u0.m_2.h(u0.m_2.f(k2.f_2.b(modifier, circle), n2.x_2.d(3087007744L), rectangle), pillBorder,
                        n2.s_2.c(white, 0.34f), circle)
                    val shareEnabled = (savedFile.value as File?) != null
                    // Only a change of context rebuilds the share action. It captures the
                    // savedFile holder, not its current value.
                    val shareInvalid = composer.i(context)
                    var share = composer.Q()
                    if (shareInvalid || share === emptySlot) {
                        share = q.y0_2(savedFile, context)
                        composer.k0(share)
                    }
                    AppText("Share", shareStyle,
                        z0.b_2.E(u0.m_2.k(14, share as Function0<*>, shareOutlined, null, shareEnabled), 14f, buttonPadding), null,
                        n2.s_2(white), 0, 0, 0, null, false, null, composer, 24582, 2024)
                    // These four calls close, innermost first, the actions row, the controls row,
                    // the bottom column and the backdrop box.
                    composer.q(true)
                    composer.q(true)
                    composer.q(true)
                    composer.q(true)
                } else {
                    composer.W()
                }
                return Unit
            }
        }
    }
}
