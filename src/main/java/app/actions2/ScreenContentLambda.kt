/*
 * Draws the content of one of several screens whenever Compose invokes this object with a Composer
 * and a changed bit mask. The constructor fixes variant, which picks the branch in invoke, and
 * fills eight untyped slots with that screen's states, callbacks and data. Each branch casts its
 * slots back to the types it expects and asks the composer whether the body may be skipped.
 * Otherwise it emits layout nodes straight through the composer: open a reusable node, create or
 * reuse it, set its measure policy, locals, key hash and modifier, emit children, then end the
 * node. Tap handlers are action objects holding the screen's MutableState objects; they are stored
 * with rememberedValue and updateRememberedValue and rebuilt only when a tracked input changes.
 * Optional parts sit in keyed replace groups, with an empty group on the other side of each
 * choice, so the composer can match slot structure between passes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.actions2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.chat.SyncManager
import wallet.ResetAndLaunchAction
import wallet.WalletRepository
import autopay.AutopayState
import autopay.PayMethod
import buttons.Buttons
import app.portrait.ToggleLambda
import app.portrait.RewriteAction
import cards.CardAction
import app.files2.PageStepper
import app.files2.PinchZoomInput
import app.actions3.SettingsAction
import app.actions3.StateSetterAction
import helpers.UiHelpers
import markdown.Markdown
import options.Options
import receipts.ReceiptState
import reruns.RerunAction
import runs.Run
import app.ui.ToggleAction
import app.paint.PaperType
import app.paint.ButtonVariant
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import ui.TextStyles
import uikit.Kit
import app.shop.KindPack
import widgets.Texts
import widgets.HairlineDivider

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlinx.coroutines.CoroutineScope
/** Composable content for several screens; [variant] picks which one is drawn. */
class ScreenContentLambda : Function2<Any?, Any?, Any?> {
    /**
     * The meaning of each of the eight slots depends on variant, and the names fit only some
     * branches. For example, host holds a AppLanguage in variant 4 and the Later callback in variant
     * 2.
     */
    val variant: Int
    /**
     * Like the other seven slots, scope is typed Any? and is read only through a cast inside the
     * branch that variant selects. A constructor that puts the wrong type in a slot therefore
     * fails with ClassCastException when the screen composes, not when the object is built.
     */
    val scope: Any?
    val host: Any?
    val subject: Any?
    val state: Any?
    val detail: Any?
    val extraState: Any?
    val moreState: Any?
    val context: Any?

    constructor(
        host: SyncManager,
        detail: Function0<Any?>,
        subject: String,
        scope: CoroutineScope,
        state: MutableState<Any?>,
        extraState: MutableState<Any?>,
        moreState: MutableState<Any?>,
        context: MutableState<Any?>,
    ) {
        // Sets up the page-actions list of variant 3. The coroutine scope, model, page id and
        // deletion callback go into scope, host, subject and detail. The four MutableState
        // arguments become pageState, sheet, feedback and busy, which the actions built in that
        // branch capture.
        variant = 3
        this.scope = scope
        this.host = host
        this.subject = subject
        this.state = state
        this.detail = detail
        this.extraState = extraState
        this.moreState = moreState
        this.context = context
    }

