package app.chat

import app.actions3.InboundCard
import app.actions3.ThreadItem
import app.agent.ComposeHelpers
import app.call.ui.AppUtilsKt
import app.cards.ProgressCardSpec
import app.actions2.CommonUtils
import app.compose.widget.ComposeWidgetHelpers
import app.dispatch.DispatchHelpers
import app.dispatch.StateSetter
import app.files2.BookFile
import app.files2.CallbackAction
import app.files2.FilePermissionRequester
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model.Matter
import app.model.Quote
import app.model2.LocalAsk
import app.model2.TakeoverSession
import app.model2.UiState
import app.model2.WebTakeoverView
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.ButtonVariant
import app.paint.Defaults
import app.paint.Localizer
import app.paint.NibStroke
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.Palette2
import app.paint.TextStyle
import app.permission.PermissionRequester
import app.shop.CardComposablesKt
import app.shop.CardState
import app.shop.InkQrMatrix
import app.ui.AnswerViewsKt
import app.ui.AttachmentUtils
import app.ui.compose.ProgressCard
import java.util.Locale
import wallet.FlagStateSetter
import wallet.ResetAndLaunchAction
import wallet.WalletRepository

/**
 * Draws one of the screen pieces selected by caseIndex. The three stored arguments mean something
 * different in each case, and each case casts them to the types it expects. Every constructor
 * stores them as thirdArg, firstArg and secondArg, so call sites must match the order of the
 * constructor they use.
 */
