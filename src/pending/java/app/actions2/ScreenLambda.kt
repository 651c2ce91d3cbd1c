package app.actions2

import app.avatars.Avatars
import app.book.CancelAction
import app.buttons.Buttons
import app.common.ClickAction
import app.dispatch.StateSetter
import app.controls.StopAction
import app.frame.Dismiss
import app.input.InputState
import app.model.AppComponent
import app.model.Entry
import app.model.Member
import app.model.MenuSection
import app.model.PanelState
import app.office.OfficeItem
import app.screens.HandOffAction
import app.screens.ScreenAction
import app.screens.Screens
import app.session.Session
import app.sheet.SheetBody
import app.shop.ShopHomeState
import app.shop.ShopListState
import app.shop.ShopReadModel
import app.shopui.ShopScreens
import app.style.AvatarSeed
import app.style.AvatarSpec
import app.paint.ButtonVariant
import app.paint.Localizer
import app.style.Palette
import app.paint.PaperType
import app.style.ParserStringViewPair
import app.style.Translations
import app.ui.compose.ComposeHelpers
import wallet.AutoPayLimit
import wallet.FlagStateSetter
import wallet.OwnCard
import app.wallet.WalletModel
import app.wallet.WalletScreens
import app.widgets.Widgets
import java.time.LocalDate
import kotlin.jvm.internal.Ref

// Several composable bodies and callbacks share this class; `type` picks the one to run.
class ScreenLambda : (Any?, Any?) -> Any? {
    /**
     * Chooses the branch in invoke. Any value without its own branch falls to `else`.
     */
    val type: Int
    /**
     * What each field holds depends on `type`. Each branch casts the fields to what it needs.
     */
    val field0: Any?
    val field3: Any?
    val field1: Any?
    val field2: Any?

    constructor(scope: p9.u_2, wallet: WalletModel, limit: AutoPayLimit, shown: s1.u0_2) {
        // This constructor always gives type 15. No branch matches 15, so it runs the `else`
        // branch, the turn-off-limit dialog, which reads field0 as the wallet and field1 as the
        // scope.
        type = 15
        field1 = scope
        field0 = wallet
        field2 = limit
        field3 = shown
    }

