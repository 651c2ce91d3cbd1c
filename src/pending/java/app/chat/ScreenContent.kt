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

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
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
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
/**
 * Draws one of the screen pieces selected by caseIndex. The three stored arguments mean something
 * different in each case, and each case casts them to the types it expects. Every constructor
 * stores them as thirdArg, firstArg and secondArg, so call sites must match the order of the
 * constructor they use.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
    val caseIndex: Int
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    // Always selects case 8; the passed index is ignored.
    constructor(firstArg: Function0<*>?, secondArg: Function0<*>?, thirdArg: Function0<*>?, index: Int) {
        this.caseIndex = 8
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * p1 is always cast first. Most cases treat it as Composer, but case 27 treats it as a Float. p2
     * is read only in the cases that cast it to Int. A stored argument of the wrong type, or null
     * where a non-null type is expected, makes the cast throw here. Every branch returns the same
     * Unit, so the result says nothing about which case ran.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val session = thirdArg as DictationSession
                val onStart = firstArg as Function0<*>
                val onResult = secondArg as Function0<*>
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                ComposeHelpers.DictationButton(session, onStart, onResult, Modifier, composer,
                    changed)
                return Unit
            }
            1 -> {
                val modifier = thirdArg as Modifier
                val text = firstArg as ProgressCardSpec
                val showHeader = secondArg as ComposableLambda
                val composer = p1 as Composer
                val changed = updateChangedFlags(385)
                ProgressCard.Render(modifier, text, showHeader, composer, changed)
                return Unit
            }
            2 -> {
                val item = thirdArg as ThreadItem
                val title = firstArg as String
                val padding = secondArg as Locale
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                ComposeWidgetHelpers.ThreadTitle(item, title, padding, composer, changed)
                return Unit
            }
            3 -> {
                val onStartedDocument = thirdArg as Attachment
                val item = firstArg as Function0<*>
                val onStart = secondArg as Function0<*>
                val onClick = p1 as Composer
                val changed = updateChangedFlags(1)
                com.google.android.gms.internal.auth.p0_2.c(onStartedDocument, item, onStart, onClick, changed)
                return Unit
            }
            4 -> {
                val item = thirdArg as Modifier
                val sizeState = firstArg as MutableState<*>
                val background = secondArg as ComposableLambda
                val container = p1 as Composer
                val scrollState = p2 as Int
                // Tests bit 0 of p2, and whether its low two bits equal 2. For example, p2 = 2
                // gives (0, false) and p2 = 3 gives (1, true). When the check fails, W() is the
                // only call made and nothing below it runs.
                if (container.shouldExecute((scrollState and 3) != 2, scrollState and 1)) {
                    var callback = container.rememberedValue()
                    // Built only when Q() returns the Composer.Empty marker. Otherwise the StateSetter
                    // stored through k0 earlier is reused, with no argument check.
                    if (callback === Composer.Empty) {
                        callback = StateSetter(sizeState, 19)
                        container.updateRememberedValue(callback)
                    }
                    val modifier = c3.y_2.k(item, callback as Function1<*, *>)
                    val donated = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val child = container.compositeKeyHashCode.hashCode()
                    val block = container.currentCompositionLocalMap
                    val optional = container.materializeModifier(modifier)
                    val gs = ComposeUiNode.Constructor
                    // This e0, the l or n0 choice on S, and the five s1.q_2 calls that follow
                    // appear in the same order for every block in this file. The matching q(true)
                    // comes after the block's content.
                    container.startReusableNode()
                    if (container.inserting) {
                        container.createNode(gs)
                    } else {
                        container.useNode()
                    }
                    ComposeRuntime.set(container, donated, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(container, block, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(container, child, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(container, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(container, optional, ComposeUiNode.SetModifier)
                    // The content lambda runs after the block setup and before q(true), so it is
                    // drawn inside the block.
                    background.invoke(container, 0)
                    container.endNode()
                } else {
                    container.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val selectedLanguage = thirdArg as AppLanguage
                val requester = firstArg as PermissionRequester
                val background = secondArg as MutableState<*>
                val space = p1 as Composer
                val scrollState = p2 as Int
                if (space.shouldExecute((scrollState and 3) != 2, scrollState and 1)) {
                    val helpers = Localizer.translate("Add file", selectedLanguage)
                    val field = space.changedInstance(requester)
                    var value = space.rememberedValue()
                    // A new FilePermissionRequester is built when i(requester) reports true or Q()
                    // returns the marker. Otherwise the stored one is passed on unchanged.
                    if (field || value === Composer.Empty) {
                        value = FilePermissionRequester(requester, background, 0)
                        space.updateRememberedValue(value)
                    }
                    val checked = ButtonVariant.Plus
                    ComposeHelpers.IconTextButton(checked, helpers, value as Function0<*>, null, 0.0F, 0.0F, false, space, 6, 248)
                } else {
                    space.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val format = thirdArg as BookFile
                val onPickText = firstArg as Function2<Any?, Any?, Any?>
                val state = secondArg as MutableState<Any?>
                val page = p1 as String
                val chapter = p2 as String
                // state is cleared before onPickText runs, so the callback already sees null in
                // state.
                state.setValue(null)
                val typeface = format.typeface()
                // A blank typeface falls back to "mono".
                onPickText.invoke(if (typeface.isBlank()) "mono" else typeface,
                    Quote(DispatchHelpers.joinWith(format.title, " \u00b7 ", page), chapter))
                return Unit
            }
            7 -> {
                val onTakePhoto = thirdArg as Function1<*, *>
                val bundle = firstArg as BookFile
                val modifier = secondArg as String
                val sheet = p1 as Composer
                val scrollState = p2 as Int
                if (sheet.shouldExecute((scrollState and 3) != 2, scrollState and 1)) {
                    val item = Modifier.fillMaxWidth(1.0F)
                    // Both checks always run, because `or` does not short-circuit. The
                    // CallbackAction is rebuilt if either onTakePhoto or bundle reports true, or
                    // if nothing is stored yet.
                    val field = sheet.changed(onTakePhoto) or sheet.changedInstance(bundle)
                    var value = sheet.rememberedValue()
                    if (field || value === Composer.Empty) {
                        value = CallbackAction(onTakePhoto, bundle, 0)
                        sheet.updateRememberedValue(value)
                    }
                    val onClick = ComposeHelpers.tappable(item, false, value as Function0<*>, 3)
                    val shape = onClick.padding(2.dp, 14.dp)
                    val container = Alignment.CenterVertically
                    val cr = rowMeasurePolicy(Arrangement.spacedBy(14.dp), container, sheet, 54)
                    val columnState = sheet.compositeKeyHashCode.hashCode()
                    val keyedItems = sheet.currentCompositionLocalMap
                    val parent2 = sheet.materializeModifier(shape)
                    val gs = ComposeUiNode.Constructor
                    // The outer row opened here is closed by the last of the three q calls at the
                    // end of this case.
                    sheet.startReusableNode()
                    if (sheet.inserting) {
                        sheet.createNode(gs)
                    } else {
                        sheet.useNode()
                    }
                    ComposeRuntime.set(sheet, cr, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(sheet, keyedItems, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(sheet, columnState, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(sheet, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(sheet, parent2, ComposeUiNode.SetModifier)
                    val label = ButtonVariant.FileDoc
                    val id = PaperType.Faint
                    AttachmentPicker.PaperIcon(label, null, 19, id, null, false, sheet, 200070, 18)
                    if (!(1.0F > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val accept = z0.x0_2(1.0F, true)
                    val detail = Alignment.Start
                    val activeAnswer = columnMeasurePolicy(Arrangement.spacedBy(2.dp), detail, sheet, 6)
                    val driver = sheet.compositeKeyHashCode.hashCode()
                    val parent3 = sheet.currentCompositionLocalMap
                    val parent4 = sheet.materializeModifier(accept)
                    // This inner column holds the title and the optional subtitle. It is closed by
                    // the second-to-last q(true).
                    sheet.startReusableNode()
                    if (sheet.inserting) {
                        sheet.createNode(gs)
                    } else {
                        sheet.useNode()
                    }
                    ComposeRuntime.set(sheet, activeAnswer, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(sheet, parent3, ComposeUiNode.SetResolvedCompositionLocals)
                    DispatchHelpers.applyKeyHash(driver, sheet, ComposeUiNode.SetCompositeKeyHash, sheet, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(sheet, parent4, ComposeUiNode.SetModifier)
                    val style = bundle.title
                    val upper = TextStyle.title
                    ComposeWidgetHelpers.Label(style, upper, null, PaperType.Ink, null, 1, 0, 0, null, true, null, sheet, 805506096, 1492)
                    // An empty modifier string draws the title line only. Any non-empty string
                    // adds a second faint subtitle line.
                    if (modifier.length > 0) {
                        // Both branches call b0, each with its own number, so the single q(false)
                        // after the if/else always follows a b0.
                        sheet.startReplaceGroup(913029764)
                        ComposeWidgetHelpers.Label(modifier, TextStyle.subtitle, null, id, null, 1, 0, 0, null, true, null, sheet, 805506096, 1492)
                    } else {
                        sheet.startReplaceGroup(897605559)
                    }
                    // Closes the b0 group, then the inner column, then the outer row, in that
                    // order.
                    sheet.endReplaceGroup()
                    sheet.endNode()
                    sheet.endNode()
                } else {
                    sheet.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val onSignOut = thirdArg as Function0<*>
                val onPasskeyDeleted = firstArg as Function0<*>
                val onDeletePasskeys = secondArg as Function0<*>
                val container = p1 as Composer
                ComposeWidgetHelpers.ActionsPanel(onPasskeyDeleted, onDeletePasskeys, onSignOut, container, updateChangedFlags(7))
                return Unit
            }
            9 -> {
                val uiState = thirdArg as CardState
                val outerModifier = firstArg as Function3<*, *, *, *>
                val strip = secondArg as Modifier
                val container = p1 as Composer
                val modifier = updateChangedFlags(1)
                CardComposablesKt.ShopCard(uiState, outerModifier, strip, container, modifier)
                return Unit
            }
            10 -> {
                val data = thirdArg as InkQrMatrix
                val qrImagePath = firstArg as String
                val amountLabel = secondArg as String
                val screenDensity = p1 as Composer
                val scrollState = p2 as Int
                if (screenDensity.shouldExecute((scrollState and 3) != 2, scrollState and 1)) {
                    val item = Modifier.fillMaxWidth(1.0F)
                    val donated = item.padding(20.dp, 22.dp)
                    val cr = Alignment.CenterHorizontally
                    val container = columnMeasurePolicy(Arrangement.Top, cr, screenDensity, 48)
                    val columnState = screenDensity.compositeKeyHashCode.hashCode()
                    val keyedItems = screenDensity.currentCompositionLocalMap
                    val parent = screenDensity.materializeModifier(donated)
                    val gs = ComposeUiNode.Constructor
                    screenDensity.startReusableNode()
                    if (screenDensity.inserting) {
                        screenDensity.createNode(gs)
                    } else {
                        screenDensity.useNode()
                    }
                    ComposeRuntime.set(screenDensity, container, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(screenDensity, keyedItems, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(screenDensity, columnState, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(screenDensity, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(screenDensity, parent, ComposeUiNode.SetModifier)
                    val container2 = Alignment.CenterVertically
                    val parent2 = rowMeasurePolicy(Arrangement.spacedBy(8.dp), container2, screenDensity, 54)
                    val driver = screenDensity.compositeKeyHashCode.hashCode()
                    val optional = screenDensity.currentCompositionLocalMap
                    val parent3 = screenDensity.materializeModifier(Modifier)
                    // The inner row holds the stroke icon and the "mono" label. It is closed by
                    // the first q(true) below, before the QR image is drawn in the outer column.
                    screenDensity.startReusableNode()
                    if (screenDensity.inserting) {
                        screenDensity.createNode(gs)
                    } else {
                        screenDensity.useNode()
                    }
                    ComposeRuntime.set(screenDensity, parent2, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(screenDensity, optional, ComposeUiNode.SetResolvedCompositionLocals)
                    DispatchHelpers.applyKeyHash(driver, screenDensity, ComposeUiNode.SetCompositeKeyHash, screenDensity, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(screenDensity, parent3, ComposeUiNode.SetModifier)
                    val icon = NibStroke.defaultStroke
                    AppUtilsKt.StrokeIcon(Modifier.size(9.dp, 22.dp), icon, null, null, screenDensity, 6, 12)
                    val fontFamily = TextStyle.monospaced(TextStyle.small)
                    val output = PaperType.Ink
                    ComposeWidgetHelpers.Label("mono", fontFamily, null, output, null, 0, 0, 0, null, true, null, screenDensity, 805309446, 1524)
                    // Closes the inner row only. The QR image and the two labels after it belong
                    // to the outer column.
                    screenDensity.endNode()
                    val instance = Modifier.padding(top = 18.dp).size(152.dp)
                    ComposeHelpers.QrImage(data, instance, screenDensity, 56)
                    ComposeWidgetHelpers.Label(qrImagePath, TextStyle.body, Modifier.padding(top = 16.dp), output, null, 0, 0, 3, null, true,
                        null, screenDensity, 805309824, 1392)
                    ComposeWidgetHelpers.Label(amountLabel, TextStyle.caption, Modifier.padding(top = 4.dp), PaperType.Faint, null, 0, 0, 3, null,
                        true, null, screenDensity, 805309824, 1392)
                    // Closes the outer column opened at the start of this case.
                    screenDensity.endNode()
                } else {
                    screenDensity.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val paper = thirdArg as BookPaperScheme
                val background = firstArg as BookPaperScheme
                val select = secondArg as PaperKind
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val modifier = Modifier.size(58.dp, 26.dp)
                    val corner = 5F
                    // The same corner of 5F is used for the clip and for the border, so the fill
                    // and the outline share one shape.
                    val strShape = ((modifier.clip(RoundedCornerShape(corner.dp))).background(DispatchHelpers.paperColor(paper, PaperType.Paper), RectangleShape)).border(Defaults.borderWidth.dp, background.colorFor(PaperType.Rule2).value(), RoundedCornerShape(corner.dp))
                    val idx = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val key = composer.T.hashCode()
                    val locale = composer.m()
                    val result = composer.materializeModifier(strShape)
                    val gs = ComposeUiNode.Constructor
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    ComposeRuntime.set(composer, idx, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, locale, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, key, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, result, ComposeUiNode.SetModifier)
                    // PaperKind.Stone shows "AA". Every other kind shows "Aa".
                    val label = if (select === PaperKind.Stone) "AA" else "Aa"
                    val style = TextStyle.display
                    val id = PaperType.Ink
                    ComposeWidgetHelpers.Label(label, style, null, id, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    composer.q(true)
                } else {
                    composer.W()
                }
                return Unit
            }
            12 -> {
                val bind = thirdArg as Palette2
                val helpers = firstArg as String
                val selectedLanguage = secondArg as AppLanguage
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val thickness = Modifier.fillMaxWidth(1.0F)
                    val container = thickness.padding(vertical = 12.dp)
                    val anchor = Alignment.CenterVertically
                    val field = rowMeasurePolicy(Arrangement.spacedBy(12.dp), anchor, composer, 54)
                    val handler = composer.T.hashCode()
                    val attr = composer.m()
                    val value = composer.materializeModifier(container)
                    val gs = ComposeUiNode.Constructor
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    ComposeRuntime.set(composer, field, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, attr, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, handler, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, value, ComposeUiNode.SetModifier)
                    val instance = NibStroke.of(bind)
                    val item = Modifier.size(30.dp, 24.dp)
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
                return Unit
            }
            13 -> {
                val events = thirdArg as List<*>
                val sessionId = firstArg as Function1<*, *>
                val sessionJob = secondArg as Modifier
                val item = p1 as Composer
                val changed = updateChangedFlags(1)
                AnswerViewsKt.EventList(events, sessionId, sessionJob, item, changed)
                return Unit
            }
            14 -> {
                val onRematch = thirdArg as InboundCard
                val onOpenMatches = firstArg as Function0<*>
                val item = secondArg as Modifier
                val container = p1 as Composer
                AnswerViewsKt.InboundCardView(onRematch, onOpenMatches, item, container, updateChangedFlags(1))
                return Unit
            }
            15 -> {
                val onRequestPermission = thirdArg as Attachment2
                val onPrimary = firstArg as Function0<*>
                val onSheetChange = secondArg as Function0<*>
                val sheetState = p1 as Composer
                AttachmentUtils.AttachmentRow(onRequestPermission, onPrimary, onSheetChange, sheetState, updateChangedFlags(1))
                return Unit
            }
            16 -> {
                val detail = thirdArg as String
                val adapter = secondArg as String
                val selectedLanguage = firstArg as Function0<*>
                val composer = p1 as Composer
                AnswerViewsKt.DetailRow(detail, adapter, selectedLanguage, composer, updateChangedFlags(385))
                return Unit
            }
            17 -> {
                val events = thirdArg as String
                val state = firstArg as List<*>
                val composer = secondArg as String
                val closeAction = p1 as Composer
                val changed = updateChangedFlags(1)
                AnswerViewsKt.ListSection(events, state, composer, Modifier, closeAction, changed)
                return Unit
            }
            18 -> {
                val bind = thirdArg as BookPaperScheme
                val my = firstArg as LocalMessage
                val selectedLanguage = secondArg as AppLanguage
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val model = 4F
                    val modifier = Modifier.fillMaxWidth(1.0F)
                    val field = modifier.padding(vertical = model.dp)
                    // This case opens three nested blocks: the outer row, the weighted column, and
                    // the sender row. All three are closed together by closeNodes at the end.
                    val list = rowMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Top, composer, 6)
                    val result = composer.T.hashCode()
                    val cache = composer.m()
                    val induction = composer.materializeModifier(field)
                    val gs = ComposeUiNode.Constructor
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    ComposeRuntime.set(composer, list, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, cache, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, result, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, induction, ComposeUiNode.SetModifier)
                    // A thin vertical bar in the Rule2 colour of bind, drawn before the quoted
                    // text.
                    z0.n_2.a((Modifier.width(1.5.dp).height(42.dp)).background(bind.colorFor(PaperType.Rule2).value(), RectangleShape), composer, 0)
                    if (!(1.0F > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val bounds = z0.x0_2(1.0F, true)
                    val variable = Arrangement.Top
                    val value = Alignment.Start
                    val critical = columnMeasurePolicy(variable, value, composer, 0)
                    val solver = composer.T.hashCode()
                    val errors = composer.m()
                    val local = composer.materializeModifier(bounds)
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    ComposeRuntime.set(composer, critical, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, errors, ComposeUiNode.SetResolvedCompositionLocals)
                    DispatchHelpers.applyKeyHash(solver, composer, ComposeUiNode.SetCompositeKeyHash, composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, local, ComposeUiNode.SetModifier)
                    // The message text is wrapped in curly double quotes. An empty text still
                    // shows the pair of quotes.
                    val owner = DispatchHelpers.surround("\u201c", my.text, "\u201d")
                    val head = TextStyle.quote
                    val field2 = PaperType.Ink
                    ComposeWidgetHelpers.Label(owner, head, null, field2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    z0.b_2.e(Modifier.height(3.dp), composer)
                    val window = Alignment.CenterVertically
                    val sep = rowMeasurePolicy(Arrangement.spacedBy(6.dp), window, composer, 54)
                    val scope = composer.T.hashCode()
                    val requestBuilder = composer.m()
                    val ct = composer.materializeModifier(Modifier)
                    composer.e0()
                    if (composer.S) {
                        composer.l(gs)
                    } else {
                        composer.n0()
                    }
                    ComposeRuntime.set(composer, sep, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, requestBuilder, ComposeUiNode.SetResolvedCompositionLocals)
                    DispatchHelpers.applyKeyHash(scope, composer, ComposeUiNode.SetCompositeKeyHash, composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, ct, ComposeUiNode.SetModifier)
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
                        z0.n_2.a(Modifier.size(5.dp).border(1.dp, bind.colorFor(faint).value(), CircleShape), composer, 0)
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
                return Unit
            }
            19 -> {
                val selectedLanguage = thirdArg as Matter
                val adapter = secondArg as String
                val background = firstArg as Function0<*>
                val sheetState = p1 as Composer
                AnswerViewsKt.MatterRow(selectedLanguage, adapter, background, sheetState, updateChangedFlags(1))
                return Unit
            }
            20 -> {
                val question = thirdArg as LocalAsk
                val onAnswer = firstArg as SyncManager
                val item = secondArg as Modifier
                val container = p1 as Composer
                AnswerViewsKt.LocalAskCard(question, onAnswer, item, container, updateChangedFlags(1))
                return Unit
            }
            21 -> {
                val onAnswer = thirdArg as ChoiceDeskItem
                val question = firstArg as SyncManager
                val item = secondArg as Modifier
                val container = p1 as Composer
                AnswerViewsKt.ChoiceCard(onAnswer, question, item, container, updateChangedFlags(1))
                return Unit
            }
            22 -> {
                val onChip = thirdArg as String
                val value = firstArg as SyncManager
                val chip = secondArg as Modifier
                val composer = p1 as Composer
                AnswerViewsKt.ChipRow(onChip, value, chip, composer, updateChangedFlags(385))
                return Unit
            }
            23 -> {
                val onRematch = thirdArg as Matter
                val currentSessionId = secondArg as SyncManager
                val onPassed = firstArg as Function0<*>
                val sheetState = p1 as Composer
                AnswerViewsKt.MatterActions(onRematch, currentSessionId, onPassed, sheetState, updateChangedFlags(1))
                return Unit
            }
            24 -> {
                val takeover = thirdArg as TakeoverSession
                val model = firstArg as UiState
                val item = secondArg as Modifier
                val container = p1 as Composer
                AnswerViewsKt.TakeoverPanel(takeover, model, item, container, updateChangedFlags(385))
                return Unit
            }
            25 -> {
                val onClose = thirdArg as WebTakeoverView
                val onStatus = firstArg as Function1<*, *>
                val view = secondArg as Modifier
                val openClosure = p1 as Composer
                AnswerViewsKt.TakeoverWebView(onClose, onStatus, view, openClosure, updateChangedFlags(385))
                return Unit
            }
            26 -> {
                val threads = thirdArg as List<*>
                val title = firstArg as String
                val modifier = secondArg as Modifier
                val composer = p1 as Composer
                LongSparseCleaner.ThreadList(threads, title, modifier, composer, updateChangedFlags(7))
                return Unit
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
                return Unit
            }
            else -> {
                // Runs for caseIndex 28 and for any other value not listed above.
                val scope = thirdArg as CoroutineScope
                val walletRepository = firstArg as WalletRepository
                val showError = secondArg as MutableState<*>
                val showError2 = p1 as Composer
                val changed = p2 as Int
                if (showError2.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val heading = TextStyle.heading
                    val ink = PaperType.Ink
                    ComposeWidgetHelpers.Label("Stop all auto-pay?", heading, null, ink, null, 0, 0, 0, null, false, null, showError2, 3126, 2036)
                    z0.b_2.e(Modifier.height(6.dp), showError2)
                    ComposeWidgetHelpers.Label("Every limit is frozen, anything waiting in Link is cancelled, and the card is disconnected.", TextStyle.label, null, PaperType.Faint, null, 0, 0, 0, null, false, null, showError2, 3126, 2036)
                    z0.b_2.e(Modifier.height(14.dp), showError2)
                    // Both checks always run. The FlagStateSetter is rebuilt when either scope or
                    // walletRepository reports true, or when nothing is stored yet.
                    val value = showError2.changedInstance(scope) or showError2.changedInstance(walletRepository)
                    var key = showError2.rememberedValue()
                    if (value || key === Composer.Empty) {
                        key = FlagStateSetter(scope, showError, walletRepository, 2)
                        showError2.updateRememberedValue(key)
                    }
                    AttachmentPicker.PrimaryButton("Stop all", key as Function0<*>, null, 0.0F, false, false, showError2, 6, 60)
                    z0.b_2.e(Modifier.height(8.dp), showError2)
                    // The Cancel action is built only when Q() returns the marker. After that the
                    // stored ResetAndLaunchAction is reused, even if showError changes.
                    var cancelKey = showError2.rememberedValue()
                    if (cancelKey === Composer.Empty) {
                        cancelKey = ResetAndLaunchAction(showError, 16)
                        showError2.updateRememberedValue(cancelKey)
                    }
                    AttachmentPicker.SecondaryButton("Cancel", cancelKey as Function0<*>, null, 0.0F, false, false, showError2, 54, 60)
                } else {
                    showError2.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * The parameters arrive in the order third, second, first. firstArg must be an Function0<Any?> or null,
     * and the fourth Int is ignored.
     */
    constructor(thirdArg: Any?, secondArg: Any?, firstArg: Function0<*>?, unused: Int, caseIndex: Int) {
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