class ScreenContent : e9.p_2<Any?, Any?, Any?> {
    val caseIndex: Int
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    // Always selects case 8; the passed index is ignored.
    constructor(firstArg: e9.a_2<*>?, secondArg: e9.a_2<*>?, thirdArg: e9.a_2<*>?, index: Int) {
        this.caseIndex = 8
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * p1 is always cast first. Most cases treat it as s1.p_2, but case 27 treats it as a Float. p2
     * is read only in the cases that cast it to Int. A stored argument of the wrong type, or null
     * where a non-null type is expected, makes the cast throw here. Every branch returns the same
     * q8.w_2.a, so the result says nothing about which case ran.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val session = thirdArg as DictationSession
                val onStart = firstArg as e9.a_2<*>
                val onResult = secondArg as e9.a_2<*>
                val composer = p1 as s1.p_2
                val changed = s1.q_2.I(1)
                ComposeHelpers.DictationButton(session, onStart, onResult, g2.m_2.a, composer,
                    changed)
                return q8.w_2.a
            }
            1 -> {
                val modifier = thirdArg as g2.p_2
                val text = firstArg as ProgressCardSpec
                val showHeader = secondArg as a2.j_2
                val composer = p1 as s1.p_2
                val changed = s1.q_2.I(385)
                ProgressCard.Render(modifier, text, showHeader, composer, changed)
                return q8.w_2.a
            }
            2 -> {
                val item = thirdArg as ThreadItem
                val title = firstArg as String
                val padding = secondArg as Locale
                val composer = p1 as s1.p_2
                val changed = s1.q_2.I(1)
                ComposeWidgetHelpers.ThreadTitle(item, title, padding, composer, changed)
                return q8.w_2.a
            }
            3 -> {
                val onStartedDocument = thirdArg as Attachment
                val item = firstArg as e9.a_2<*>
                val onStart = secondArg as e9.a_2<*>
                val onClick = p1 as s1.p_2
                val changed = s1.q_2.I(1)
                com.google.android.gms.internal.auth.p0_2.c(onStartedDocument, item, onStart, onClick, changed)
                return q8.w_2.a
            }
            4 -> {
                val item = thirdArg as g2.p_2
                val sizeState = firstArg as s1.u0_2<*>
                val background = secondArg as a2.j_2
                val container = p1 as s1.p_2
                val scrollState = p2 as Int
                // Tests bit 0 of p2, and whether its low two bits equal 2. For example, p2 = 2
                // gives (0, false) and p2 = 3 gives (1, true). When the check fails, W() is the
                // only call made and nothing below it runs.
                if (container.T(scrollState and 1, (scrollState and 3) != 2)) {
                    var callback = container.Q()
                    // Built only when Q() returns the s1.l_2.a marker. Otherwise the StateSetter
                    // stored through k0 earlier is reused, with no argument check.
                    if (callback === s1.l_2.a) {
                        callback = StateSetter(sizeState, 19)
                        container.k0(callback)
                    }
                    val modifier = c3.y_2.k(item, callback as e9.l_2<*, *>)
                    val donated = z0.n_2.d(g2.c_2.i, true)
                    val child = container.T.hashCode()
                    val block = container.m()
                    val optional = g2.a_2.c(modifier, container)
                    val gs = e3.h_2.b
                    // This e0, the l or n0 choice on S, and the five s1.q_2 calls that follow
                    // appear in the same order for every block in this file. The matching q(true)
                    // comes after the block's content.
                    container.e0()
                    if (container.S) {
                        container.l(gs)
                    } else {
                        container.n0()
                    }
                    s1.q_2.F(e3.h_2.f, donated, container)
                    s1.q_2.F(e3.h_2.e, block, container)
                    s1.q_2.w(container, child, e3.h_2.g)
                    s1.q_2.B(container, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, optional, container)
                    // The content lambda runs after the block setup and before q(true), so it is
                    // drawn inside the block.
                    background.invoke(container, 0)
                    container.q(true)
                } else {
                    container.W()
                }
                return q8.w_2.a
            }
            5 -> {
                val selectedLanguage = thirdArg as AppLanguage
                val requester = firstArg as PermissionRequester
                val background = secondArg as s1.u0_2<*>
                val space = p1 as s1.p_2
                val scrollState = p2 as Int
                if (space.T(scrollState and 1, (scrollState and 3) != 2)) {
                    val helpers = Localizer.translate("Add file", selectedLanguage)
                    val field = space.i(requester)
                    var value = space.Q()
                    // A new FilePermissionRequester is built when i(requester) reports true or Q()
                    // returns the marker. Otherwise the stored one is passed on unchanged.
                    if (field || value === s1.l_2.a) {
                        value = FilePermissionRequester(requester, background, 0)
                        space.k0(value)
                    }
                    val checked = ButtonVariant.Plus
                    ComposeHelpers.IconTextButton(checked, helpers, value as e9.a_2<*>, null, 0.0F, 0.0F, false, space, 6, 248)
                } else {
                    space.W()
                }
                return q8.w_2.a
            }
            6 -> {
                val format = thirdArg as BookFile
                val onPickText = firstArg as e9.p_2<Any?, Any?, Any?>
                val state = secondArg as s1.u0_2<Any?>
                val page = p1 as String
                val chapter = p2 as String
                // state is cleared before onPickText runs, so the callback already sees null in
                // state.
                state.setValue(null)
                val typeface = format.typeface()
                // A blank typeface falls back to "mono".
                onPickText.invoke(if (m9.n_2.v0(typeface)) "mono" else typeface,
                    Quote(DispatchHelpers.joinWith(format.title, " \u00b7 ", page), chapter))
                return q8.w_2.a
            }
            7 -> {
                val onTakePhoto = thirdArg as e9.l_2<*, *>
                val bundle = firstArg as BookFile
                val modifier = secondArg as String
                val sheet = p1 as s1.p_2
                val scrollState = p2 as Int
                if (sheet.T(scrollState and 1, (scrollState and 3) != 2)) {
                    val item = z0.b_2.o(g2.m_2.a, 1.0F)
                    // Both checks always run, because `or` does not short-circuit. The
                    // CallbackAction is rebuilt if either onTakePhoto or bundle reports true, or
                    // if nothing is stored yet.
                    val field = sheet.g(onTakePhoto) or sheet.i(bundle)
                    var value = sheet.Q()
                    if (field || value === s1.l_2.a) {
                        value = CallbackAction(onTakePhoto, bundle, 0)
                        sheet.k0(value)
                    }
                    val onClick = ComposeHelpers.tappable(item, false, value as e9.a_2<*>, 3)
                    val shape = z0.b_2.E(onClick, 2F, 14F)
                    val container = g2.c_2.s
                    val cr = z0.i1_2.a(z0.h_2.i(14F), container, sheet, 54)
                    val columnState = sheet.T.hashCode()
                    val keyedItems = sheet.m()
                    val parent2 = g2.a_2.c(shape, sheet)
                    val gs = e3.h_2.b
                    // The outer row opened here is closed by the last of the three q calls at the
                    // end of this case.
                    sheet.e0()
                    if (sheet.S) {
                        sheet.l(gs)
                    } else {
                        sheet.n0()
                    }
                    s1.q_2.F(e3.h_2.f, cr, sheet)
                    s1.q_2.F(e3.h_2.e, keyedItems, sheet)
                    s1.q_2.w(sheet, columnState, e3.h_2.g)
                    s1.q_2.B(sheet, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, parent2, sheet)
                    val label = ButtonVariant.FileDoc
                    val id = PaperType.Faint
                    AttachmentPicker.PaperIcon(label, null, 19, id, null, false, sheet, 200070, 18)
                    if (!(1.0F > 0.0)) {
                        a1.a_2.a("invalid weight; must be greater than zero")
                    }
                    val accept = z0.x0_2(1.0F, true)
                    val detail = g2.c_2.u
                    val activeAnswer = z0.s_2.a(z0.h_2.i(2F), detail, sheet, 6)
                    val driver = sheet.T.hashCode()
                    val parent3 = sheet.m()
                    val parent4 = g2.a_2.c(accept, sheet)
                    // This inner column holds the title and the optional subtitle. It is closed by
                    // the second-to-last q(true).
                    sheet.e0()
                    if (sheet.S) {
                        sheet.l(gs)
                    } else {
                        sheet.n0()
                    }
                    s1.q_2.F(e3.h_2.f, activeAnswer, sheet)
                    s1.q_2.F(e3.h_2.e, parent3, sheet)
                    DispatchHelpers.applyKeyHash(driver, sheet, e3.h_2.g, sheet, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, parent4, sheet)
                    val style = bundle.title
                    val upper = TextStyle.title
                    ComposeWidgetHelpers.Label(style, upper, null, PaperType.Ink, null, 1, 0, 0, null, true, null, sheet, 805506096, 1492)
                    // An empty modifier string draws the title line only. Any non-empty string
                    // adds a second faint subtitle line.
                    if (modifier.length > 0) {
                        // Both branches call b0, each with its own number, so the single q(false)
                        // after the if/else always follows a b0.
                        sheet.b0(913029764)
                        ComposeWidgetHelpers.Label(modifier, TextStyle.subtitle, null, id, null, 1, 0, 0, null, true, null, sheet, 805506096, 1492)
                    } else {
                        sheet.b0(897605559)
                    }
                    // Closes the b0 group, then the inner column, then the outer row, in that
                    // order.
                    sheet.q(false)
                    sheet.q(true)
                    sheet.q(true)
                } else {
                    sheet.W()
                }
                return q8.w_2.a
            }
            8 -> {
                val onSignOut = thirdArg as e9.a_2<*>
                val onPasskeyDeleted = firstArg as e9.a_2<*>
                val onDeletePasskeys = secondArg as e9.a_2<*>
                val container = p1 as s1.p_2
                ComposeWidgetHelpers.ActionsPanel(onPasskeyDeleted, onDeletePasskeys, onSignOut, container, s1.q_2.I(7))
                return q8.w_2.a
            }
            9 -> {
                val uiState = thirdArg as CardState
                val outerModifier = firstArg as e9.q_2<*, *, *, *>
                val strip = secondArg as g2.p_2
                val container = p1 as s1.p_2
                val modifier = s1.q_2.I(1)
                CardComposablesKt.ShopCard(uiState, outerModifier, strip, container, modifier)
                return q8.w_2.a
            }
            10 -> {
                val data = thirdArg as InkQrMatrix
                val qrImagePath = firstArg as String
                val amountLabel = secondArg as String
                val screenDensity = p1 as s1.p_2
                val scrollState = p2 as Int
                if (screenDensity.T(scrollState and 1, (scrollState and 3) != 2)) {
                    val item = z0.b_2.o(g2.m_2.a, 1.0F)
                    val donated = z0.b_2.E(item, 20F, 22F)
                    val cr = g2.c_2.v
                    val container = z0.s_2.a(z0.h_2.c, cr, screenDensity, 48)
                    val columnState = screenDensity.T.hashCode()
                    val keyedItems = screenDensity.m()
                    val parent = g2.a_2.c(donated, screenDensity)
                    val gs = e3.h_2.b
                    screenDensity.e0()
                    if (screenDensity.S) {
                        screenDensity.l(gs)
                    } else {
                        screenDensity.n0()
                    }
                    s1.q_2.F(e3.h_2.f, container, screenDensity)
                    s1.q_2.F(e3.h_2.e, keyedItems, screenDensity)
                    s1.q_2.w(screenDensity, columnState, e3.h_2.g)
                    s1.q_2.B(screenDensity, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, parent, screenDensity)
                    val container2 = g2.c_2.s
                    val parent2 = z0.i1_2.a(z0.h_2.i(8F), container2, screenDensity, 54)
                    val driver = screenDensity.T.hashCode()
                    val optional = screenDensity.m()
                    val parent3 = g2.a_2.c(g2.m_2.a, screenDensity)
                    // The inner row holds the stroke icon and the "mono" label. It is closed by
                    // the first q(true) below, before the QR image is drawn in the outer column.
                    screenDensity.e0()
                    if (screenDensity.S) {
                        screenDensity.l(gs)
                    } else {
                        screenDensity.n0()
                    }
                    s1.q_2.F(e3.h_2.f, parent2, screenDensity)
                    s1.q_2.F(e3.h_2.e, optional, screenDensity)
                    DispatchHelpers.applyKeyHash(driver, screenDensity, e3.h_2.g, screenDensity, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, parent3, screenDensity)
                    val icon = NibStroke.defaultStroke
                    AppUtilsKt.StrokeIcon(z0.b_2.K(g2.m_2.a, 9F, 22F), icon, null, null, screenDensity, 6, 12)
                    val fontFamily = TextStyle.monospaced(TextStyle.small)
                    val output = PaperType.Ink
                    ComposeWidgetHelpers.Label("mono", fontFamily, null, output, null, 0, 0, 0, null, true, null, screenDensity, 805309446, 1524)
                    // Closes the inner row only. The QR image and the two labels after it belong
                    // to the outer column.
                    screenDensity.q(true)
                    val instance = z0.b_2.J(z0.b_2.H(g2.m_2.a, 0.0F, 18F, 0.0F, 0.0F, 13), 152F)
                    ComposeHelpers.QrImage(data, instance, screenDensity, 56)
                    ComposeWidgetHelpers.Label(qrImagePath, TextStyle.body, z0.b_2.H(g2.m_2.a, 0.0F, 16F, 0.0F, 0.0F, 13), output, null, 0, 0, 3, null, true,
                        null, screenDensity, 805309824, 1392)
                    ComposeWidgetHelpers.Label(amountLabel, TextStyle.caption, z0.b_2.H(g2.m_2.a, 0.0F, 4F, 0.0F, 0.0F, 13), PaperType.Faint, null, 0, 0, 3, null,
                        true, null, screenDensity, 805309824, 1392)
                    // Closes the outer column opened at the start of this case.
                    screenDensity.q(true)
                } else {
                    screenDensity.W()
                }
                return q8.w_2.a
            }
            11 -> {
                val paper = thirdArg as BookPaperScheme
                val background = firstArg as BookPaperScheme
                val select = secondArg as PaperKind
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val modifier = z0.b_2.K(g2.m_2.a, 58F, 26F)
                    val corner = 5F
                    // The same corner of 5F is used for the clip and for the border, so the fill
                    // and the outline share one shape.
                    val strShape = u0.m_2.h(
                        u0.m_2.f(k2.f_2.b(modifier, f1.e_2.a(corner)), DispatchHelpers.paperColor(paper, PaperType.Paper), n2.x_2.b),
                        Defaults.borderWidth, background.colorFor(PaperType.Rule2).value(), f1.e_2.a(corner))
                    val idx = z0.n_2.d(g2.c_2.m, false)
                    val key = composer.T.hashCode()
                    val locale = composer.m()
                    val result = g2.a_2.c(strShape, composer)
                    val gs = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, idx, composer)
                    s1.q_2.F(e3.h_2.e, locale, composer)
                    s1.q_2.w(composer, key, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, result, composer)
                    // PaperKind.Stone shows "AA". Every other kind shows "Aa".
                    val label = if (select === PaperKind.Stone) "AA" else "Aa"
                    val style = TextStyle.display
                    val id = PaperType.Ink
                    ComposeWidgetHelpers.Label(label, style, null, id, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    composer.q(true)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            12 -> {
                val bind = thirdArg as Palette2
                val helpers = firstArg as String
                val selectedLanguage = secondArg as AppLanguage
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val thickness = z0.b_2.o(g2.m_2.a, 1.0F)
                    val container = z0.b_2.F(thickness, 0.0F, 12F, 1)
                    val anchor = g2.c_2.s
                    val field = z0.i1_2.a(z0.h_2.i(12F), anchor, composer, 54)
                    val handler = composer.T.hashCode()
                    val attr = composer.m()
                    val value = g2.a_2.c(container, composer)
                    val gs = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, field, composer)
                    s1.q_2.F(e3.h_2.e, attr, composer)
                    s1.q_2.w(composer, handler, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, value, composer)
                    val instance = NibStroke.of(bind)
                    val item = z0.b_2.K(g2.m_2.a, 30F, 24F)
                    AppUtilsKt.StrokeIcon(item, instance, null, null, composer, 6, 12)
                    // helpers is the single argument for the one %@ in the pattern.
                    val text = Localizer.format("Let %@ go", arrayOf<Any?>(helpers), selectedLanguage)
                    val style = TextStyle.heading
                    val id = PaperType.Ink
                    ComposeWidgetHelpers.Label(text, style, null, id, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    composer.q(true)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            13 -> {
                val events = thirdArg as List<*>
                val sessionId = firstArg as e9.l_2<*, *>
                val sessionJob = secondArg as g2.p_2
                val item = p1 as s1.p_2
                val changed = s1.q_2.I(1)
                AnswerViewsKt.EventList(events, sessionId, sessionJob, item, changed)
                return q8.w_2.a
            }
            14 -> {
                val onRematch = thirdArg as InboundCard
                val onOpenMatches = firstArg as e9.a_2<*>
                val item = secondArg as g2.p_2
                val container = p1 as s1.p_2
                AnswerViewsKt.InboundCardView(onRematch, onOpenMatches, item, container, s1.q_2.I(1))
                return q8.w_2.a
            }
            15 -> {
                val onRequestPermission = thirdArg as Attachment2
                val onPrimary = firstArg as e9.a_2<*>
                val onSheetChange = secondArg as e9.a_2<*>
                val sheetState = p1 as s1.p_2
                AttachmentUtils.AttachmentRow(onRequestPermission, onPrimary, onSheetChange, sheetState, s1.q_2.I(1))
                return q8.w_2.a
            }
            16 -> {
                val detail = thirdArg as String
                val adapter = secondArg as String
                val selectedLanguage = firstArg as e9.a_2<*>
                val composer = p1 as s1.p_2
                AnswerViewsKt.DetailRow(detail, adapter, selectedLanguage, composer, s1.q_2.I(385))
                return q8.w_2.a
            }
            17 -> {
                val events = thirdArg as String
                val state = firstArg as List<*>
                val composer = secondArg as String
                val closeAction = p1 as s1.p_2
                val changed = s1.q_2.I(1)
                AnswerViewsKt.ListSection(events, state, composer, g2.m_2.a, closeAction, changed)
                return q8.w_2.a
            }
            18 -> {
                val bind = thirdArg as BookPaperScheme
                val my = firstArg as LocalMessage
                val selectedLanguage = secondArg as AppLanguage
                val composer = p1 as s1.p_2
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val model = 4F
                    val modifier = z0.b_2.o(g2.m_2.a, 1.0F)
                    val field = z0.b_2.F(modifier, 0.0F, model, 1)
                    // This case opens three nested blocks: the outer row, the weighted column, and
                    // the sender row. All three are closed together by closeNodes at the end.
                    val list = z0.i1_2.a(z0.h_2.i(12F), g2.c_2.r, composer, 6)
                    val result = composer.T.hashCode()
                    val cache = composer.m()
                    val induction = g2.a_2.c(field, composer)
                    val gs = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, list, composer)
                    s1.q_2.F(e3.h_2.e, cache, composer)
                    s1.q_2.w(composer, result, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, induction, composer)
                    // A thin vertical bar in the Rule2 colour of bind, drawn before the quoted
                    // text.
                    z0.n_2.a(u0.m_2.f(z0.b_2.t(z0.b_2.P(g2.m_2.a, 1.5F), 42F), bind.colorFor(PaperType.Rule2).value(), n2.x_2.b), composer, 0)
                    if (!(1.0F > 0.0)) {
                        a1.a_2.a("invalid weight; must be greater than zero")
                    }
                    val bounds = z0.x0_2(1.0F, true)
                    val variable = z0.h_2.c
                    val value = g2.c_2.u
                    val critical = z0.s_2.a(variable, value, composer, 0)
                    val solver = composer.T.hashCode()
                    val errors = composer.m()
                    val local = g2.a_2.c(bounds, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, critical, composer)
                    s1.q_2.F(e3.h_2.e, errors, composer)
                    DispatchHelpers.applyKeyHash(solver, composer, e3.h_2.g, composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, local, composer)
                    // The message text is wrapped in curly double quotes. An empty text still
                    // shows the pair of quotes.
                    val owner = DispatchHelpers.surround("\u201c", my.text, "\u201d")
                    val head = TextStyle.quote
                    val field2 = PaperType.Ink
                    ComposeWidgetHelpers.Label(owner, head, null, field2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    z0.b_2.e(z0.b_2.t(g2.m_2.a, 3F), composer)
                    val window = g2.c_2.s
                    val sep = z0.i1_2.a(z0.h_2.i(6F), window, composer, 54)
                    val scope = composer.T.hashCode()
                    val requestBuilder = composer.m()
                    val ct = g2.a_2.c(g2.m_2.a, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, sep, composer)
                    s1.q_2.F(e3.h_2.e, requestBuilder, composer)
                    DispatchHelpers.applyKeyHash(scope, composer, e3.h_2.g, composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, ct, composer)
                    val senderLabel = my.senderLabel
                    // A null senderLabel shows the translated "Me". Any other value, including an
                    // empty one, is formatted into "You · %@".
                    val displayName = if (senderLabel != null) {
                        Localizer.format("You \u00b7 %@", arrayOf<Any?>(senderLabel), selectedLanguage)
                    } else {
                        Localizer.translate("Me", selectedLanguage)
                    }
                    val md = TextStyle.label
                    val faint = PaperType.Faint
                    ComposeWidgetHelpers.Label(displayName, md, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    // A small 5F mark in the faint colour is drawn only when flagged is set. Both
                    // branches open with b0, so the q(false) below always has one to close.
                    if (my.flagged) {
                        composer.b0(-1818532209)
                        z0.n_2.a(u0.m_2.h(z0.b_2.J(g2.m_2.a, 5F), 1F, bind.colorFor(faint).value(), f1.e_2.a), composer, 0)
                    } else {
                        composer.b0(-1876798011)
                    }
                    composer.q(false)
                    // The three trues close the sender row, the weighted column and the outer row
                    // opened above.
                    CommonUtils.closeNodes(composer, true, true, true)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            19 -> {
                val selectedLanguage = thirdArg as Matter
                val adapter = secondArg as String
                val background = firstArg as e9.a_2<*>
                val sheetState = p1 as s1.p_2
                AnswerViewsKt.MatterRow(selectedLanguage, adapter, background, sheetState, s1.q_2.I(1))
                return q8.w_2.a
            }
            20 -> {
                val question = thirdArg as LocalAsk
                val onAnswer = firstArg as ChatRepository
                val item = secondArg as g2.p_2
                val container = p1 as s1.p_2
                AnswerViewsKt.LocalAskCard(question, onAnswer, item, container, s1.q_2.I(1))
                return q8.w_2.a
            }
            21 -> {
                val onAnswer = thirdArg as ChoiceDeskItem
                val question = firstArg as ChatRepository
                val item = secondArg as g2.p_2
                val container = p1 as s1.p_2
                AnswerViewsKt.ChoiceCard(onAnswer, question, item, container, s1.q_2.I(1))
                return q8.w_2.a
            }
            22 -> {
                val onChip = thirdArg as String
                val value = firstArg as ChatRepository
                val chip = secondArg as g2.p_2
                val composer = p1 as s1.p_2
                AnswerViewsKt.ChipRow(onChip, value, chip, composer, s1.q_2.I(385))
                return q8.w_2.a
            }
            23 -> {
                val onRematch = thirdArg as Matter
                val currentSessionId = secondArg as ChatRepository
                val onPassed = firstArg as e9.a_2<*>
                val sheetState = p1 as s1.p_2
                AnswerViewsKt.MatterActions(onRematch, currentSessionId, onPassed, sheetState, s1.q_2.I(1))
                return q8.w_2.a
            }
            24 -> {
                val takeover = thirdArg as TakeoverSession
                val model = firstArg as UiState
                val item = secondArg as g2.p_2
                val container = p1 as s1.p_2
                AnswerViewsKt.TakeoverPanel(takeover, model, item, container, s1.q_2.I(385))
                return q8.w_2.a
            }
            25 -> {
                val onClose = thirdArg as WebTakeoverView
                val onStatus = firstArg as e9.l_2<*, *>
                val view = secondArg as g2.p_2
                val openClosure = p1 as s1.p_2
                AnswerViewsKt.TakeoverWebView(onClose, onStatus, view, openClosure, s1.q_2.I(385))
                return q8.w_2.a
            }
            26 -> {
                val threads = thirdArg as List<*>
                val title = firstArg as String
                val modifier = secondArg as g2.p_2
                val composer = p1 as s1.p_2
                LongSparseCleaner.ThreadList(threads, title, modifier, composer, s1.q_2.I(7))
                return q8.w_2.a
            }
            27 -> {
                val dx = thirdArg as kotlin.jvm.internal.s_2
                val density = firstArg as w0.i2_2
                val delta = secondArg as w0.g2_2
                val raw = p1 as Float
                // raw is taken relative to the total already held in dx.i, so only the new part is
                // passed on. For example, with dx.i = 10 and raw = 25, the value handed to d is
                // 15.
                val consumed = density.h(density.d(raw - dx.i))
                val velocity = delta.a
                val current = density.g(velocity.c(velocity.k, consumed, 1))
                val applied = density.d(current)
                // dx.i keeps a running total. Each call adds only what came back from d, which may
                // differ from raw - dx.i.
                dx.i += applied
                return q8.w_2.a
            }
            else -> {
                // Runs for caseIndex 28 and for any other value not listed above.
                val scope = thirdArg as p9.u_2
                val walletRepository = firstArg as WalletRepository
                val showError = secondArg as s1.u0_2<*>
                val showError2 = p1 as s1.p_2
                val changed = p2 as Int
                if (showError2.T(changed and 1, (changed and 3) != 2)) {
                    val heading = TextStyle.heading
                    val ink = PaperType.Ink
                    ComposeWidgetHelpers.Label("Stop all auto-pay?", heading, null, ink, null, 0, 0, 0, null, false, null, showError2, 3126, 2036)
                    z0.b_2.e(z0.b_2.t(g2.m_2.a, 6F), showError2)
                    ComposeWidgetHelpers.Label("Every limit is frozen, anything waiting in Link is cancelled, and the card is disconnected.", TextStyle.label, null, PaperType.Faint, null, 0, 0, 0, null, false, null, showError2, 3126, 2036)
                    z0.b_2.e(z0.b_2.t(g2.m_2.a, 14F), showError2)
                    // Both checks always run. The FlagStateSetter is rebuilt when either scope or
                    // walletRepository reports true, or when nothing is stored yet.
                    val value = showError2.i(scope) or showError2.i(walletRepository)
                    var key = showError2.Q()
                    if (value || key === s1.l_2.a) {
                        key = FlagStateSetter(scope, showError, walletRepository, 2)
                        showError2.k0(key)
                    }
                    AttachmentPicker.PrimaryButton("Stop all", key as e9.a_2<*>, null, 0.0F, false, false, showError2, 6, 60)
                    z0.b_2.e(z0.b_2.t(g2.m_2.a, 8F), showError2)
                    // The Cancel action is built only when Q() returns the marker. After that the
                    // stored ResetAndLaunchAction is reused, even if showError changes.
                    var cancelKey = showError2.Q()
                    if (cancelKey === s1.l_2.a) {
                        cancelKey = ResetAndLaunchAction(showError, 16)
                        showError2.k0(cancelKey)
                    }
                    AttachmentPicker.SecondaryButton("Cancel", cancelKey as e9.a_2<*>, null, 0.0F, false, false, showError2, 54, 60)
                } else {
                    showError2.W()
                }
                return q8.w_2.a
            }
        }
    }

    /**
     * The parameters arrive in the order third, second, first. firstArg must be an e9.a_2 or null,
     * and the fourth Int is ignored.
     */
    constructor(thirdArg: Any?, secondArg: Any?, firstArg: e9.a_2<*>?, unused: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.firstArg = firstArg
    }

    /**
     * The parameters arrive in the order third, first, second, followed by the case to run.
     */
    constructor(thirdArg: Any?, firstArg: Any?, secondArg: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.thirdArg = thirdArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Same order as the four-argument constructor. The extra Int before caseIndex is ignored.
     */
    constructor(thirdArg: Any?, firstArg: Any?, secondArg: Any?, unused: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.thirdArg = thirdArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }
}