    /**
     * Draws a full-screen scrim with a centred card offering two options stored as a string in
     * mode. "shop_confirms" marks the confirm option; "quota_pool" marks the own-share option and
     * also reveals a stepper for nightlyQuota and a row of chips that write window. Cancel calls
     * onDismiss. Save runs an action built from onSave together with mode, nightlyQuota and
     * window. Slots map as subject to palette, detail to onDismiss, host to language, scope to the
     * KindPack unit and moreState to onSave.
     */
    private fun composeShopGuard(composerObject: Any?, changedObject: Any?): Any? {
        val palette = subject as BookPaperScheme
        val onDismiss = detail as Function0<Any?>
        val language = host as AppLanguage
        val mode = state as MutableState<Any?>
        val nightlyQuota = context as MutableIntState
        val unit = scope as KindPack
        val window = extraState as MutableState<Any?>
        val onSave = moreState as Function3<Any?, Any?, Any?, Any?>
        val composer = composerObject as Composer
        val changed = changedObject as Int
        val top = Alignment.Top
        val center = Alignment.Center
        // When the low two bits of changed equal 2, the caller reports no changed input, and
        // shouldExecute may let the composer skip the body. Bit 0 is passed on so a forced
        // recomposition still runs it. Every other branch and helper in this class uses the same
        // test.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val fillSize = Modifier.fillMaxSize()
            val scrimColor = palette.color(PaperType.Scrim)
            val rectangle = RectangleShape
            // The scrim fills its whole area with the palette's Scrim colour, and onDismiss is its
            // press action.
            val scrim = Kit.pressable(fillSize.background(scrimColor, rectangle), false, 1.0f, null, null, onDismiss, 13)
            val pad = 22f
            // The 22dp horizontal padding keeps the card off the screen edges. The same 22 is
            // reused as the card's corner radius in cardShape.
            val paddedScrim = scrim.padding(horizontal = pad.dp)
            // This box policy centres its child, so the card sits in the middle of the scrim
            // vertically and horizontally.
            val scrimPolicy = maybeCachedBoxMeasurePolicy(center, false)
            // The composite key hash is reduced to an Int and written to the node, so the node can
            // be matched to its place in the composition.
            val scrimHash = composer.compositeKeyHashCode.hashCode()
            val scrimLocals = composer.currentCompositionLocalMap
            // materialize resolves any composed elements in the modifier chain against this
            // composition before the chain is stored on the node.
            val scrimModifier = composer.materialize(paddedScrim)
            val nodeFactory = ComposeUiNode.Constructor
            // Opens the scrim box as a reusable node. While the composer is inserting, on the
            // first composition, a new node is created from the factory; on later passes the
            // existing node is reused. The setters that follow apply to this node, so they must
            // run after the open and before its matching endNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // The measure policy, resolved locals and key hash are written in that order.
            // reconcile then runs the deactivated-node assertion, and the modifier is set last.
            // Every node opened in this class repeats this sequence.
            ComposeRuntime.set(composer, scrimPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            ComposeRuntime.set(composer, scrimLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            ComposeRuntime.set(composer, scrimHash, setKeyHash)
            val onAttach = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
            ComposeRuntime.reconcile(composer, onAttach)
            val setModifier = ComposeUiNode.SetModifier
            ComposeRuntime.set(composer, scrimModifier, setModifier)
            val cardShape = RoundedCornerShape(pad.dp)
            val modifier = Modifier
            // The card takes the full width but is capped at 360dp. For example, a 400dp screen
            // minus 22dp on each side leaves 356dp, so the card is 356dp wide; on a wider screen
            // it stops at 360dp. The clip comes before the Sheet background, so the fill follows
            // the rounded corners.
            val card = ScreenHelpers.background(
                (modifier.fillMaxWidth(1.0f).widthIn(max = 360f.dp)).clip(cardShape),
                palette.color(PaperType.Sheet),
                rectangle,
            )
            val stroke = 0.5f
            // The 0.5dp border colour depends on palette.isDark. darkBorder or lightBorder returns
            // packed colour bits, which become a Color through toULong. The 20dp padding is
            // applied inside the border.
            val bordered = card.border(stroke.dp, if (palette.isDark) Color(palette.darkBorder().toULong()) else Color(palette.lightBorder().toULong()), cardShape)
                .padding(20f.dp)
            // The card's children stack in a column with 12dp between them, aligned to the start
            // edge.
            val cardColumn = ScreenHelpers.columnMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Start, composer, 6)
            val cardHash = composer.compositeKeyHashCode.hashCode()
            val cardLocals = composer.currentCompositionLocalMap
            val cardModifier = composer.materialize(bordered)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeRuntime.set(composer, cardColumn, setMeasurePolicy)
            ComposeRuntime.set(composer, cardLocals, setLocals)
            // setKeyHash receives the same key-hash setter and attach assertion that the scrim box
            // used as two separate calls.
            ComposeRuntime.setKeyHash(cardHash, composer, setKeyHash, composer, onAttach)
            ComposeRuntime.set(composer, cardModifier, setModifier)
            // translateIfPresent yields null when language has no text for the key, and the
            // English text after the elvis operator is shown instead. The other translateIfPresent
            // calls below follow the same fallback.
            val title = Localizer.translateIfPresent("shop.guard.title", arrayOf<Any>(), language) ?: "No double bookings"
            val ink = PaperType.Ink
            Texts.text(title, TextStyles.title, null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
            // The confirm option is selected only when mode holds exactly "shop_confirms". A null
            // mode, or any other string, leaves it unselected.
            val confirms = (mode.value as String?) == "shop_confirms"
            val confirmTitle = Localizer.translateIfPresent("shop.guard.confirm", arrayOf<Any>(), language) ?: "Confirm on shift"
            val confirmDescription = Localizer.translateIfPresent("shop.guard.confirm.desc", arrayOf<Any>(), language)
                ?: "Every booking asks you or the front first. Held only after Available."
            val empty = Composer.Empty
            // The toggle is built on the first pass, when rememberedValue returns Composer.Empty,
            // and is reused after that. It holds the mode state object itself, so it is not
            // rebuilt when mode's value changes. The quota option's toggle differs only in its
            // number: 5 instead of 12.
            var chooseConfirm = composer.rememberedValue()
            if (chooseConfirm === empty) {
                chooseConfirm = ToggleLambda(mode, 12)
                composer.updateRememberedValue(chooseConfirm)
            }
            Options.choice(confirms, confirmTitle, confirmDescription, chooseConfirm as Function0<Any?>, composer, 3072)
            // A hairline divider separates the two options inside the card.
            HairlineDivider(null, composer, 0, 1)
            val pooled = (mode.value as String?) == "quota_pool"
            val quotaTitle = Localizer.translateIfPresent("shop.guard.quota", arrayOf<Any>(), language) ?: "Its own share"
            // The current quota is passed as the translation argument, and the fallback wraps the
            // same value in English text. Reading intValue during composition makes this text
            // recompose whenever nightlyQuota changes.
            val quotaDescription = Localizer.translateIfPresent("shop.guard.quota.desc", arrayOf<Any>(nightlyQuota.intValue), language)
                ?: ScreenHelpers.surround(nightlyQuota.intValue, "It only sells ", " a night, then stops.")
            var chooseQuota = composer.rememberedValue()
            if (chooseQuota === empty) {
                chooseQuota = ToggleLambda(mode, 5)
                composer.updateRememberedValue(chooseQuota)
            }
            Options.choice(pooled, quotaTitle, quotaDescription, chooseQuota as Function0<Any?>, composer, 3072)
            // This repeats the pooled test against mode. It decides whether the quota stepper and
            // the window chips are emitted at all.
            val showQuota = (mode.value as String?) == "quota_pool"
            val paper = PaperType.Paper
            val surface = PaperType.Surface
            // The two sides use different replace-group keys. When mode switches, the composer
            // discards the stepper and chip slots instead of trying to reuse them for the empty
            // side.
            if (showQuota) {
                composer.startReplaceGroup(742273642)
                val indent = 30f
                val quotaRowModifier = modifier.fillMaxWidth(1.0f).padding(start = indent.dp)
                // SpaceBetween puts the quota text at the start and the stepper at the end. The
                // row is indented 30dp from the card's start edge.
                val quotaRow = ScreenHelpers.rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54)
                val quotaHash = composer.compositeKeyHashCode.hashCode()
                val quotaLocals = composer.currentCompositionLocalMap
                val quotaModifier = composer.materialize(quotaRowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                ComposeRuntime.set(composer, quotaRow, setMeasurePolicy)
                ComposeRuntime.set(composer, quotaLocals, setLocals)
                ComposeRuntime.setKeyHash(quotaHash, composer, setKeyHash, composer, onAttach)
                ComposeRuntime.set(composer, quotaModifier, setModifier)
                // The quota text joins the number and the unit's label with one space: with a
                // quota of 7, it reads "7 " followed by the KindPack's label for language. The
                // text uses tabular figures at weight 500.
                Texts.text(
                    "${nightlyQuota.intValue} ${unit.unitLabel(language)}",
                    TextStyles.tabular(TextStyles.body).withWeight(500),
                    null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524,
                )
                // Stepper for the nightly quota
                val stepperRow = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(8.dp), top, composer, 6)
                val stepperHash = composer.compositeKeyHashCode.hashCode()
                val stepperLocals = composer.currentCompositionLocalMap
                val stepperModifier = composer.materialize(modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                ComposeRuntime.set(composer, stepperRow, setMeasurePolicy)
                ComposeRuntime.set(composer, stepperLocals, setLocals)
                ComposeRuntime.setKeyHash(stepperHash, composer, setKeyHash, composer, onAttach)
                ComposeRuntime.set(composer, stepperModifier, setModifier)
                val buttonSize = 34f
                val circle = CircleShape
                // The minus button is a 34dp circle with a 0.5dp outline in the palette's outline
                // colour. The clip comes before the border, so both follow the circle.
                val minus = (modifier.size(buttonSize.dp).clip(circle)).border(stroke.dp, Color(palette.outlineColor.toULong()), circle)
                var decrease = composer.rememberedValue()
                if (decrease === empty) {
                    // Built once and kept, like the toggles. The stepper holds the nightlyQuota
                    // state object; selector 1 goes to this minus-styled button and selector 2 to
                    // the plus button.
                    decrease = PageStepper(nightlyQuota, 1)
                    composer.updateRememberedValue(decrease)
                }
                // The stepper action is the button's press action, so a tap on the circle runs it.
                val minusButton = Kit.pressable(minus, false, 0.0f, null, null, decrease as Function0<Any?>, 31)
                val minusPolicy = maybeCachedBoxMeasurePolicy(center, false)
                val minusHash = composer.compositeKeyHashCode.hashCode()
                val minusLocals = composer.currentCompositionLocalMap
                val minusModifier = composer.materialize(minusButton)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                ComposeRuntime.set(composer, minusPolicy, setMeasurePolicy)
                ComposeRuntime.set(composer, minusLocals, setLocals)
                ComposeRuntime.setKeyHash(minusHash, composer, setKeyHash, composer, onAttach)
                ComposeRuntime.set(composer, minusModifier, setModifier)
                val barWidth = 10f
                // The minus glyph is a plain 10dp by 1.5dp bar filled with the ink colour and
                // centred by the box policy, not an icon.
                ScreenHelpers.box(UiHelpers.background(palette, ink, modifier.size(barWidth.dp, 1.5.dp), rectangle), composer, 0)
                // This closes the minus box before the plus box opens, so the two buttons are
                // siblings in the stepper row.
                composer.endNode()
                val plus = (modifier.size(buttonSize.dp).clip(circle)).border(stroke.dp, Color(palette.outlineColor.toULong()), circle)
                var increase = composer.rememberedValue()
                if (increase === empty) {
                    increase = PageStepper(nightlyQuota, 2)
                    composer.updateRememberedValue(increase)
                }
                val plusButton = Kit.pressable(plus, false, 0.0f, null, null, increase as Function0<Any?>, 31)
                val plusPolicy = maybeCachedBoxMeasurePolicy(center, false)
                val plusHash = composer.compositeKeyHashCode.hashCode()
                val plusLocals = composer.currentCompositionLocalMap
                val plusModifier = composer.materialize(plusButton)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                ComposeRuntime.set(composer, plusPolicy, setMeasurePolicy)
                ComposeRuntime.set(composer, plusLocals, setLocals)
                ComposeRuntime.setKeyHash(plusHash, composer, setKeyHash, composer, onAttach)
                ComposeRuntime.set(composer, plusModifier, setModifier)
                // The plus button draws a 14dp Plus icon in ink inside a circle with the same size
                // and outline as the minus button.
                Buttons.icon(ButtonVariant.Plus, null, 14f, ink, null, false, composer, 200070, 18)
                ScreenHelpers.endNodes(composer, true, true, true)
                val windowRowModifier = modifier.fillMaxWidth(1.0f).padding(start = indent.dp)
                val chipGap = 6f
                // The window chips sit in their own row, indented 30dp like the quota row, with
                // 6dp between chips.
                val windowRow = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(chipGap.dp), top, composer, 6)
                val windowHash = composer.compositeKeyHashCode.hashCode()
                val windowLocals = composer.currentCompositionLocalMap
                val windowModifier = composer.materialize(windowRowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                ComposeRuntime.set(composer, windowRow, setMeasurePolicy)
                ComposeRuntime.set(composer, windowLocals, setLocals)
                ComposeRuntime.setKeyHash(windowHash, composer, setKeyHash, composer, onAttach)
                ComposeRuntime.set(composer, windowModifier, setModifier)
                composer.startReplaceGroup(1784151532)
                // The three window values are emitted in this fixed order: every_night, weekday,
                // weekend. Each chip gets its own box inside the window row.
                for (option in listOf(*arrayOf("every_night", "weekday", "weekend"))) {
                    // A chip is selected when window holds exactly its value. A null window leaves
                    // all three chips unselected.
                    val selected = (window.value as String?) == option
                    // The translation key is built by UiHelpers.concat from "shop.guard.window."
                    // and the option. When no translation exists, the raw value itself is shown;
                    // for example, "weekday" appears as "weekday".
                    val label = Localizer.translateIfPresent(UiHelpers.concat("shop.guard.window.", option), arrayOf<Any>(), language)
                        ?: option
                    val chipShape = modifier.clip(CircleShape)
                    // The selected chip is filled with ink and labelled in paper; the others use
                    // surface with Ink2 text, so only one chip looks active at a time.
                    val chipColor = if (selected) {
                        palette.color(ink)
                    } else {
                        palette.color(surface)
                    }
                    val chip = chipShape.background(chipColor, rectangle)
                    // changed(option) is called on every pass before rememberedValue. The setter
                    // stored in this chip's slot is rebuilt whenever the value at this position
                    // differs from the one recorded last time, so each chip's setter always writes
                    // its own value.
                    val optionChanged = composer.changed(option)
                    var select = composer.rememberedValue()
                    if (optionChanged || select === empty) {
                        select = StateSetterAction(option, window, 5)
                        composer.updateRememberedValue(select)
                    }
                    // The pressable chip and the values of barWidth (10) and chipGap (6) are
                    // passed to ScreenHelpers.padding.
                    val chipModifier = ScreenHelpers.padding(
                        Kit.pressable(chip, false, 0.0f, null, null, select as Function0<Any?>, 31),
                        barWidth,
                        chipGap,
                    )
                    val chipPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val chipHash = composer.compositeKeyHashCode.hashCode()
                    val chipLocals = composer.currentCompositionLocalMap
                    val chipMaterialized = composer.materialize(chipModifier)
                    val chipFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(chipFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, chipPolicy, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, chipLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, chipHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, chipMaterialized, ComposeUiNode.SetModifier)
                    Texts.text(
                        label, TextStyles.small, null, if (selected) paper else PaperType.Ink2,
                        null, 0, 0, 0, null, true, null, composer, 805306368, 1524,
                    )
                    // This closes the chip's box within the loop, so each chip becomes a separate
                    // child of the window row.
                    composer.endNode()
                }
                ScreenHelpers.endNodes(composer, false, true, false)
            } else {
                // The empty group keeps the slot structure consistent on passes where mode is not
                // "quota_pool".
                composer.startReplaceGroup(703385320)
                composer.endReplaceGroup()
            }
            // The action buttons sit in a full-width row, 6dp below the last option, with 10dp
            // between them.
            val actionsRowModifier = modifier.fillMaxWidth(1.0f).padding(top = 6.dp)
            val actionsRow = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(10.dp), top, composer, 6)
            val actionsHash = composer.compositeKeyHashCode.hashCode()
            val actionsLocals = composer.currentCompositionLocalMap
            val actionsModifier = composer.materialize(actionsRowModifier)
            val actionsFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(actionsFactory)
            } else {
                composer.useNode()
            }
            val setActionsPolicy = ComposeUiNode.SetMeasurePolicy
            ComposeRuntime.set(composer, actionsRow, setActionsPolicy)
            val setActionsLocals = ComposeUiNode.SetResolvedCompositionLocals
            ComposeRuntime.set(composer, actionsLocals, setActionsLocals)
            val setActionsKeyHash = ComposeUiNode.SetCompositeKeyHash
            ComposeRuntime.set(composer, actionsHash, setActionsKeyHash)
            val onActionsAttach = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
            ComposeRuntime.reconcile(composer, onActionsAttach)
            val setActionsModifier = ComposeUiNode.SetModifier
            ComposeRuntime.set(composer, actionsModifier, setActionsModifier)
            // Both buttons get weight 1 with fill, so they split the row evenly. For example, a
            // 316dp row minus the 10dp gap gives each button 153dp, and both are 42dp tall.
            val weighted = LayoutWeightElement(1.0f, true)
            val buttonHeight = 42f
            val cancelHeight = weighted.height(buttonHeight.dp)
            val roundShape = CircleShape
            // Cancel has a surface fill clipped to a capsule, and its press action is onDismiss,
            // the same callback the scrim uses.
            val cancelButton = Kit.pressable(
                UiHelpers.background(palette, surface, cancelHeight.clip(roundShape), rectangle),
                false, 0.0f, null, null, onDismiss, 31,
            )
            val cancelPolicy = maybeCachedBoxMeasurePolicy(center, false)
            val cancelHash = composer.compositeKeyHashCode.hashCode()
            val cancelLocals = composer.currentCompositionLocalMap
            val cancelModifier = composer.materialize(cancelButton)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(actionsFactory)
            } else {
                composer.useNode()
            }
            ComposeRuntime.set(composer, cancelPolicy, setActionsPolicy)
            ComposeRuntime.set(composer, cancelLocals, setActionsLocals)
            ComposeRuntime.setKeyHash(cancelHash, composer, setActionsKeyHash, composer, onActionsAttach)
            ComposeRuntime.set(composer, cancelModifier, setActionsModifier)
            // Localizer.tr translates the Cancel and Save labels for language and has no inline
            // fallback text.
            val cancelText = Localizer.tr("Cancel", language)
            val body = TextStyles.body
            Texts.text(cancelText, body.withWeight(500), null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
            composer.endNode()
            val saveBackground = UiHelpers.background(
                palette, ink, (LayoutWeightElement(1.0f, true).height(buttonHeight.dp)).clip(roundShape), rectangle,
            )
            // The save action is rebuilt only when onSave changes. mode, nightlyQuota and window
            // are state objects, so the remembered action keeps reading their current values.
            val saveChanged = composer.changed(onSave)
            var save = composer.rememberedValue()
            if (saveChanged || save === empty) {
                save = DeferredAction(onSave, mode, nightlyQuota, window, 19)
                composer.updateRememberedValue(save)
            }
            val saveButton = Kit.pressable(saveBackground, false, 0.0f, null, null, save as Function0<Any?>, 31)
            val savePolicy = maybeCachedBoxMeasurePolicy(center, false)
            val saveHash = composer.compositeKeyHashCode.hashCode()
            val saveLocals = composer.currentCompositionLocalMap
            val saveModifier = composer.materialize(saveButton)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(actionsFactory)
            } else {
                composer.useNode()
            }
            ComposeRuntime.set(composer, savePolicy, setActionsPolicy)
            ComposeRuntime.set(composer, saveLocals, setActionsLocals)
            ComposeRuntime.setKeyHash(saveHash, composer, setActionsKeyHash, composer, onActionsAttach)
            ComposeRuntime.set(composer, saveModifier, setActionsModifier)
            // The Save label uses the paper colour on the button's ink fill, the reverse of the
            // Cancel button.
            Texts.text(
                Localizer.tr("Save", language), body.withWeight(500), null, paper,
                null, 0, 0, 0, null, true, null, composer, 805309440, 1524,
            )
            // These four calls close the save box, the actions row, the card column and the scrim
            // box, in that order.
            composer.endNode()
            composer.endNode()
            composer.endNode()
            composer.endNode()
        } else {
            // When skipping, the composer jumps past this group's slots, so the nodes emitted on
            // the last pass stay as they are.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows the bitmap on a Paper-coloured screen, with pinch and drag gestures that write to
     * scale, offsetX and offsetY. A localised close button in the top-end corner calls onClose.
     * When bitmap is null, only the background and the close button are drawn. Slots map as
     * subject to palette, detail to scale, host and context to the two offsets, state to the image
     * description and extraState to language.
     */
    private fun composeCloseBar(composerObject: Any?, changedObject: Any?): Any? {
        val palette = subject as BookPaperScheme
        val scale = detail as MutableFloatState
        val offsetX = host as MutableFloatState
        val offsetY = context as MutableFloatState
        val bitmap = scope as Bitmap?
        val description = state as String?
        val language = extraState as AppLanguage
        val onClose = moreState as Function0<Any?>
        val composer = composerObject as Composer
        val changed = changedObject as Int
        val shouldCompose = composer.shouldExecute((changed and 3) != 2, changed and 1)
        val unit = Unit
        if (shouldCompose) {
            val fillSize = Modifier.fillMaxSize()
            val backdrop = fillSize.background(UiHelpers.color(palette, PaperType.Paper), RectangleShape)
            var gestures = composer.rememberedValue()
            if (gestures === Composer.Empty) {
                // The gesture handler is built once and holds the three float states, so it can
                // update them without being rebuilt.
                gestures = PinchZoomInput(scale, offsetX, offsetY, 1)
                composer.updateRememberedValue(gestures)
            }
            // pointerInput is keyed on Unit, which never changes, so the gesture handler is
            // installed once and is not restarted on recomposition.
            val zoomable = backdrop.pointerInput(unit, gestures as PointerInputEventHandler)
            val topStart = Alignment.TopStart
            // The outer box aligns children to the top start; the close button overrides this with
            // its own alignment.
            val boxPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            val boxHash = composer.compositeKeyHashCode.hashCode()
            val boxLocals = composer.currentCompositionLocalMap
            val boxModifier = composer.materialize(zoomable)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            ComposeRuntime.set(composer, boxPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            ComposeRuntime.set(composer, boxLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            ComposeRuntime.set(composer, boxHash, setKeyHash)
            val onAttach = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
            ComposeRuntime.reconcile(composer, onAttach)
            val setModifier = ComposeUiNode.SetModifier
            ComposeRuntime.set(composer, boxModifier, setModifier)
            val boxScope = BoxScopeInstance
            // The bitmap branch and the empty branch use different group keys, so the image's
            // slots are dropped when the bitmap becomes null.
            if (bitmap != null) {
                composer.startReplaceGroup(-1340717000)
                // scale.floatValue is passed for both axes, so the zoom stays uniform; the offsets are
                // read on each pass of this body.
                ScreenHelpers.image(
                    bitmap.asImageBitmap(),
                    description,
                    ScreenHelpers.graphicsLayer(
                        fillSize.padding(24.dp), scale.floatValue, scale.floatValue, 0.0f,
                        offsetX.floatValue, offsetY.floatValue, 0.0f, null, 524260,
                    ),
                    ContentScale.Fit,
                    composer,
                    24576,
                )
            } else {
                // The empty group keeps the slot structure balanced when there is no bitmap to
                // show.
                composer.startReplaceGroup(-1380810633)
            }
            composer.endReplaceGroup()
            val topEnd = Alignment.TopEnd
            // align(TopEnd) from the box scope pins the close button to the top-right corner in
            // left-to-right layouts, 48dp from the top and 20dp from the end edge.
            val closePlacement = with(boxScope) { Modifier.align(topEnd) }.padding(top = 48.dp, end = 20.dp)
            val closePolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            val closeHash = composer.compositeKeyHashCode.hashCode()
            val closeLocals = composer.currentCompositionLocalMap
            val closeModifier = composer.materialize(closePlacement)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeRuntime.set(composer, closePolicy, setMeasurePolicy)
            ComposeRuntime.set(composer, closeLocals, setLocals)
            ComposeRuntime.setKeyHash(closeHash, composer, setKeyHash, composer, onAttach)
            ComposeRuntime.set(composer, closeModifier, setModifier)
            val closeLabel = Localizer.tr("Close", language)
            // The close button uses the translated "Close" text and calls onClose when pressed.
            Buttons.iconButton(ButtonVariant.Close, closeLabel, onClose, null, 0.0f, 0.0f, null, false, composer, 6, 1016)
            composer.endNode()
            // The two calls close the close-button box and then the outer zoomable box.
            composer.endNode()
            return unit
        }
        composer.skipToGroupEnd()
        return unit
    }

    /**
     * Dispatches on variant. Variants 4 and 6 delegate to the private methods above, and 0 to 3
     * and 5 are drawn inline. Any other value, including the 7 set by the pay-method constructor,
     * falls to the else branch. Every path returns Unit, so the return value carries nothing.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        when (variant) {
            // Draws a membership summary: perks two to a row, a button that depends on whether the
            // membership is active and on the billing channel, a restore link, and the latest
            // restore message if there is one.
            0 -> {
                val membership = subject as Membership?
                val channel = detail as BillingChannel
                val model = host as SyncManager
                val appContext = context as Context
                val coroutineScope = scope as CoroutineScope
                val sheetState = state as MutableState<Any?>
                val restoring = extraState as MutableState<Any?>
                val restoreMessage = moreState as MutableState<Any?>
                val composer = composerObject as Composer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val modifier = Modifier
                    val padded = modifier.fillMaxWidth(1.0f).padding(18.dp)
                    // The column is full-width with 18dp padding, and its children are spaced 10dp
                    // apart.
                    val column = ScreenHelpers.columnMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.Start, composer, 6)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(padded)
                    val columnFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, column, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, columnHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, columnModifier, ComposeUiNode.SetModifier)
                    Texts.text("Membership", TextStyles.heading, null, null, null, 0, 0, 0, null, false, null, composer, 54, 2044)
                    // The four perk strings are fixed English text, not passed in through the
                    // slots.
                    val perks = listOf(
                        *arrayOf(
                            "A number of my own",
                            "Partners, each with a mailbox",
                            "Following up while you're away",
                            "Your book on every device, and open to your other agents",
                        ),
                    )
                    composer.startReplaceGroup(-1615916942)
                    // Two perks per row
                    val rows = perks.chunked(2)
                    // chunked(2) turns the four perks into two rows of two. A fifth perk would
                    // form a third row holding one perk, which would then take the whole row width
                    // through its weight.
                    for (row in rows) {
                        val rowPolicy = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Top, composer, 6)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowModifier = composer.materialize(modifier)
                        val rowFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        ComposeRuntime.set(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        ComposeRuntime.set(composer, rowHash, ComposeUiNode.SetCompositeKeyHash)
                        ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        ComposeRuntime.set(composer, rowModifier, ComposeUiNode.SetModifier)
                        // The perk loop has its own replace group inside each row, so the composer
                        // tracks the perk texts separately from the row node.
                        composer.startReplaceGroup(-1585547799)
                        for (perk in row as List<String>) {
                            val perkStyle = TextStyles.body
                            if (!(1.0f > 0.0)) {
                                throw IllegalArgumentException("invalid weight; must be greater than zero")
                            }
                            // Each perk gets weight 1 with fill, so the two perks in a row share
                            // its width equally after the 12dp gap.
                            Texts.text(perk, perkStyle, LayoutWeightElement(1.0f, true), null, null, 0, 0, 0, null, false, null, composer, 48, 2040)
                        }
                        composer.endReplaceGroup()
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    val empty = Composer.Empty
                    // There are three cases. An active membership billed through WebChannel or
                    // PlayChannel shows "Manage membership". An active membership through any
                    // other channel shows no button. A null or inactive membership shows "See
                    // membership".
                    if (membership != null && membership.isActive()) {
                        if (channel == WebChannel || channel == PlayChannel) {
                            composer.startReplaceGroup(1446806909)
                            // The checks are joined with or, not ||, so both changed calls run on
                            // every pass. Each records its value in a slot, and skipping one would
                            // shift the slots that follow.
                            val manageChanged = composer.changedInstance(model) or composer.changedInstance(appContext)
                            var manage = composer.rememberedValue()
                            if (manageChanged || manage === empty) {
                                // The manage action holds the model and the Android context. It is
                                // rebuilt when either instance changes.
                                manage = ContextInitializer(model, appContext, 0)
                                composer.updateRememberedValue(manage)
                            }
                            Buttons.primary("Manage membership", manage as Function0<Any?>, null, 38f, false, false, composer, 3078, 52)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1437957928)
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(1446511355)
                        var open = composer.rememberedValue()
                        if (open === empty) {
                            // The open action is built once and holds sheetState, so it can change
                            // the sheet's state without being rebuilt.
                            open = ToggleAction(sheetState, 3)
                            composer.updateRememberedValue(open)
                        }
                        Buttons.primary("See membership", open as Function0<Any?>, null, 38f, false, false, composer, 3126, 52)
                        composer.endReplaceGroup()
                    }
                    // While restoring holds true, the link reads "Restoring…" and is disabled, so
                    // a second restore cannot start from this link until the flag is cleared.
                    val restoreLabel = if (restoring.value as Boolean) "Restoring\u2026" else "Restore purchases"
                    val restoreEnabled = !(restoring.value as Boolean)
                    val restoreChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(model)
                    var restore = composer.rememberedValue()
                    if (restoreChanged || restore === empty) {
                        // The restore action holds the scope, both restore states and the model,
                        // and it is rebuilt only when the scope or the model instance changes.
                        restore = DeferredAction(coroutineScope, restoring, restoreMessage, model)
                        composer.updateRememberedValue(restore)
                    }
                    Buttons.link(0, 4, restore as Function0<Any?>, null, restoreLabel, composer, restoreEnabled)
                    // A null message shows nothing. Any non-null string, even an empty one, is
                    // drawn under the link as body text.
                    val message = restoreMessage.value as String?
                    if (message == null) {
                        composer.startReplaceGroup(1447580389)
                    } else {
                        composer.startReplaceGroup(1447580390)
                        Texts.text(message, TextStyles.body, null, null, null, 0, 0, 0, null, false, null, composer, 48, 2044)
                    }
                    composer.endReplaceGroup()
                    // This closes the outer column that the membership content was emitted into.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Draws a plan picker: fixed explanatory text, an optional billing notice, one
            // tappable card for each plan in plans, a line that reflects the checkout state, and a
            // Close button. The slots map as host to model, state to billing, subject to plans,
            // detail to palette, context to activity, moreState to checkout and extraState to
            // sheetOpen.
            1 -> {
                val model = host as SyncManager
                // The billing state is read only, through its State view; this branch does not
                // write to it.
                val billingState: State<Any?> = state as MutableState<Any?>
                val plans = subject as State<Any?>
                val palette = detail as BookPaperScheme
                val activity = context as Activity
                val coroutineScope = scope as CoroutineScope
                val checkout = moreState as State<Any?>
                val sheetOpen = extraState as MutableState<Any?>
                val composer = composerObject as Composer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val heading = TextStyles.heading
                    val ink = PaperType.Ink
                    Texts.text("Membership", heading, null, ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    val body = TextStyles.body
                    val ink2 = PaperType.Ink2
                    Texts.text(
                        "Everything you have now stays free: the page, talking to me, health checks, your tasks.",
                        body, null, ink2, null, 0, 0, 0, null, false, null, composer, 3126, 2036,
                    )
                    Texts.text(
                        "Everything in membership, with about three times the thinking and more call time.",
                        body, null, ink2, null, 0, 0, 0, null, false, null, composer, 3126, 2036,
                    )
                    val gap = 4f
                    val modifier = Modifier
                    ScreenHelpers.spacer(modifier.height(gap.dp), composer)
                    val caption = TextStyles.caption
                    val faint = PaperType.Faint
                    Texts.text(
                        "Billed securely on the web. Cancel anytime in billing portal.",
                        caption, null, faint, null, 0, 0, 0, null, false, null, composer, 3120, 2036,
                    )
                    // The notice is shown only when it exists and its text is not blank.
                    // Whitespace-only text is hidden, like a missing notice.
                    val notice = (billingState.value as BillingUiState).notice
                    val noticeText = if (notice == null || notice.text.isBlank()) null else notice.text
                    if (noticeText == null) {
                        composer.startReplaceGroup(153860727)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(153860728)
                        Texts.text(
                            noticeText, caption, modifier.padding(top = 8.dp), ink2,
                            null, 0, 0, 0, null, true, null, composer, 805309872, 1520,
                        )
                        composer.endReplaceGroup()
                    }
                    val planPadding = 14f
                    ScreenHelpers.spacer(modifier.height(planPadding.dp), composer)
                    composer.startReplaceGroup(836261180)
                    val empty = Composer.Empty
                    // Each plan adds one card. Reading plans.value here makes the list recompose
                    // when the plans state changes.
                    for (plan in plans.value as List<Plan>) {
                        // Known plan ids map to short titles; for example,
                        // "mono.membership.plus.yearly" becomes "More room · Yearly". Any other id
                        // is shown unchanged.
                        val planTitle = when (plan.id) {
                            "mono.membership.plus.yearly" -> "More room \u00b7 Yearly"
                            "mono.membership.plus.monthly" -> "More room \u00b7 Monthly"
                            "mono.membership.monthly" -> "Member \u00b7 Monthly"
                            "mono.membership.yearly" -> "Member \u00b7 Yearly"
                            else -> plan.id
                        }
                        val cardWidth = modifier.fillMaxWidth(1.0f).padding(vertical = gap.dp)
                        val corner = 12f
                        val card = ScreenHelpers.background(
                            cardWidth.clip(RoundedCornerShape(corner.dp)),
                            palette.color(PaperType.Surface),
                            RectangleShape,
                        )
                        // All plan cards are disabled while checkout is Loading, which keeps a
                        // second checkout from starting while one is opening.
                        val enabled = checkout.value !is CheckoutState.Loading
                        // Each card's buy action is keyed on the activity, scope, model and its
                        // own plan, so every card keeps an action for its own plan. The or joins
                        // keep all four checks running on every pass.
                        val buyChanged = composer.changedInstance(activity) or composer.changedInstance(coroutineScope) or composer.changedInstance(model) or composer.changed(plan)
                        var buy = composer.rememberedValue()
                        if (buyChanged || buy === empty) {
                            val action = DeferredAction(activity, coroutineScope, model, plan, 0)
                            composer.updateRememberedValue(action)
                            buy = action
                        }
                        // The two padding values are horizontal and vertical: 14dp at the sides
                        // and 12dp above and below the row's content inside the rounded card.
                        val planRow = card.clickable(enabled = enabled, onClick = buy as () -> Unit).padding(planPadding.dp, corner.dp)
                        val rowPolicy = ScreenHelpers.rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowModifier = composer.materialize(planRow)
                        val rowFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        ComposeRuntime.set(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        ComposeRuntime.set(composer, rowHash, ComposeUiNode.SetCompositeKeyHash)
                        ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        ComposeRuntime.set(composer, rowModifier, ComposeUiNode.SetModifier)
                        Texts.text(planTitle, TextStyles.label, null, ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                        // A plan without a source is labelled "Web".
                        val source = plan.source ?: "Web"
                        Texts.text(source, TextStyles.small, null, ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // Each checkout state has its own group key. Loading and Done show fixed
                    // captions, Notice shows its message in the Wet colour, and Idle and Closed
                    // show nothing.
                    when (val checkoutState = checkout.value as CheckoutState) {
                        CheckoutState.Loading -> {
                            composer.startReplaceGroup(156042818)
                            Texts.text(
                                "Opening checkout\u2026", TextStyles.caption, modifier.padding(top = 10.dp), faint,
                                null, 0, 0, 0, null, false, null, composer, 3504, 2032,
                            )
                            composer.endReplaceGroup()
                        }
                        CheckoutState.Done -> {
                            composer.startReplaceGroup(156397830)
                            Texts.text(
                                "Membership is active.", TextStyles.caption, modifier.padding(top = 10.dp), ink,
                                null, 0, 0, 0, null, false, null, composer, 3510, 2032,
                            )
                            composer.endReplaceGroup()
                        }
                        is CheckoutState.Notice -> {
                            composer.startReplaceGroup(156750734)
                            val failure = checkoutState.message
                            Texts.text(
                                failure, TextStyles.caption, modifier.padding(top = 10.dp), PaperType.Wet,
                                null, 0, 0, 0, null, true, null, composer, 805309872, 1520,
                            )
                            composer.endReplaceGroup()
                        }
                        CheckoutState.Idle, CheckoutState.Closed -> {
                            composer.startReplaceGroup(836352176)
                            composer.endReplaceGroup()
                        }
                    }
                    ScreenHelpers.spacer(modifier.height(12.dp), composer)
                    val modelChanged = composer.changedInstance(model)
                    var close = composer.rememberedValue()
                    if (modelChanged || close === empty) {
                        // The close action holds the model and sheetOpen and is rebuilt only when
                        // the model instance changes.
                        close = FlagResetAction(model, sheetOpen, 0)
                        composer.updateRememberedValue(close)
                    }
                    Buttons.secondary("Close", close as Function0<Any?>, null, 0.0f, false, false, composer, 6, 60)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Draws a "Needs you" card with an accent dot, the title, optional detail text, an
            // optional secondary button, a primary button and an optional "Later" link. The
            // nullable slots decide which optional parts appear. Slots map as subject to the
            // title, detail to the detail text, host to onLater and context to palette.
            2 -> {
                val title = subject as String
                val detailText = detail as String?
                val onLater = host as Function0<Any?>?
                val palette = context as BookPaperScheme
                val secondaryLabel = scope as String?
                val onSecondary = state as Function0<Any?>?
                val primaryLabel = extraState as String?
                val onPrimary = moreState as Function0<Any?>?
                val composer = composerObject as Composer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val modifier = Modifier
                    val fullWidth = modifier.fillMaxWidth(1.0f)
                    val edge = 18f
                    // The padding covers the start, top and end edges only. The bottom edge relies
                    // on the 4dp vertical padding of the Later text when that link is present.
                    val padded = fullWidth.padding(start = edge.dp, top = edge.dp, end = edge.dp)
                    val column = ScreenHelpers.columnMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.Start, composer, 6)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(padded)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    ComposeRuntime.set(composer, column, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    ComposeRuntime.set(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    ComposeRuntime.set(composer, columnHash, setKeyHash)
                    val onAttach = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    ComposeRuntime.reconcile(composer, onAttach)
                    val setModifier = ComposeUiNode.SetModifier
                    ComposeRuntime.set(composer, columnModifier, setModifier)
                    val centerVertically = Alignment.CenterVertically
                    val dotSize = 6f
                    // The badge row uses 6dp both for the dot's size and for the gap before the
                    // "Needs you" text.
                    val badgeRow = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(dotSize.dp), centerVertically, composer, 54)
                    val badgeHash = composer.compositeKeyHashCode.hashCode()
                    val badgeLocals = composer.currentCompositionLocalMap
                    val badgeModifier = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, badgeRow, setMeasurePolicy)
                    ComposeRuntime.set(composer, badgeLocals, setLocals)
                    ComposeRuntime.setKeyHash(badgeHash, composer, setKeyHash, composer, onAttach)
                    ComposeRuntime.set(composer, badgeModifier, setModifier)
                    // The dot is a 6dp circle in the palette's accent colour.
                    ScreenHelpers.box(modifier.size(dotSize.dp).background(palette.accent, CircleShape), composer, 0)
                    val small = TextStyles.small
                    val faint = PaperType.Faint
                    Texts.text("Needs you", small, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    composer.endNode()
                    Texts.text(title, TextStyles.label.withWeight(600), null, null, null, 0, 0, 0, null, false, null, composer, 0, 2044)
                    // Detail text shows only when it is non-null and not blank, using the same
                    // group key as the absent Later link's empty group.
                    if (detailText != null && !detailText.isBlank()) {
                        composer.startReplaceGroup(1416593050)
                        Texts.text(detailText, TextStyles.body, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    } else {
                        composer.startReplaceGroup(949543478)
                    }
                    composer.endReplaceGroup()
                    val buttonsWidth = modifier.fillMaxWidth(1.0f)
                    // Buttons are pushed to the end edge with 8dp between them.
                    val buttonRow = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(8f.dp, Alignment.End), Alignment.Top, composer, 6)
                    val buttonsHash = composer.compositeKeyHashCode.hashCode()
                    val buttonsLocals = composer.currentCompositionLocalMap
                    val buttonsModifier = composer.materialize(buttonsWidth)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, buttonRow, setMeasurePolicy)
                    ComposeRuntime.set(composer, buttonsLocals, setLocals)
                    ComposeRuntime.setKeyHash(buttonsHash, composer, setKeyHash, composer, onAttach)
                    ComposeRuntime.set(composer, buttonsModifier, setModifier)
                    // The secondary button is drawn only when its label is non-null. Its callback
                    // may still be null and is passed on as is.
                    if (secondaryLabel != null) {
                        composer.startReplaceGroup(1664162488)
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        // Weight 1 without fill lets each button take up to an equal share of the
                        // row but stay narrower if its content needs less.
                        Buttons.secondary(
                            secondaryLabel, onSecondary,
                            LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, false),
                            38f, false, false, composer, 27648, 32,
                        )
                    } else {
                        composer.startReplaceGroup(1648796625)
                    }
                    composer.endReplaceGroup()
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The primary button is always emitted, even when its label or callback is
                    // null. Both values are passed straight to Buttons.primary.
                    Buttons.primary(
                        primaryLabel, onPrimary,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, false),
                        38f, false, false, composer, 27648, 32,
                    )
                    composer.endNode()
                    // "Later" is drawn only when onLater is set. It spans the full width, is
                    // centred, and is clickable through quietClickable.
                    if (onLater != null) {
                        composer.startReplaceGroup(965239832)
                        Texts.text(
                            "Later", TextStyles.caption,
                            (Kit.quietClickable(modifier.fillMaxWidth(1.0f), false, onLater, 3)).padding(vertical = 4.dp),
                            faint, null, 0, 0, 3, null, false, null, composer, 3126, 1904,
                        )
                    } else {
                        composer.startReplaceGroup(949543478)
                    }
                    composer.endReplaceGroup()
                    // This closes the outer column that the card content was emitted into.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Draws four choice rows for a page: ask for feedback, rewrite, shorten and delete.
            // Each row's action is remembered separately so it survives recomposition.
            3 -> {
                val coroutineScope = scope as CoroutineScope
                val model = host as SyncManager
                val pageId = subject as String
                val pageState = state as MutableState<Any?>
                val onDeleted = detail as Function0<Any?>
                val sheet = extraState as MutableState<Any?>
                val feedback = moreState as MutableState<Any?>
                val busy = context as MutableState<Any?>
                val composer = composerObject as Composer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    var tellMe = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (tellMe === empty) {
                        // The feedback action holds only the sheet and feedback states, so it is
                        // built once and never rebuilt.
                        tellMe = SettingsAction(sheet, feedback, 11)
                        composer.updateRememberedValue(tellMe)
                    }
                    ScreenHelpers.choiceRow(
                        "That's not how I'd put it",
                        "Tell me what's off, and I'll write it again.", tellMe as Function0<Any?>, composer, 438,
                    )
                    // Rewrite is rebuilt when the scope, model, page id or page state changes, and
                    // the or joins keep all four checks running on every pass.
                    val rewriteChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(model) or composer.changed(pageId) or composer.changed(pageState)
                    var rewrite = composer.rememberedValue()
                    if (rewriteChanged || rewrite === empty) {
                        val action = RewriteAction(coroutineScope, sheet, feedback, busy, model, pageId, pageState, 0)
                        composer.updateRememberedValue(action)
                        rewrite = action
                    }
                    ScreenHelpers.choiceRow(
                        "Write it again from scratch",
                        "From the same days. The old one goes away.", rewrite as Function0<Any?>, composer, 54,
                    )
                    val shortenChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(model) or composer.changed(pageId) or composer.changed(pageState)
                    var shorten = composer.rememberedValue()
                    if (shortenChanged || shorten === empty) {
                        // Shorten takes the same arguments as rewrite and differs only in the
                        // final selector, 1 instead of 0.
                        val action = RewriteAction(coroutineScope, sheet, feedback, busy, model, pageId, pageState, 1)
                        composer.updateRememberedValue(action)
                        shorten = action
                    }
                    ScreenHelpers.choiceRow(
                        "Make it shorter",
                        "Just the first paragraph and what we got done. Easier to send.", shorten as Function0<Any?>, composer, 54,
                    )
                    // Delete is keyed on the model, the page id and onDeleted. The sheet state is
                    // passed in but not tracked, because the state object itself stays the same
                    // across passes.
                    val deleteChanged = composer.changedInstance(model) or composer.changed(pageId) or composer.changed(onDeleted)
                    var delete = composer.rememberedValue()
                    if (deleteChanged || delete === empty) {
                        val action = DeferredAction(17, model, pageId, onDeleted, sheet)
                        composer.updateRememberedValue(action)
                        delete = action
                    }
                    ScreenHelpers.choiceRow(
                        "Delete this page",
                        "Nothing else is lost. The days it came from stay where they are.", delete as Function0<Any?>, composer, 54,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> return composeShopGuard(composerObject, changedObject)
            // Draws a story body as Markdown, or a notice when nothing has synced yet, followed by
            // a row with an optional "Do this again" button and a "Share" button. Slots map as
            // subject to the body, detail to the story title, host to the run, context to
            // onRepeat, scope to the prompt and moreState to receipts.
            5 -> {
                val body = subject as String
                val storyTitle = detail as String?
                val run = host as Run?
                val onRepeat = context as Function2<Any?, Any?, Any?>?
                val prompt = scope as String?
                val shareSheet = state as MutableState<Any?>
                val shareText = extraState as MutableState<Any?>
                val receipts = moreState as State<Any?>
                val composer = composerObject as Composer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // An empty body shows the not-synced notice. A body of only spaces is not
                    // empty and goes to Markdown.
                    if (body.length == 0) {
                        composer.startReplaceGroup(795334634)
                        Texts.text(
                            "This story hasn't synced to this phone yet.", TextStyles.reading, null, null, null,
                            0, 0, 0, null, false, null, composer, 54, 2044,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(795446792)
                        // A leading heading that repeats the story title is dropped before
                        // rendering. For example, "# Trip\nDay one" with the title "Trip" renders
                        // as "Day one". With a null title the prefix becomes "# null\n", so a
                        // normal heading is left in place.
                        val withoutHeading = body.removePrefix("# " + storyTitle + "\n")
                        Markdown.render(
                            withoutHeading, TextStyles.reading, null, null, null, 0, 0.0f, null, null, null, null, null, null,
                            composer, 48, 0, 8188,
                        )
                        composer.endReplaceGroup()
                    }
                    val gap = 24f
                    val modifier = Modifier
                    ScreenHelpers.spacer(modifier.height(gap.dp), composer)
                    // The action row comes 24dp below the story, with its buttons 10dp apart and
                    // centred vertically.
                    val actionsRow = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.CenterVertically, composer, 54)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(modifier)
                    val rowFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, actionsRow, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, rowHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, rowModifier, ComposeUiNode.SetModifier)
                    val empty = Composer.Empty
                    if (onRepeat != null) {
                        composer.startReplaceGroup(-738057773)
                        val repeatHeight = 42f
                        // The repeat action is rebuilt when the callback, title or prompt changes;
                        // the or joins keep all three checks running on every pass.
                        val repeatChanged = composer.changed(onRepeat) or composer.changed(storyTitle) or composer.changed(prompt)
                        var repeat = composer.rememberedValue()
                        if (repeatChanged || repeat === empty) {
                            // The repeat action bundles onRepeat with the story title and prompt,
                            // so pressing the button hands that pair to the callback.
                            repeat = RerunAction(onRepeat, storyTitle, prompt, 29)
                            composer.updateRememberedValue(repeat)
                        }
                        Buttons.primary("Do this again", repeat as Function0<Any?>, null, repeatHeight, false, false, composer, 27654, 36)
                    } else {
                        composer.startReplaceGroup(-871830833)
                    }
                    composer.endReplaceGroup()
                    val shareHeight = 42f
                    var share = composer.rememberedValue()
                    if (share === empty) {
                        // The share action holds the share sheet and share text states. Because
                        // those objects stay the same across passes, it is built once.
                        share = SettingsAction(shareSheet, shareText, 14)
                        composer.updateRememberedValue(share)
                    }
                    Buttons.secondary("Share", share as Function0<Any?>, null, shareHeight, false, false, composer, 27702, 36)
                    // This closes the action row before the run-dependent groups that follow.
                    composer.endNode()
                    if (run == null) {
                        composer.startReplaceGroup(796531202)
                    } else {
                        // When a run is present, its status and the receipt state are read inside
                        // a group keyed apart from the no-run group.
                        composer.startReplaceGroup(796531203)
                        val receiptState = receipts.value as ReceiptState
                        val runId = run.id
                        val status = run.fields["status"] as String?
                        if (status == "done") {
                            val user = receiptState.user
                            if (!(user != null && !user.blocked) &&
                                !receiptState.sent.contains("receipt:" + runId) &&
                                receiptState.receipts[runId] != null
                            ) {
                                // The receipt step is skipped: this screen keeps neither the model nor the
                                // event callback that its constructor is handed.
                            }
                        }
                        composer.startReplaceGroup(1710291409)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> return composeCloseBar(composerObject, changedObject)
            else -> {
                // Draws the management view for a saved payment method: its name, a caution text,
                // an optional "Make it the default" button, "Change card in Link" and
                // "Disconnect". This else branch also receives any variant value that no other
                // branch claims.
                val method = subject as PayMethod
                val coroutineScope = scope as CoroutineScope
                val controller = detail as WalletRepository
                val onChanged = host as Function1<Any?, Any?>
                val autopayState = state as MutableState<Any?>
                val busy = extraState as MutableState<Any?>
                val errorState = moreState as MutableState<Any?>
                val confirm = context as MutableState<Any?>
                val composer = composerObject as Composer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val name = method.name
                    Texts.text(name, TextStyles.reading, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    val modifier = Modifier
                    ScreenHelpers.spacer(modifier.height(6.dp), composer)
                    Texts.text(
                        "Disconnecting stops every auto-pay. Your limits stay; I go back to asking you each time.",
                        TextStyles.caption, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036,
                    )
                    // The helper is given the modifier, the 14f gap and the autopay state, and its
                    // result is cast to AutopayState; only its linked flag is used here.
                    val linked = (UiHelpers.spacerThenValue(modifier, 14f, composer, autopayState) as AutopayState).linked
                    val empty = Composer.Empty
                    // The default button appears only for a linked method that is not already the
                    // default. Otherwise an empty group with its own key takes its place.
                    if (linked && !(autopayState.value as AutopayState).isDefault()) {
                        composer.startReplaceGroup(-1247969041)
                        val defaultChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(controller)
                        var makeDefault = composer.rememberedValue()
                        if (defaultChanged || makeDefault === empty) {
                            // This action and the disconnect action share the scope, busy flag and
                            // controller and differ only in the selector: 0 here, 1 for
                            // disconnect.
                            makeDefault = ResetAndLaunchAction(coroutineScope, busy, controller, 0)
                            composer.updateRememberedValue(makeDefault)
                        }
                        Buttons.secondary("Make it the default", makeDefault as Function0<Any?>, null, 0.0f, false, false, composer, 6, 60)
                        ScreenHelpers.spacer(modifier.height(8.dp), composer)
                    } else {
                        composer.startReplaceGroup(-1265486304)
                    }
                    composer.endReplaceGroup()
                    // The card-change action is rebuilt when the scope, controller or onChanged
                    // changes. It also holds the busy, error and confirm states, so it can report
                    // progress and failure through them.
                    val cardChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(controller) or composer.changed(onChanged)
                    var changeCard = composer.rememberedValue()
                    if (cardChanged || changeCard === empty) {
                        val action = CardAction(busy, coroutineScope, errorState, confirm, controller, onChanged, 17)
                        composer.updateRememberedValue(action)
                        changeCard = action
                    }
                    Buttons.secondary("Change card in Link", changeCard as Function0<Any?>, null, 0.0f, false, false, composer, 6, 60)
                    ScreenHelpers.spacer(modifier.height(8.dp), composer)
                    val disconnectChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(controller)
                    var disconnect = composer.rememberedValue()
                    if (disconnectChanged || disconnect === empty) {
                        // Disconnect is rebuilt only when the scope or controller instance
                        // changes, and it writes the same busy state as the other two actions.
                        disconnect = ResetAndLaunchAction(coroutineScope, busy, controller, 1)
                        composer.updateRememberedValue(disconnect)
                    }
                    Buttons.primary("Disconnect", disconnect as Function0<Any?>, null, 0.0f, false, false, composer, 6, 60)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Sets up the plan picker of variant 1. Each argument goes to the slot of the same name, so
     * the branch reads host as the model, subject as plans, detail as palette and context as
     * activity.
     */
    constructor(
        host: SyncManager,
        state: MutableState<Any?>,
        subject: MutableState<Any?>,
        detail: BookPaperScheme,
        context: Activity,
        scope: CoroutineScope,
        moreState: MutableState<Any?>,
        extraState: MutableState<Any?>,
    ) {
        variant = 1
        this.host = host
        this.state = state
        this.subject = subject
        this.detail = detail
        this.context = context
        this.scope = scope
        this.moreState = moreState
        this.extraState = extraState
    }

    /**
     * General constructor that stores any variant with any slot values unchecked. The variant 0, 2
     * and 6 screens have no typed constructor, so they are built through this one. The caller must
     * place each value in the slot that the chosen branch casts, or composition fails with
     * ClassCastException.
     */
    constructor(
        subject: Any?,
        detail: Any?,
        host: Any?,
        context: Any?,
        scope: Any?,
        state: Any?,
        extraState: Any?,
        moreState: Any?,
        variant: Int,
    ) {
        this.variant = variant
        this.subject = subject
        this.detail = detail
        this.host = host
        this.context = context
        this.scope = scope
        this.state = state
        this.extraState = extraState
        this.moreState = moreState
    }

    /**
     * Sets up the story screen of variant 5. Body, title, run, repeat callback and prompt go into
     * subject, detail, host, context and scope, and the share sheet, share text and receipts
     * states go into the remaining three slots.
     */
    constructor(
        subject: String,
        detail: String,
        host: Run,
        context: Function2<Any?, Any?, Any?>,
        scope: String,
        state: MutableState<Any?>,
        extraState: MutableState<Any?>,
        moreState: MutableState<Any?>,
        language: AppLanguage,
        model: SyncManager,
        onEvent: Function4<Any?, Any?, Any?, Any?, Any?>,
    ) {
        variant = 5
        this.subject = subject
        this.detail = detail
        this.host = host
        this.context = context
        this.scope = scope
        this.state = state
        this.extraState = extraState
        this.moreState = moreState
    }

    /**
     * Sets up the shop guard of variant 4, which composeShopGuard reads. Palette, dismiss
     * callback, language, mode, quota and unit go into subject, detail, host, state, context and
     * scope; window and the save callback go into extraState and moreState.
     */
    constructor(
        subject: BookPaperScheme,
        detail: Function0<Any?>,
        host: AppLanguage,
        state: MutableState<Any?>,
        context: MutableIntState,
        scope: KindPack,
        extraState: MutableState<Any?>,
        moreState: Function3<Any?, Any?, Any?, Any?>,
    ) {
        variant = 4
        this.subject = subject
        this.detail = detail
        this.host = host
        this.state = state
        this.context = context
        this.scope = scope
        this.extraState = extraState
        this.moreState = moreState
    }

    /**
     * Sets up the payment-method screen with variant 7, which invoke handles in its else branch.
     * The method, scope, repository and change callback go into subject, scope, detail and host,
     * and the autopay, busy, error and confirm states fill the remaining four slots.
     */
    constructor(
        subject: PayMethod,
        scope: CoroutineScope,
        detail: WalletRepository,
        host: Function1<Any?, Any?>,
        state: MutableState<Any?>,
        extraState: MutableState<Any?>,
        moreState: MutableState<Any?>,
        context: MutableState<Any?>,
    ) {
        variant = 7
        this.subject = subject
        this.scope = scope
        this.detail = detail
        this.host = host
        this.state = state
        this.extraState = extraState
        this.moreState = moreState
        this.context = context
    }
}
