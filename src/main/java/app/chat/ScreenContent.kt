/*
 * Implements a single two-argument function object that uses caseIndex to pick one of many
 * branches, and three stored arguments whose types differ by branch. Most branches cast p1 to a
 * Composer. They then either pass the stored values to a composable through composed, or, with p2
 * as the changed-flags Int, build layout nodes by hand. A hand-built node goes through a fixed
 * sequence: the shouldExecute check, the node's measure policy, composition locals, key hash and
 * modifier, then its children, then the node's end. Branches that store callbacks read and write
 * the Composer's remembered slots in a fixed order, so a later recomposition finds each value in
 * the same slot. Case 6 takes two Strings instead of a Composer and turns a picked page into a
 * Quote.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chat

import app.actions3.InboundCard
import app.actions3.ThreadItem
import app.agent.ComposeHelpers
import app.compose.widget.ComposeHelpers as WidgetHelpers
import app.office.AgentLinkSheet
import app.paint.NibStrokeCompanion
import app.theme.PaperDefaults
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import app.dispatch.DispatchHelpers
import app.dispatch.StateSetter
import app.files2.BookFile
import app.files2.CallbackAction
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
import app.paint.Localizer
import app.paint.NibStroke
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.Palette2
import app.paint.TextStyle
import app.shop.ListingState
import app.compose.widget.ComposeWidgetHelpers
import app.files2.PermissionRequester
import androidx.activity.compose.ManagedActivityResultLauncher
import app.files2.SetStateAction
import app.shop.InkQrMatrix
import app.ui.AttachmentUtils
import java.util.Locale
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
/**
 * Acts as a (p1, p2) function whose behaviour is fixed at construction: caseIndex chooses the
 * branch, and the three stored values become that branch's inputs. The same field can hold a
 * lambda in one case and a Modifier or a String in another, so each branch must receive values of
 * exactly the types it casts to.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
    /**
     * Set once by a constructor and never changed. Values 0 to 27 reach their own branch, 1 and 27
     * share one branch, and any other value, negative ones included, runs the else branch.
     */
    val caseIndex: Int
    /**
     * Untyped on purpose: each branch casts firstArg, secondArg and thirdArg to its own types, and
     * a branch may read them in any order (case 8 reads thirdArg first).
     */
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
        // The casts at the top of each branch run before any UI work. A wrong stored type
        // therefore throws ClassCastException before the branch has started or emitted a node.
        when (caseIndex) {
            0 -> {
                // Casting Function0<*> to () -> Unit below is unchecked because of generic
                // erasure, so any zero-argument function passes the cast whatever it returns.
                val session = thirdArg as DictationSession
                val onStart = firstArg as Function0<*>
                val onResult = secondArg as Function0<*>
                val composer = p1 as Composer
                // Passes the bare Modifier companion, so DictationStatus receives no extra size,
                // padding or click behaviour from this branch.
                composed(composer) { WidgetHelpers.DictationStatus(session, onStart as () -> Unit, onResult as () -> Unit,
                    Modifier) }
                return Unit
            }
            1, 27 -> {
                // The restart of foundation's private CoreTextFieldRootBox (1) and a scroll lambda over foundation's
                // internal scrolling logic (27): Java/Kotlin can't reach them; their lines wait in ScreenContent.2.kt.
                throw UnsupportedOperationException("ScreenContent case $caseIndex: a library internal")
            }
            2 -> {
                // The stored values are passed to ThreadTitle unchanged, in the order thirdArg,
                // firstArg, secondArg.
                val item = thirdArg as ThreadItem
                val title = firstArg as String
                val padding = secondArg as Locale
                val composer = p1 as Composer
                composed(composer) { ComposeWidgetHelpers.ThreadTitle(item, title, padding) }
                return Unit
            }
            3 -> {
                val onStartedDocument = thirdArg as DraftAttachment
                val item = firstArg as Function0<*>
                val onStart = secondArg as Function0<*>
                val onClick = p1 as Composer
                // Both stored lambdas are cast to () -> Unit before the call, and thirdArg must be
                // a DraftAttachment.
                composed(onClick) { com.google.android.gms.internal.auth.p0_2.c(onStartedDocument, item as () -> Unit, onStart as () -> Unit) }
                return Unit
            }
            4 -> {
                val item = thirdArg as Modifier
                val sizeState = firstArg as MutableState<*>
                val background = secondArg as ComposableLambda
                val container = p1 as Composer
                val scrollState = p2 as Int
                // Example: changed = 2 gives (2 and 3) = 2, so the first argument is false and the
                // composer may skip this body; changed = 0 or 3 gives true, so the body runs. When
                // it does not run, skipToGroupEnd keeps the slot table aligned.
                if (container.shouldExecute((scrollState and 3) != 2, scrollState and 1)) {
                    var callback = container.rememberedValue()
                    // Built only when Q() returns the Composer.Empty marker. Otherwise the StateSetter
                    // stored through k0 earlier is reused, with no argument check.
                    if (callback === Composer.Empty) {
                        // The remembered callback becomes the onGloballyPositioned listener below,
                        // so it is fed the box's layout coordinates after each placement.
                        callback = StateSetter(sizeState, 19)
                        container.updateRememberedValue(callback)
                    }
                    val modifier = item.onGloballyPositioned(callback as (LayoutCoordinates) -> Unit)
                    // A Box policy aligned to the top start; the true argument makes the child
                    // inherit the box's minimum constraints.
                    val donated = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    // The key hash and the local map are read before startReusableNode, so they
                    // describe the enclosing group rather than the new node.
                    val child = container.compositeKeyHashCode.hashCode()
                    val block = container.currentCompositionLocalMap
                    val optional = container.materialize(modifier)
                    val gs = ComposeUiNode.Constructor
                    // A node must be opened before its properties are set: createNode on first
                    // composition, useNode when an existing node is being reused. It is closed
                    // again by endNode.
                    container.startReusableNode()
                    if (container.inserting) {
                        container.createNode(gs)
                    } else {
                        container.useNode()
                    }
                    // The measure policy, locals, key hash and modifier are applied in this order,
                    // and the modifier comes last after the deactivation check.
                    ComposeRuntime.set(container, donated, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(container, block, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(container, child, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(container, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(container, optional, ComposeUiNode.SetModifier)
                    // The stored composable lambda becomes the box content. It is called inside
                    // the open node with changed flags 0, so whatever it emits becomes the node's
                    // children.
                    background.invoke(container, 0)
                    container.endNode()
                } else {
                    container.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val selectedLanguage = thirdArg as AppLanguage
                val requester = firstArg as ManagedActivityResultLauncher<Array<String>, *>
                val background = secondArg as MutableState<*>
                val space = p1 as Composer
                val scrollState = p2 as Int
                if (space.shouldExecute((scrollState and 3) != 2, scrollState and 1)) {
                    // The label text is the "Add file" string translated for the selected
                    // language.
                    val helpers = Localizer.translate("Add file", emptyArray(), selectedLanguage)
                    val field = space.changedInstance(requester)
                    var value = space.rememberedValue()
                    // The PermissionRequester is rebuilt only when the launcher instance changes
                    // or nothing is stored yet. A change to the MutableState alone does not
                    // rebuild it.
                    if (field || value === Composer.Empty) {
                        value = PermissionRequester(requester, background, 0)
                        space.updateRememberedValue(value)
                    }
                    val checked = ButtonVariant.Plus
                    // Renders the status label with the Plus variant; tapping it invokes the
                    // remembered PermissionRequester.
                    composed(space) { WidgetHelpers.statusLabel(checked, helpers, value as () -> Unit) }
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
                // The state is cleared before the callback runs, so the callback already sees the
                // null value.
                state.value = null
                val typeface = format.author
                // A blank typeface falls back to "mono".
                onPickText.invoke(if (typeface.isBlank()) "mono" else typeface,
                    Quote(format.fileDisplayName + " \u00b7 " + page, chapter))
                return Unit
            }
            7 -> {
                val onTakePhoto = thirdArg as (Any?) -> Any?
                val bundle = firstArg as BookFile
                val modifier = secondArg as String
                val sheet = p1 as Composer
                val scrollState = p2 as Int
                if (sheet.shouldExecute((scrollState and 3) != 2, scrollState and 1)) {
                    val item = Modifier.fillMaxWidth(1.0F)
                    // The CallbackAction is rebuilt when onTakePhoto compares unequal to the
                    // previous value or bundle is a different instance. Both checks run, because a
                    // non-short-circuit or is used.
                    val field = sheet.changed(onTakePhoto) or sheet.changedInstance(bundle)
                    var value = sheet.rememberedValue()
                    if (field || value === Composer.Empty) {
                        value = CallbackAction(onTakePhoto, bundle, 0)
                        sheet.updateRememberedValue(value)
                    }
                    // clickable is applied before padding, so the 2dp horizontal and 14dp vertical
                    // padding lie inside the tappable area across the full width.
                    val onClick = item.clickable(onClick = value as () -> Unit)
                    val shape = onClick.padding(2.dp, 14.dp)
                    val container = Alignment.CenterVertically
                    // The outer row spaces its children 14dp apart and centres them vertically.
                    val cr = composedPolicy(sheet) { rowMeasurePolicy(Arrangement.spacedBy(14.dp), container) }
                    val columnState = sheet.compositeKeyHashCode.hashCode()
                    val keyedItems = sheet.currentCompositionLocalMap
                    val parent2 = sheet.materialize(shape)
                    val gs = ComposeUiNode.Constructor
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
                    // The document icon is drawn first in the row at size 19, in the Faint colour.
                    composed(sheet) { AttachmentPicker.icon(label, null, 19f, id, null, false) }
                    if (!(1.0F > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill true makes the column take all row width left after
                    // the icon.
                    val accept = LayoutWeightElement(1.0F, true)
                    val detail = Alignment.Start
                    val activeAnswer = composedPolicy(sheet) { columnMeasurePolicy(Arrangement.spacedBy(2.dp), detail) }
                    val driver = sheet.compositeKeyHashCode.hashCode()
                    val parent3 = sheet.currentCompositionLocalMap
                    val parent4 = sheet.materialize(accept)
                    sheet.startReusableNode()
                    if (sheet.inserting) {
                        sheet.createNode(gs)
                    } else {
                        sheet.useNode()
                    }
                    ComposeRuntime.set(sheet, activeAnswer, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(sheet, parent3, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.setKeyHash(driver, sheet, ComposeUiNode.SetCompositeKeyHash, sheet, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(sheet, parent4, ComposeUiNode.SetModifier)
                    val style = bundle.fileDisplayName
                    val upper = TextStyle.title
                    // The file's display name is drawn as the title line in Ink inside the column.
                    AgentLinkSheet.drawTextLabelJava(style, upper, null, PaperType.Ink, null, 1, 0, 0, null, true, null, sheet, 805506096, 1492)
                    // The subtitle is drawn only for a non-empty string. The two branches open
                    // replace groups with different keys, so switching between them replaces the
                    // group content instead of mismatching slots, and the single endReplaceGroup
                    // closes whichever group was opened.
                    if (modifier.length > 0) {
                        sheet.startReplaceGroup(913029764)
                        AgentLinkSheet.drawTextLabelJava(modifier, TextStyle.subtitle, null, id, null, 1, 0, 0, null, true, null, sheet, 805506096, 1492)
                    } else {
                        sheet.startReplaceGroup(897605559)
                    }
                    sheet.endReplaceGroup()
                    // The first endNode closes the column and the second closes the outer row;
                    // together they balance the two startReusableNode calls in this branch.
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
                // Passes firstArg, secondArg, thirdArg to ActionsPanel in that order. With the
                // first constructor these are its first, second and third lambda parameters.
                composed(container) { ComposeWidgetHelpers.ActionsPanel(onPasskeyDeleted as () -> Unit, onDeletePasskeys as () -> Unit, onSignOut as () -> Unit) }
                return Unit
            }
            9 -> {
                val uiState = thirdArg as ListingState
                val outerModifier = firstArg as Function3<*, *, *, *>
                val strip = secondArg as Modifier
                val container = p1 as Composer
                // firstArg is cast to a three-parameter callback taking the ListingState and two
                // Strings, the second of which may be null.
                composed(container) { app.shop.ShopCard(uiState, outerModifier as (ListingState, String, String?) -> Unit, strip) }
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
                    // Builds the outer column: full width, padded 20dp horizontally and 22dp
                    // vertically, with its children centred horizontally and stacked from the top.
                    val container = composedPolicy(screenDensity) { columnMeasurePolicy(Arrangement.Top, cr) }
                    val columnState = screenDensity.compositeKeyHashCode.hashCode()
                    val keyedItems = screenDensity.currentCompositionLocalMap
                    val parent = screenDensity.materialize(donated)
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
                    // An inner row with 8dp spacing holds the stroke icon and the monospaced
                    // label; it is opened inside the column.
                    val parent2 = composedPolicy(screenDensity) { rowMeasurePolicy(Arrangement.spacedBy(8.dp), container2) }
                    val driver = screenDensity.compositeKeyHashCode.hashCode()
                    val optional = screenDensity.currentCompositionLocalMap
                    val parent3 = screenDensity.materialize(Modifier)
                    screenDensity.startReusableNode()
                    if (screenDensity.inserting) {
                        screenDensity.createNode(gs)
                    } else {
                        screenDensity.useNode()
                    }
                    ComposeRuntime.set(screenDensity, parent2, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(screenDensity, optional, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.setKeyHash(driver, screenDensity, ComposeUiNode.SetCompositeKeyHash, screenDensity, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(screenDensity, parent3, ComposeUiNode.SetModifier)
                    val icon = NibStroke.Default
                    composed(screenDensity) { app.call.ui.StrokeIcon(Modifier.size(9.dp, 22.dp), icon, null, null) }
                    val fontFamily = TextStyle.monospaced(TextStyle.small)
                    val output = PaperType.Ink
                    AgentLinkSheet.drawTextLabelJava("mono", fontFamily, null, output, null, 0, 0, 0, null, true, null, screenDensity, 805309446, 1524)
                    // Closes only the inner row, so the QR image and the two text lines that
                    // follow are placed as column children.
                    screenDensity.endNode()
                    // The top padding is applied before the size, so the QR image gets 18dp of
                    // space above it and is itself 152dp square.
                    val instance = Modifier.padding(top = 18.dp).size(152.dp)
                    composed(screenDensity) { ComposeHelpers.QrImage(data, instance) }
                    // The qrImagePath string is drawn as body text below the image, and
                    // amountLabel follows in caption style in the Faint colour.
                    AgentLinkSheet.drawTextLabelJava(qrImagePath, TextStyle.body, Modifier.padding(top = 16.dp), output, null, 0, 0, 3, null, true,
                        null, screenDensity, 805309824, 1392)
                    AgentLinkSheet.drawTextLabelJava(amountLabel, TextStyle.caption, Modifier.padding(top = 4.dp), PaperType.Faint, null, 0, 0, 3, null,
                        true, null, screenDensity, 805309824, 1392)
                    // Closes the outer column opened at the start of this branch.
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
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val modifier = Modifier.size(58.dp, 26.dp)
                    val corner = 5F
                    // The modifier order matters. The 5dp rounded clip comes before the
                    // background, so the fill follows the corners, and the border is drawn with
                    // the same radius. The fill colour comes from thirdArg's scheme and the border
                    // colour from firstArg's scheme.
                    val strShape = ((modifier.clip(RoundedCornerShape(corner.dp))).background(paper.color(PaperType.Paper), RectangleShape)).border(PaperDefaults.borderWidth, background.color(PaperType.Rule2), RoundedCornerShape(corner.dp))
                    val idx = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val key = composer.compositeKeyHashCode.hashCode()
                    val locale = composer.currentCompositionLocalMap
                    val result = composer.materialize(strShape)
                    val gs = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(gs)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, idx, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, locale, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, key, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, result, ComposeUiNode.SetModifier)
                    // The Stone kind shows "AA"; every other kind shows "Aa".
                    val label = if (select === PaperKind.Stone) "AA" else "Aa"
                    val style = TextStyle.display
                    val id = PaperType.Ink
                    AgentLinkSheet.drawTextLabelJava(label, style, null, id, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val bind = thirdArg as Palette2
                val helpers = firstArg as String
                val selectedLanguage = secondArg as AppLanguage
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val thickness = Modifier.fillMaxWidth(1.0F)
                    val container = thickness.padding(vertical = 12.dp)
                    val anchor = Alignment.CenterVertically
                    // A full-width row with 12dp vertical padding that places the icon and the
                    // heading 12dp apart, centred vertically.
                    val field = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(12.dp), anchor) }
                    val handler = composer.compositeKeyHashCode.hashCode()
                    val attr = composer.currentCompositionLocalMap
                    val value = composer.materialize(container)
                    val gs = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(gs)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, field, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, attr, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, handler, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, value, ComposeUiNode.SetModifier)
                    // The icon's stroke comes from the palette's outline through
                    // NibStrokeCompanion, and it is drawn at 30 by 24dp.
                    val instance = NibStrokeCompanion.fromOutline(bind)
                    val item = Modifier.size(30.dp, 24.dp)
                    composed(composer) { app.call.ui.StrokeIcon(item, instance, null, null) }
                    // The firstArg string replaces the %@ placeholder in the localized "Let %@ go"
                    // text, which is drawn as a heading.
                    val text = Localizer.format("Let %@ go", arrayOf<Any?>(helpers), selectedLanguage)
                    val style = TextStyle.heading
                    val id = PaperType.Ink
                    AgentLinkSheet.drawTextLabelJava(text, style, null, id, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val events = thirdArg as List<*>
                val sessionId = firstArg as Function1<*, *>
                val sessionJob = secondArg as Modifier
                val item = p1 as Composer
                // firstArg is cast to a one-argument callback and passed with the event list and
                // secondArg's Modifier.
                composed(item) { app.ui.EventList(events, sessionId as (Any?) -> Unit, sessionJob) }
                return Unit
            }
            14 -> {
                val onRematch = thirdArg as InboundCard
                val onOpenMatches = firstArg as Function0<*>
                val item = secondArg as Modifier
                val container = p1 as Composer
                composed(container) { app.ui.InboundCardView(onRematch, onOpenMatches as () -> Unit, item) }
                return Unit
            }
            15 -> {
                val onRequestPermission = thirdArg as app.actions3.MailAttachment
                val onPrimary = firstArg as Function0<*>
                val onSheetChange = secondArg as Function0<*>
                val sheetState = p1 as Composer
                composed(sheetState) { AttachmentUtils.AttachmentRow(onRequestPermission, onPrimary as () -> Unit, onSheetChange as () -> Unit) }
                return Unit
            }
            16 -> {
                val detail = thirdArg as String
                val adapter = secondArg as String
                val selectedLanguage = firstArg as Function0<*>
                val composer = p1 as Composer
                // The two strings come from thirdArg and secondArg, and the callback from
                // firstArg.
                composed(composer) { app.ui.DetailRow(detail, adapter, selectedLanguage as () -> Unit) }
                return Unit
            }
            17 -> {
                val events = thirdArg as String
                val state = firstArg as List<*>
                val composer = secondArg as String
                val closeAction = p1 as Composer
                // ListSection receives thirdArg's String, firstArg's list and secondArg's String
                // in that order, with the bare Modifier.
                composed(closeAction) { app.ui.ListSection(events, state, composer, Modifier) }
                return Unit
            }
            18 -> {
                val bind = thirdArg as BookPaperScheme
                val my = firstArg as LocalMessage
                val selectedLanguage = secondArg as AppLanguage
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val model = 4F
                    val modifier = Modifier.fillMaxWidth(1.0F)
                    // The outer row spans the full width with 4dp vertical padding and top-aligns
                    // its children 12dp apart.
                    val field = modifier.padding(vertical = model.dp)
                    val list = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Top) }
                    val result = composer.compositeKeyHashCode.hashCode()
                    val cache = composer.currentCompositionLocalMap
                    val induction = composer.materialize(field)
                    val gs = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(gs)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, list, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, cache, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, result, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, induction, ComposeUiNode.SetModifier)
                    // Draws a thin vertical bar, 1.5dp wide and 42dp tall, in the scheme's Rule2
                    // colour, to the left of the message column.
                    app.actions2.ScreenHelpers.box((Modifier.width(1.5.dp).height(42.dp)).background(bind.color(PaperType.Rule2), RectangleShape), composer, 0)
                    if (!(1.0F > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val bounds = LayoutWeightElement(1.0F, true)
                    val variable = Arrangement.Top
                    val value = Alignment.Start
                    val critical = composedPolicy(composer) { columnMeasurePolicy(variable, value) }
                    val solver = composer.compositeKeyHashCode.hashCode()
                    val errors = composer.currentCompositionLocalMap
                    val local = composer.materialize(bounds)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(gs)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, critical, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, errors, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.setKeyHash(solver, composer, ComposeUiNode.SetCompositeKeyHash, composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, local, ComposeUiNode.SetModifier)
                    // The message text is wrapped in curly quotes, for example hello becomes
                    // “hello”.
                    val owner = "\u201c" + my.text + "\u201d"
                    val head = TextStyle.quote
                    val field2 = PaperType.Ink
                    AgentLinkSheet.drawTextLabelJava(owner, head, null, field2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    // Adds 3dp between the quoted text and the sender row beneath it.
                    app.actions2.ScreenHelpers.spacer(Modifier.height(3.dp), composer)
                    val window = Alignment.CenterVertically
                    val sep = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(6.dp), window) }
                    val scope = composer.compositeKeyHashCode.hashCode()
                    val requestBuilder = composer.currentCompositionLocalMap
                    val ct = composer.materialize(Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(gs)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, sep, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, requestBuilder, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.setKeyHash(scope, composer, ComposeUiNode.SetCompositeKeyHash, composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, ct, ComposeUiNode.SetModifier)
                    val senderLabel = my.senderLabel
                    // Example: senderLabel "Desk" gives the localized form of "You · Desk"; a null
                    // senderLabel gives the translated "Me".
                    val displayName = if (senderLabel != null) {
                        Localizer.format("You \u00b7 %@", arrayOf<Any?>(senderLabel), selectedLanguage)
                    } else {
                        Localizer.translate("Me", emptyArray(), selectedLanguage)
                    }
                    val md = TextStyle.label
                    val faint = PaperType.Faint
                    AgentLinkSheet.drawTextLabelJava(displayName, md, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    // A flagged message adds a 5dp circle outlined 1dp in the Faint colour. The
                    // distinct replace-group keys keep the flagged and unflagged layouts in
                    // separate groups.
                    if (my.flagged) {
                        composer.startReplaceGroup(-1818532209)
                        app.actions2.ScreenHelpers.box(Modifier.size(5.dp).border(1.dp, bind.color(faint), CircleShape), composer, 0)
                    } else {
                        composer.startReplaceGroup(-1876798011)
                    }
                    composer.endReplaceGroup()
                    // Ends the three open nodes, innermost first: the sender row, the message
                    // column, then the outer row.
                    closeNodes(composer, true, true, true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val selectedLanguage = thirdArg as Matter
                val adapter = secondArg as String
                val background = firstArg as Function0<*>
                val sheetState = p1 as Composer
                // Passes the Matter from thirdArg, the String from secondArg and the callback from
                // firstArg.
                composed(sheetState) { app.ui.MatterRow(selectedLanguage, adapter, background as () -> Unit) }
                return Unit
            }
            20 -> {
                val question = thirdArg as LocalAsk
                val onAnswer = firstArg as SyncManager
                val item = secondArg as Modifier
                val container = p1 as Composer
                // The SyncManager from firstArg is passed as the card's second argument, between
                // the question and the Modifier.
                composed(container) { app.ui.LocalAskCard(question, onAnswer, item) }
                return Unit
            }
            21 -> {
                val onAnswer = thirdArg as Choice
                val question = firstArg as SyncManager
                val item = secondArg as Modifier
                val container = p1 as Composer
                // Same argument order as the previous branch, with thirdArg as a Choice instead of
                // a LocalAsk.
                composed(container) { app.ui.ChoiceCard(onAnswer, question, item) }
                return Unit
            }
            22 -> {
                val onChip = thirdArg as String
                val value = firstArg as SyncManager
                val chip = secondArg as Modifier
                val composer = p1 as Composer
                composed(composer) { app.ui.ChipRow(onChip, value, chip) }
                return Unit
            }
            23 -> {
                val onRematch = thirdArg as Matter
                val currentSessionId = secondArg as SyncManager
                val onPassed = firstArg as Function0<*>
                val sheetState = p1 as Composer
                // The SyncManager here comes from secondArg and the callback from firstArg, the
                // reverse of the positions used in cases 20 to 22.
                composed(sheetState) { app.ui.MatterActions(onRematch, currentSessionId, onPassed as () -> Unit) }
                return Unit
            }
            24 -> {
                val takeover = thirdArg as TakeoverSession
                val model = firstArg as UiState
                val item = secondArg as Modifier
                val container = p1 as Composer
                composed(container) { app.ui.TakeoverPanel(takeover, model, item) }
                return Unit
            }
            25 -> {
                val onClose = thirdArg as WebTakeoverView
                val onStatus = firstArg as Function1<*, *>
                val view = secondArg as Modifier
                val openClosure = p1 as Composer
                // firstArg is cast to a String callback and passed with thirdArg's view and
                // secondArg's Modifier.
                composed(openClosure) { app.ui.TakeoverWebView(onClose, onStatus as (String) -> Unit, view) }
                return Unit
            }
            26 -> {
                val threads = thirdArg as List<*>
                val title = firstArg as String
                val modifier = secondArg as Modifier
                val composer = p1 as Composer
                composed(composer) { LongSparseCleaner.ThreadList(threads, title, modifier) }
                return Unit
            }
            else -> {
                // Reached by every caseIndex not matched above, including 28 and any negative
                // value. The body draws a heading, an explanation, and a primary and a secondary
                // button separated by spacers.
                val scope = thirdArg as CoroutineScope
                val walletRepository = firstArg as WalletRepository
                val showError = secondArg as MutableState<*>
                val showError2 = p1 as Composer
                val changed = p2 as Int
                if (showError2.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val heading = TextStyle.heading
                    val ink = PaperType.Ink
                    AgentLinkSheet.drawTextLabelJava("Stop all auto-pay?", heading, null, ink, null, 0, 0, 0, null, false, null, showError2, 3126, 2036)
                    app.actions2.ScreenHelpers.spacer(Modifier.height(6.dp), showError2)
                    AgentLinkSheet.drawTextLabelJava("Every limit is frozen, anything waiting in Link is cancelled, and the card is disconnected.", TextStyle.label, null, PaperType.Faint, null, 0, 0, 0, null, false, null, showError2, 3126, 2036)
                    app.actions2.ScreenHelpers.spacer(Modifier.height(14.dp), showError2)
                    // The reset action is rebuilt when either the scope or the repository is a
                    // different instance, so the button always acts on the current pair. The
                    // MutableState is not part of that check.
                    val value = showError2.changedInstance(scope) or showError2.changedInstance(walletRepository)
                    var key = showError2.rememberedValue()
                    if (value || key === Composer.Empty) {
                        key = ResetAndLaunchAction(scope, showError, walletRepository, 2)
                        showError2.updateRememberedValue(key)
                    }
                    composed(showError2) { AttachmentPicker.PrimaryButton("Stop all", key as () -> Unit) }
                    app.actions2.ScreenHelpers.spacer(Modifier.height(8.dp), showError2)
                    // This is the next remembered slot after the reset action. With no keys it is
                    // created once and kept afterwards, and it stays in the right slot only while
                    // the reads above keep their order.
                    var cancelKey = showError2.rememberedValue()
                    if (cancelKey === Composer.Empty) {
                        cancelKey = SetStateAction(showError, 16)
                        showError2.updateRememberedValue(cancelKey)
                    }
                    // Cancel runs the remembered SetStateAction on the same MutableState the reset
                    // action receives.
                    composed(showError2) { AttachmentPicker.SecondaryButton("Cancel", cancelKey as () -> Unit) }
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
        // No argument check is made here; a value of the wrong type for the chosen case fails only
        // later, at the cast in invoke.
        this.caseIndex = caseIndex
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.firstArg = firstArg
    }

    /**
     * Takes the values in the order thirdArg, firstArg, secondArg, and the last Int picks the
     * branch.
     */
    constructor(thirdArg: Any?, firstArg: Any?, secondArg: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.thirdArg = thirdArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Same assignments as the four-argument constructor; the extra Int before caseIndex is not
     * stored.
     */
    constructor(thirdArg: Any?, firstArg: Any?, secondArg: Any?, unused: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.thirdArg = thirdArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }
}

/** A composable measure policy read from compiled-form code. */
private fun composedPolicy(composer: Composer, body: @Composable () -> MeasurePolicy): MeasurePolicy =
    (body as (Composer, Int) -> MeasurePolicy)(composer, 0)

/** A real composable called from compiled-form code: the restart of the composable [body] calls. */
private fun composed(composer: Composer, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit)(composer, 0)
}

/** Ends the layout nodes that compiled-form code opened, innermost first: one for each true. */
private fun closeNodes(composer: Composer, vararg nodes: Boolean) {
    // Entries that are false are skipped. Example: (true, false, true) ends two nodes. The calls
    // must match nodes that are still open, or the node stack loses balance.
    for (node in nodes) if (node) composer.endNode()
}