    /**
     * For every type except 1, p1 is the composer and p2 the change flags. For type 1, p1 is a
     * drag change and p2 a Float delta.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val modifier = g2.m_2.a
        val empty = s1.l_2.a
        when (type) {
            0 -> {
                val device = field0 as RemoteDevice
                val scope = field1 as p9.u_2
                val component = field2 as AppComponent
                val shown = field3 as s1.u0_2
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                // The body runs only when composer.T returns true. Otherwise W runs instead. The
                // second argument is false only when the low two bits of changed are exactly 2.
                // Example: changed 2 gives false, changed 3 or 0 gives true.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val title = "Sign out ${device.name}?"
                    ComposeHelpers.titledMessage(title, ParserStringViewPair.title, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    z0.b_2.e(z0.b_2.t(modifier, 6f), composer)
                    ComposeHelpers.titledMessage("The book leaves it next time it connects.", ParserStringViewPair.body, null, PaperType.Faint, null, 0, 0, 0,
                            null, false, null, composer, 3126, 2036)
                    z0.b_2.e(z0.b_2.t(modifier, 14f), composer)
                    // A new sign-out action is built whenever the scope, component or device
                    // changes. Otherwise the stored one is reused, so it always targets the device
                    // shown in the title.
                    val invalid = composer.i(scope) or composer.i(component) or composer.g(device)
                    var onSignOut = composer.Q()
                    if (invalid || onSignOut === empty) {
                        onSignOut = DeferredAction(scope, shown, component, device, 1)
                        composer.k0(onSignOut)
                    }
                    // The sign-out action is cast to () -> Unit here, so whatever is stored must
                    // be a no-argument function.
                    Buttons.drawPrimary("Sign out", onSignOut as () -> Unit, null, 0.0f, false, false, composer, 6, 60)
                    z0.b_2.e(z0.b_2.t(modifier, 8f), composer)
                    var onCancel = composer.Q()
                    // The cancel action is guarded only by the `empty` check, so it is built once
                    // and then reused.
                    if (onCancel === empty) {
                        onCancel = CancelAction(shown, 2)
                        composer.k0(onCancel)
                    }
                    Buttons.drawSecondary("Cancel", onCancel as () -> Unit, null, 0.0f, false, false, composer, 54, 60)
                } else {
                    composer.W()
                }
            }
            1 -> {
                // The offset lives in a shared FloatRef, so each drag event adds to the total from
                // earlier calls rather than starting again from zero.
                val offset = field0 as Ref.FloatRef
                val tracker = field1 as j8.c_2
                val onDrag = field2 as (Any?, Any?) -> Any?
                val size = field3 as s1.z0_2
                val change = p1 as z2.t_2
                val delta = p2 as Float
                val moved = offset.element + delta
                // The offset never goes below zero, so a drag past the start pins it there.
                // Example: offset 5 with delta -8 gives -3, which is stored as 0. With delta +4 it
                // gives 9.
                offset.element = if (moved < 0.0f) 0.0f else moved
                val time = change.b
                val position = change.c
                (tracker.j as a3.b_2).a(time, position)
                // onDrag gets the clamped offset, not the raw delta, with the current size value
                // next to it.
                onDrag.invoke(offset.element, size.g())
            }
            2 -> {
                val panel = field0 as PanelState
                val onOpen = field1 as () -> Unit
                val onClose = field2 as () -> Unit
                val panelModifier = field3 as g2.p_2
                val composer = p1 as s1.p_2
                p2 as Int
                // Types 2, 3, 6, 10, 11, 12 and 13 only unpack their fields and pass them to one
                // screen function. The flags come from s1.q_2.I with a fixed value per type.
                Widgets.panel(panel, onOpen, onClose, panelModifier, composer, s1.q_2.I(1))
            }
            3 -> {
                val input = field0 as InputState
                val content = field1 as (Any?, Any?, Any?) -> Unit
                val onSend = field2 as () -> Unit
                val onAttach = field3 as () -> Unit
                val composer = p1 as s1.p_2
                p2 as Int
                Buttons.inputBar(input, content, onSend, onAttach, composer, s1.q_2.I(3457))
            }
            4 -> {
                val boxModifier = field0 as g2.p_2
                val state = field3 as s1.u0_2
                val content = field1 as a2.j_2
                val sheet = field2 as SheetBody
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var onPlaced = composer.Q()
                    // Both onPlaced and onDismiss are built once and capture `state`. Placement
                    // and dismissal therefore both write to the same state holder.
                    if (onPlaced === empty) {
                        onPlaced = StateSetter(state, 25)
                        composer.k0(onPlaced)
                    }
                    val placed = c3.y_2.k(boxModifier, onPlaced as (Any?) -> Unit)
                    val policy = z0.n_2.d(g2.c_2.i, true)
                    val hash = composer.T.hashCode()
                    val locals = composer.m()
                    val materialized = g2.a_2.c(placed, composer)
                    val factory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, policy, composer)
                    s1.q_2.F(e3.h_2.e, locals, composer)
                    s1.q_2.w(composer, hash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, materialized, composer)
                    // The content is emitted before the sheet, so the sheet comes later than the
                    // content inside the same box.
                    content.invoke(composer, 0)
                    var onDismiss = composer.Q()
                    if (onDismiss === empty) {
                        onDismiss = Dismiss(state, 20)
                        composer.k0(onDismiss)
                    }
                    sheet.Content(onDismiss as () -> Unit, composer, 6)
                    composer.q(true)
                } else {
                    composer.W()
                }
            }
            5 -> {
                val home = field0 as ShopHomeState
                val translations = field1 as Translations
                val shop = field2 as ShopReadModel
                val palette = field3 as Palette
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                val start = g2.c_2.u
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val columnModifier = z0.b_2.E(z0.b_2.o(modifier, 1.0f), 16f, 14f)
                    val column = z0.s_2.a(z0.h_2.c, start, composer, 0)
                    val hash = composer.T.hashCode()
                    val locals = composer.m()
                    val materialized = g2.a_2.c(columnModifier, composer)
                    val factory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, column, composer)
                    s1.q_2.F(e3.h_2.e, locals, composer)
                    s1.q_2.w(composer, hash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, materialized, composer)
                    val summary = home.summary
                    val subtitle = summary.subtitle
                    var header = summary.date
                    val faint = PaperType.Faint
                    val ink2 = PaperType.Ink2
                    // The header row appears only when the subtitle has text, so a blank subtitle
                    // also hides the date line.
                    if (subtitle != null && !subtitle.isBlank()) {
                        composer.b0(-530614834)
                        // Any failure while parsing or formatting the date gives an empty string,
                        // and the header then stays the raw summary.date. LocalDate.parse expects
                        // ISO form such as 2024-05-01.
                        val date = runCatching {
                            Localizer.formatDate(LocalDate.parse(header), translations)
                        }.getOrDefault("")
                        if (!date.isBlank()) {
                            // If the translation lookup returns null, the header falls back to
                            // "Tonight · " plus the formatted date.
                            header = Localizer.text("shop.home.tonightHeader", arrayOf<Any?>(date), translations)
                                    ?: "Tonight \u00b7 $date"
                        }
                        val headerModifier = z0.b_2.H(z0.b_2.o(modifier, 1.0f), 0.0f, 0.0f, 0.0f, 8f, 7)
                        val headerRow = z0.i1_2.a(z0.h_2.g, g2.c_2.s, composer, 54)
                        val headerHash = composer.T.hashCode()
                        val headerLocals = composer.m()
                        val headerMaterialized = g2.a_2.c(headerModifier, composer)
                        val headerFactory = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(headerFactory)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(e3.h_2.f, headerRow, composer)
                        s1.q_2.F(e3.h_2.e, headerLocals, composer)
                        s1.q_2.w(composer, headerHash, e3.h_2.g)
                        s1.q_2.B(composer, e3.h_2.h)
                        s1.q_2.F(e3.h_2.d, headerMaterialized, composer)
                        val caption = ParserStringViewPair.caption
                        ComposeHelpers.titledMessage(header, caption, null, ink2, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        ComposeHelpers.titledMessage(subtitle, ParserStringViewPair.derive(caption, null, 0.0f, null, 0.0f, 223), null, faint, null, 0, 0, 0, null, true,
                                null, composer, 805309440, 1524)
                        composer.q(true)
                    } else {
                        composer.b0(-539765693)
                    }
                    // This q(false) closes whichever b0 branch ran above. Both branches must open
                    // exactly one group, or the groups no longer pair up.
                    composer.q(false)
                    val statsModifier = z0.b_2.o(modifier, 1.0f)
                    val statsRow = z0.i1_2.a(z0.h_2.a, g2.c_2.r, composer, 0)
                    val statsHash = composer.T.hashCode()
                    val statsLocals = composer.m()
                    val statsMaterialized = g2.a_2.c(statsModifier, composer)
                    val statsFactory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(statsFactory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, statsRow, composer)
                    s1.q_2.F(e3.h_2.e, statsLocals, composer)
                    s1.q_2.w(composer, statsHash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, statsMaterialized, composer)
                    // The group opened here wraps the whole loop and is closed by the q(false)
                    // after it. Each stat column's q(true) closes only that column.
                    composer.b0(-193595383)
                    for (status in shop.statuses as List<String>) {
                        // A status missing from summary.counts shows as 0, so every status in
                        // shop.statuses gets a column even when it has no entry.
                        val count = (summary.counts[status] as Int?) ?: 0
                        // When no translation is found, the raw status string is shown as the
                        // label.
                        val label = Localizer.text(ShopReadModel.statusKey(status), arrayOf<Any?>(), translations) ?: status
                        // Only "needs_you" and "errands" get a colour, and only with a count above
                        // zero. Every other status, and any zero count, uses the default text
                        // colour (null).
                        val color: n2.s_2? = if (status == "needs_you" && count > 0) {
                            n2.s_2(palette.alert())
                        } else if (status == "errands" && count > 0) {
                            n2.s_2(palette.pending())
                        } else {
                            null
                        }
                        if (!(1.0f > 0.0)) {
                            a1.a_2.a("invalid weight; must be greater than zero")
                        }
                        val weight = z0.x0_2(1.0f, true)
                        // Each status gets its own column with weight 1, so the columns share the
                        // row width equally. Three statuses each get a third.
                        val statColumn = z0.s_2.a(z0.h_2.c, start, composer, 0)
                        val statHash = composer.T.hashCode()
                        val statLocals = composer.m()
                        val statMaterialized = g2.a_2.c(weight, composer)
                        val statFactory = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(statFactory)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(e3.h_2.f, statColumn, composer)
                        s1.q_2.F(e3.h_2.e, statLocals, composer)
                        s1.q_2.w(composer, statHash, e3.h_2.g)
                        s1.q_2.B(composer, e3.h_2.h)
                        s1.q_2.F(e3.h_2.d, statMaterialized, composer)
                        val countText = count.toString()
                        ComposeHelpers.titledMessage(countText, ParserStringViewPair.tabular(ParserStringViewPair.figure), null, PaperType.Ink, color, 0, 0, 0, null, true, null, composer,
                                805309440, 1508)
                        ComposeHelpers.titledMessage(label, ParserStringViewPair.caption, null, faint, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        composer.q(true)
                    }
                    composer.q(false)
                    composer.q(true)
                    val next = summary.next
                    // With no next item, only an empty group is opened, so no divider or line
                    // appears.
                    if (next == null) {
                        composer.b0(-527651607)
                    } else {
                        composer.b0(-527651606)
                        Widgets.divider(z0.b_2.H(modifier, 0.0f, 11f, 0.0f, 9f, 5), composer, 6, 0)
                        val nextWord = Localizer.text("shop.home.next", arrayOf<Any?>(), translations) ?: "Next"
                        val timing = shop.formatWhen(next.start, next.end, next.zone, translations)
                        // A null title is dropped, so the lead is just the "next" word. Example:
                        // "Next" and "Dinner" give "Next Dinner".
                        val lead = listOfNotNull(nextWord, next.title).joinToString(" ")
                        val time = next.time
                        // Parts are joined with " · ", and a blank time is left out of the middle
                        // part. Example: "Next Dinner", "7pm" plus timing "Fri", and place "Home"
                        // give "Next Dinner · 7pm Fri · Home".
                        val line = listOfNotNull(lead,
                                listOfNotNull(if (!time.isBlank()) time else null, timing).joinToString(" "),
                                next.place).joinToString(" \u00b7 ")
                        ComposeHelpers.titledMessage(line, ParserStringViewPair.caption, null, ink2, null, 1, 0, 0, null, true, null, composer, 805506048, 1492)
                    }
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.W()
                }
            }
            6 -> {
                val list = field0 as ShopListState
                val shop = field1 as ShopReadModel
                val onBack = field2 as () -> Unit
                val content = field3 as (Any?, Any?, Any?) -> Unit
                val composer = p1 as s1.p_2
                p2 as Int
                ShopScreens.section(list, shop, onBack, content, composer, s1.q_2.I(449))
            }
            7 -> {
                val session = field0 as Session?
                val people = field1 as List<*>
                val onHandTo = field2 as (Any?) -> Unit
                val shown = field3 as s1.u0_2
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // A null session draws nothing for this part, neither the row nor the buttons.
                    if (session != null) {
                        composer.b0(206731318)
                        val row = z0.i1_2.a(z0.h_2.i(12f), g2.c_2.s, composer, 54)
                        val hash = composer.T.hashCode()
                        val locals = composer.m()
                        val materialized = g2.a_2.c(modifier, composer)
                        val factory = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(factory)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(e3.h_2.f, row, composer)
                        s1.q_2.F(e3.h_2.e, locals, composer)
                        s1.q_2.w(composer, hash, e3.h_2.g)
                        s1.q_2.B(composer, e3.h_2.h)
                        s1.q_2.F(e3.h_2.d, materialized, composer)
                        val active = session.isActive()
                        val faint = PaperType.Faint
                        // "Hand to…" appears only for an active session with more than one person.
                        // With zero or one person there is no one to hand to.
                        if (active && people.size > 1) {
                            composer.b0(72873493)
                            val invalid = composer.g(onHandTo) or composer.i(session)
                            var onHand = composer.Q()
                            if (invalid || onHand === empty) {
                                onHand = HandOffAction(onHandTo, session, 0)
                                composer.k0(onHand)
                            }
                            Buttons.textButton("Hand to\u2026", onHand as () -> Unit, null, faint, null, composer, 3078, 20)
                        } else {
                            composer.b0(-3203669)
                        }
                        composer.q(false)
                        // Stop depends only on the session being active, not on how many people
                        // there are.
                        if (session.isActive()) {
                            composer.b0(73192421)
                            val invalid = composer.g(shown)
                            var onStop = composer.Q()
                            if (invalid || onStop === empty) {
                                onStop = StopAction(shown, 14)
                                composer.k0(onStop)
                            }
                            Buttons.textButton("Stop", onStop as () -> Unit, null, faint, null, composer, 3078, 20)
                        } else {
                            composer.b0(-3203669)
                        }
                        composer.q(false)
                        composer.q(true)
                    } else {
                        composer.b0(130895212)
                    }
                    composer.q(false)
                } else {
                    composer.W()
                }
            }
            8 -> {
                val onOpen = field0 as (Any?) -> Unit
                val member = field1 as Member
                val seed = field2 as AvatarSeed
                val tags = field3 as List<*>
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val fill = z0.b_2.o(modifier, 1.0f)
                    val invalid = composer.g(onOpen) or composer.g(member)
                    var onClick = composer.Q()
                    if (invalid || onClick === empty) {
                        onClick = ClickAction(onOpen, member, 1)
                        composer.k0(onClick)
                    }
                    val clickable = u0.m_2.k(15, onClick as () -> Unit, fill, null, false)
                    val gap = 12f
                    val padded = z0.b_2.F(clickable, 0.0f, gap, 1)
                    val centerVertically = g2.c_2.s
                    val row = z0.i1_2.a(z0.h_2.i(gap), centerVertically, composer, 54)
                    val hash = composer.T.hashCode()
                    val locals = composer.m()
                    val materialized = g2.a_2.c(padded, composer)
                    val factory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    val setPolicy = e3.h_2.f
                    s1.q_2.F(setPolicy, row, composer)
                    val setLocals = e3.h_2.e
                    s1.q_2.F(setLocals, locals, composer)
                    val setHash = e3.h_2.g
                    s1.q_2.w(composer, hash, setHash)
                    val setNode = e3.h_2.h
                    s1.q_2.B(composer, setNode)
                    val setModifier = e3.h_2.d
                    s1.q_2.F(setModifier, materialized, composer)
                    val avatar = AvatarSpec.from(seed)
                    Avatars.avatar(z0.b_2.K(modifier, 30f, 24f), avatar, null, null, composer, 6, 12)
                    if (!(1.0f > 0.0)) {
                        a1.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = z0.x0_2(1.0f, true)
                    val column = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnMaterialized = g2.a_2.c(weight, composer)
                    composer.e0()
                    // The column reuses the row's factory and the setter values captured above, so
                    // both nodes go through the same setters.
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setPolicy, column, composer)
                    s1.q_2.F(setLocals, columnLocals, composer)
                    s1.q_2.w(composer, columnHash, setHash)
                    s1.q_2.B(composer, setNode)
                    s1.q_2.F(setModifier, columnMaterialized, composer)
                    val name = member.name
                    ComposeHelpers.titledMessage(name, ParserStringViewPair.title, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    val empty0 = tags.isEmpty()
                    val faint = PaperType.Faint
                    // The tag caption appears only when tags is non-empty. Each b0 branch is
                    // closed by the matching q(false) that follows.
                    if (!empty0) {
                        composer.b0(-1622628242)
                        // Tags are joined with " · ". Example: ["Admin", "Away"] gives "Admin ·
                        // Away".
                        ComposeHelpers.titledMessage(tags.joinToString(" \u00b7 "), ParserStringViewPair.caption,
                                z0.b_2.H(modifier, 0.0f, 1f, 0.0f, 0.0f, 13), faint, null, 0, 0, 0, null, true, null, composer,
                                805309872, 1520)
                    } else {
                        composer.b0(-1665798346)
                    }
                    composer.q(false)
                    composer.q(true)
                    Buttons.icon(ButtonVariant.ChevronRight, null, 15f, faint, null, false, composer, 200070, 18)
                    composer.q(true)
                } else {
                    composer.W()
                }
            }
            9 -> {
                val palette = field0 as Palette
                val section = field1 as MenuSection
                val rows = field2 as List<*>
                val shown = field3 as s1.u0_2
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val shape = f1.e_2.a(22f)
                    // The outline is added only when palette.bordered is set. Otherwise the card
                    // keeps just its clipped surface fill.
                    val card = z0.b_2.F(u0.m_2.f(k2.f_2.b(z0.b_2.o(modifier, 1.0f), shape), palette.surface(), n2.x_2.b)
                            .d(if (palette.bordered) u0.m_2.h(modifier, 0.5f, palette.outline(), shape) else modifier), 0.0f, 14f, 1)
                    val column = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0)
                    val hash = composer.T.hashCode()
                    val locals = composer.m()
                    val materialized = g2.a_2.c(card, composer)
                    val factory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, column, composer)
                    s1.q_2.F(e3.h_2.e, locals, composer)
                    s1.q_2.w(composer, hash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, materialized, composer)
                    val sectionTitle = section.title
                    val caption = ParserStringViewPair.caption
                    val inset = 20f
                    ComposeHelpers.titledMessage(sectionTitle, caption, z0.b_2.E(modifier, inset, 6f), PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309872,
                            1520)
                    composer.b0(953951360)
                    rows.forEachIndexed { index, row ->
                        val entry = row as Pair<*, *>
                        val text = entry.first as String
                        val action = entry.second as () -> Unit
                        // Each row after the first gets a divider above it. A single row therefore
                        // has no divider, and an empty rows list draws just the section title.
                        if (index > 0) {
                            composer.b0(-7018216)
                            Widgets.divider(z0.b_2.F(modifier, 16f, 0.0f, 2), composer, 6, 0)
                        } else {
                            composer.b0(-228037145)
                        }
                        composer.q(false)
                        val rowModifier = z0.b_2.j(z0.b_2.o(modifier, 1.0f), Float.NaN, 46f)
                        // The click action is rebuilt only when `action` changes. It also captures
                        // `shown`, which this check does not compare.
                        val invalid = composer.g(action)
                        var onClick = composer.Q()
                        if (invalid || onClick === empty) {
                            onClick = RowClickAction(action, shown, 11)
                            composer.k0(onClick)
                        }
                        val padded = z0.b_2.E(u0.m_2.k(15, onClick as () -> Unit, rowModifier, null, false), inset, 12f)
                        val box = z0.n_2.d(g2.c_2.l, false)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.m()
                        val rowMaterialized = g2.a_2.c(padded, composer)
                        val rowFactory = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(rowFactory)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(e3.h_2.f, box, composer)
                        s1.q_2.F(e3.h_2.e, rowLocals, composer)
                        s1.q_2.w(composer, rowHash, e3.h_2.g)
                        s1.q_2.B(composer, e3.h_2.h)
                        s1.q_2.F(e3.h_2.d, rowMaterialized, composer)
                        val itemStyle = ParserStringViewPair.item
                        // Only the last row gets the alert colour, so whatever action sits at the
                        // end of rows is the one shown as the warning.
                        val color: n2.s_2? = if (index == rows.size - 1) {
                            n2.s_2(palette.alert())
                        } else {
                            null
                        }
                        ComposeHelpers.titledMessage(text, itemStyle, null, PaperType.Ink, color, 0, 0, 0, null, true, null, composer, 805309488, 1508)
                        composer.q(true)
                    }
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.W()
                }
            }
            10 -> {
                val name = field0 as String
                val component = field2 as AppComponent
                val onChange = field1 as (Any?) -> Unit
                val onDone = field3 as (Any?) -> Unit
                val composer = p1 as s1.p_2
                p2 as Int
                val flags = s1.q_2.I(1)
                Screens.nameField(name, component, onChange, onDone, g2.m_2.a, composer, flags)
            }
            11 -> {
                val title = field0 as String
                val choices = field1 as List<*>
                val selected = field2 as String
                val listModifier = field3 as g2.p_2
                val composer = p1 as s1.p_2
                p2 as Int
                Screens.choiceList(title, choices, selected, listModifier, composer, s1.q_2.I(1))
            }
            12 -> {
                val item = field0 as OfficeItem
                val component = field2 as AppComponent
                val onChange = field1 as (Any?) -> Unit
                val cardModifier = field3 as g2.p_2
                val composer = p1 as s1.p_2
                p2 as Int
                Screens.officeCard(item, component, onChange, cardModifier, composer, s1.q_2.I(1))
            }
            13 -> {
                val entry = field0 as Entry
                val component = field2 as AppComponent
                val onChange = field1 as (Any?) -> Unit
                val cardModifier = field3 as g2.p_2
                val composer = p1 as s1.p_2
                p2 as Int
                Screens.entryCard(entry, component, onChange, cardModifier, composer, s1.q_2.I(1))
            }
            14 -> {
                val card = field0 as OwnCard
                val scope = field1 as p9.u_2
                val wallet = field2 as WalletModel
                val state = field3 as s1.u0_2
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // The default card gets a plain statement instead of an action, so it is never
                    // offered "Make it the default".
                    if (card.isDefault) {
                        composer.b0(-1661334632)
                        ComposeHelpers.titledMessage("Quill pays with this one", ParserStringViewPair.action, null, PaperType.Ink2, null, 0, 0, 0, null, false,
                                null, composer, 3126, 2036)
                        composer.q(false)
                    } else {
                        composer.b0(-1661189676)
                        val style = ParserStringViewPair.action
                        // The button stays clickable only while WalletScreens.isBusy(state) is
                        // false, so a second request cannot start during a busy state.
                        val enabled = !WalletScreens.isBusy(state)
                        // The action is rebuilt when the scope, wallet or card changes, so a click
                        // never acts on a stale card.
                        val invalid = composer.i(scope) or composer.i(wallet) or composer.i(card)
                        var onClick = composer.Q()
                        if (invalid || onClick === empty) {
                            val action = ScreenAction(scope, state, wallet, card, 16)
                            composer.k0(action)
                            onClick = action
                        }
                        // Clicks go to the stored action through u0.m_2.k with `enabled`, so a
                        // disabled button ignores taps.
                        ComposeHelpers.titledMessage("Make it the default", style, u0.m_2.k(14, onClick as () -> Unit, modifier, null, enabled), PaperType.Ink,
                                null, 0, 0, 0, null, false, null, composer, 3126, 2032)
                        composer.q(false)
                    }
                } else {
                    composer.W()
                }
            }
            else -> {
                val scope = field1 as p9.u_2
                val wallet = field0 as WalletModel
                val limit = field2 as AutoPayLimit
                val shown = field3 as s1.u0_2
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    ComposeHelpers.titledMessage("Turn off this limit?", ParserStringViewPair.title, null, PaperType.Ink, null, 0, 0, 0, null, false, null,
                            composer, 3126, 2036)
                    z0.b_2.e(z0.b_2.t(modifier, 6f), composer)
                    ComposeHelpers.titledMessage("From now on, I'll ask you before each of these. What I've already paid stays below.",
                            ParserStringViewPair.body, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    z0.b_2.e(z0.b_2.t(modifier, 14f), composer)
                    // The turn-off action is rebuilt when the scope, wallet or limit changes, so
                    // it always acts on the limit being asked about.
                    val invalid = composer.i(scope) or composer.i(wallet) or composer.g(limit)
                    var onTurnOff = composer.Q()
                    if (invalid || onTurnOff === empty) {
                        onTurnOff = ScreenAction(scope, shown, wallet, limit, 18)
                        composer.k0(onTurnOff)
                    }
                    Buttons.drawPrimary("Turn off", onTurnOff as () -> Unit, null, 0.0f, false, false, composer, 6, 60)
                    z0.b_2.e(z0.b_2.t(modifier, 8f), composer)
                    var onCancel = composer.Q()
                    // Like the cancel in type 0, this is built once and keeps the first `shown` it
                    // captured.
                    if (onCancel === empty) {
                        onCancel = FlagStateSetter(shown, 15)
                        composer.k0(onCancel)
                    }
                    Buttons.drawSecondary("Cancel", onCancel as () -> Unit, null, 0.0f, false, false, composer, 54, 60)
                } else {
                    composer.W()
                }
            }
        }
        // Every branch returns Unit, so callers get nothing from the Any? result.
        return Unit
    }

    /**
     * The component goes into field2 and onChange into field1. This matches types 10, 12 and 13,
     * which read field1 as the callback and field2 as the component.
     */
    constructor(field0: Any?, component: AppComponent, onChange: Function1<*, *>, field3: Any?, marker: Int, type: Int) {
        this.type = type
        this.field0 = field0
        field2 = component
        field1 = onChange
        this.field3 = field3
    }

    /**
     * Callers must pass the fields in the order their type's branch casts them. A mismatch
     * surfaces only as a ClassCastException when invoke runs.
     */
    constructor(field0: Any?, field1: Any?, field2: Any?, field3: Any?, type: Int) {
        this.type = type
        this.field0 = field0
        this.field1 = field1
        this.field2 = field2
        this.field3 = field3
    }

    constructor(field0: Any?, field1: Any?, field2: Any?, field3: Any?, marker: Int, type: Int) {
        this.type = type
        this.field0 = field0
        this.field1 = field1
        this.field2 = field2
        this.field3 = field3
    }

    /**
     * Always type 4. The state goes into field3, where branch 4 reads it, not into field1.
     */
    constructor(boxModifier: g2.p_2, state: s1.u0_2, content: a2.j_2, sheet: SheetBody) {
        type = 4
        field0 = boxModifier
        field3 = state
        field1 = content
        field2 = sheet
    }
}
