/*
 * Bundles many small composable bodies and one drag callback into a single two-argument function
 * object. Each constructor fills four untyped slots, field0 to field3, and sets type. invoke casts
 * those slots back to the types the branch for that type needs. Composable branches read p1 as the
 * Composer and p2 as the change flags, and skip through skipToGroupEnd when the composer reports
 * nothing to redo. Otherwise they emit layout nodes by hand in a fixed order: start, create or
 * reuse, set policy, locals, key hash and modifier, children, end. Click handlers are cached in
 * the composer's slots and rebuilt only when the values they capture change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.actions2

import app.avatars.Avatars
import app.book.CancelAction
import app.buttons.Buttons
import app.common.ClickAction
import app.dispatch.StateSetter
import app.ui.ToggleAction
import app.agent.InputState
import app.chat.SyncManager
import app.model.Entry
import app.model.Member
import app.model.MenuSection
import app.model.PanelState
import app.office.OfficeItem
import app.screens.HandOffAction
import app.ui.ActionLambda2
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
import app.library.version.PayloadHolder
import app.paint.BookPaperScheme
import app.style.alert
import app.style.bordered
import app.style.outline
import app.style.pending
import app.style.surface
import app.paint.PaperType
import app.paint.TextStyle
import app.paint.AppLanguage
import app.office.AgentLinkSheet
import wallet.AutoPayLimit
import wallet.OwnCard
import wallet.WalletRepository
import app.wallet.WalletScreens
import app.widgets.Widgets
import java.time.LocalDate
import kotlin.jvm.internal.Ref

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.runtime.Composable
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.size
// Several composable bodies and callbacks share this class; `type` picks the one to run.
class ScreenLambda : (Any?, Any?) -> Any? {
    /**
     * Chooses the branch of invoke. Values 0 through 14 each have their own branch. Any other
     * value, including the 15 set by the first constructor, runs the final else branch.
     */
    val type: Int
    /**
     * The four slots carry whatever values a branch captured. Their meaning changes with type, and
     * invoke casts them with as. A value put in the wrong slot surfaces only later, as a
     * ClassCastException when the branch runs, not at construction.
     */
    val field0: Any?
    val field3: Any?
    val field1: Any?
    val field2: Any?

    constructor(scope: CoroutineScope, wallet: WalletRepository, limit: AutoPayLimit, shown: MutableState<Any?>) {
        // Fixes type 15, so invoke takes the else branch. The wallet goes to field0 and the scope
        // to field1, the reverse of the parameter order, because that branch reads them from those
        // slots.
        type = 15
        field1 = scope
        field0 = wallet
        field2 = limit
        field3 = shown
    }

    /**
     * Every call returns Unit. For composable branches, p1 must be the Composer and p2 the Int
     * change flags; for type 1, p1 is a PointerInputChange and p2 the Float drag delta. Each
     * branch casts its arguments before doing any work, so a mismatched argument fails before
     * anything is drawn or changed.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The Modifier companion is the empty modifier. Each branch chains its own padding, size
        // or fill onto it, so this one value starts every chain.
        val modifier = Modifier
        // rememberedValue returns this sentinel when the current slot holds nothing yet. The
        // remember blocks below compare against it by identity to detect the first composition.
        val empty = Composer.Empty
        when (type) {
            // Type 0 draws a sign-out confirmation for one device: a title, an explanation, a
            // primary button that runs the sign-out and a secondary button that cancels.
            0 -> {
                val device = field0 as BookDevice
                val scope = field1 as CoroutineScope
                val component = field2 as SyncManager
                val shown = field3 as MutableState<Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body runs only when composer.compositeKeyHashCode returns true. Otherwise W runs instead. The
                // second argument is false only when the low two bits of changed are exactly 2.
                // Example: changed 2 gives false, changed 3 or 0 gives true.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val title = "Sign out ${device.name}?"
                    AgentLinkSheet.drawTextLabelJava(title, TextStyle.title, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    // The spacers give fixed vertical gaps: 6dp under the title, 14dp before the
                    // buttons and 8dp between the two buttons.
                    ScreenHelpers.spacer(modifier.height(6.dp), composer)
                    AgentLinkSheet.drawTextLabelJava("The book leaves it next time it connects.", TextStyle.body, null, PaperType.Faint, null, 0, 0, 0,
                            null, false, null, composer, 3126, 2036)
                    ScreenHelpers.spacer(modifier.height(14.dp), composer)
                    // Uses or rather than || because every changed or changedInstance call reads
                    // and updates its own slot. All three must run on every pass, or later slots
                    // would be read out of step. The result is true if any of scope, component or
                    // device differs from the last pass.
                    val invalid = composer.changedInstance(scope) or composer.changedInstance(component) or composer.changed(device)
                    var onSignOut = composer.rememberedValue()
                    // The callback is rebuilt on first composition or when one of those three
                    // inputs changed. Otherwise the instance stored earlier is reused, so the
                    // button is passed the same lambda object as before.
                    if (invalid || onSignOut === empty) {
                        onSignOut = DeferredAction(scope, shown, component, device, 1)
                        composer.updateRememberedValue(onSignOut)
                    }
                    Buttons.drawPrimary("Sign out", onSignOut as () -> Unit, null, 0.0f, false, false, composer, 6, 60)
                    ScreenHelpers.spacer(modifier.height(8.dp), composer)
                    // This remember has no change check. The CancelAction built with the first
                    // shown state is kept for as long as this slot lives, even if a different
                    // state object later sits in field3.
                    var onCancel = composer.rememberedValue()
                    if (onCancel === empty) {
                        onCancel = CancelAction(shown, 2)
                        composer.updateRememberedValue(onCancel)
                    }
                    Buttons.drawSecondary("Cancel", onCancel as () -> Unit, null, 0.0f, false, false, composer, 54, 60)
                } else {
                    // The composer reported that this body can be skipped, so it keeps the nodes
                    // emitted on the last pass and none of the body runs.
                    composer.skipToGroupEnd()
                }
            }
            // Type 1 is a drag callback, not a composable. It adds the drag to the shared offset,
            // feeds the velocity tracker and reports the new offset.
            1 -> {
                val offset = field0 as Ref.FloatRef
                val tracker = field1 as PayloadHolder
                val onDrag = field2 as (Any?, Any?) -> Any?
                val size = field3 as MutableFloatState
                val change = p1 as PointerInputChange
                val delta = p2 as Float
                // The offset is clamped at zero from below but has no upper limit. Example: offset
                // 5 and delta -8 give moved -3, which is stored as 0; offset 5 and delta 8 give
                // 13.
                val moved = offset.element + delta
                offset.element = if (moved < 0.0f) 0.0f else moved
                val time = change.uptimeMillis
                val position = change.position
                (tracker.value as VelocityTracker).addPosition(time, position)
                // onDrag receives the clamped offset and the current value of size. Size is read
                // at call time, so a change between events shows up on the next event.
                onDrag.invoke(offset.element, size.floatValue)
            }
            2 -> {
                val panel = field0 as PanelState
                val onOpen = field1 as () -> Unit
                val onClose = field2 as () -> Unit
                val panelModifier = field3 as Modifier
                val composer = p1 as Composer
                p2 as Int
                // Types 2, 3, 6, 10, 11, 12 and 13 only unpack their fields and pass them to one
                // screen function. The flags come from updateChangedFlags with a fixed value per type.
                Widgets.panel(panel, onOpen, onClose, panelModifier, composer, updateChangedFlags(1))
            }
            3 -> {
                val input = field0 as InputState
                val content = field1 as (Any?, Any?, Any?) -> Unit
                val onSend = field2 as () -> Unit
                val onAttach = field3 as () -> Unit
                val composer = p1 as Composer
                p2 as Int
                Buttons.inputBar(input, content, onSend, onAttach, composer, updateChangedFlags(3457))
            }
            // Type 4 emits a box with content as its first child and the sheet body after it. The
            // box reports its placement into state, and the sheet gets a dismiss callback built
            // over the same state.
            4 -> {
                val boxModifier = field0 as Modifier
                val state = field3 as MutableState<Any?>
                val content = field1 as ComposableLambda
                val sheet = field2 as SheetBody
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    var onPlaced = composer.rememberedValue()
                    if (onPlaced === empty) {
                        // Created once and kept for the slot's lifetime. onGloballyPositioned
                        // calls it with the box's LayoutCoordinates after layout.
                        onPlaced = StateSetter(state, 25)
                        composer.updateRememberedValue(onPlaced)
                    }
                    val placed = boxModifier.onGloballyPositioned(onPlaced as (androidx.compose.ui.layout.LayoutCoordinates) -> Unit)
                    // TopStart places children at the top start corner. The true argument passes
                    // the box's minimum constraints on to its children, so content is at least as
                    // large as the minimum the box is given.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    // The key hash, the composition locals and the materialized modifier are all
                    // read before startReusableNode, then applied to the node below.
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(placed)
                    val factory = ComposeUiNode.Constructor
                    // Node emission follows a fixed order. startReusableNode comes first, then
                    // createNode when the composer is inserting or useNode when it is updating an
                    // existing node, then the setters, then the children, then endNode. Each
                    // startReusableNode must be matched by exactly one endNode, or the composer's
                    // group structure goes out of balance.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Each ComposeRuntime.set call applies one value to the current node through
                    // the ComposeUiNode setter it is paired with. The modifier is set last, after
                    // reconcile.
                    ComposeRuntime.set(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, hash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.SetModifier)
                    // content runs inside the open node with change flags 0. Its nodes become
                    // children of this box before the sheet's nodes, which follow them.
                    content.invoke(composer, 0)
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        // Built once and never rebuilt. It captures the same state that onPlaced
                        // writes to.
                        onDismiss = ToggleAction(state, 20)
                        composer.updateRememberedValue(onDismiss)
                    }
                    sheet.Content(onDismiss as () -> Unit, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Type 5 renders the shop home summary: an optional header row with date and subtitle,
            // a row of status counts, and an optional line describing the next item.
            5 -> {
                val home = field0 as ShopHomeState
                val translations = field1 as AppLanguage
                val shop = field2 as ShopReadModel
                val palette = field3 as BookPaperScheme
                val composer = p1 as Composer
                val changed = p2 as Int
                val start = Alignment.Start
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Full width, with 16dp horizontal and 14dp vertical padding. The column
                    // stacks its children top-down, aligned to the start edge.
                    val columnModifier = modifier.fillMaxWidth(1.0f).padding(16.dp, 14.dp)
                    // composedPolicy runs the lambda with this composer and flags 0. Any remember
                    // inside it therefore takes slots at this exact point of the group on every
                    // pass.
                    val column = composedPolicy(composer) { columnMeasurePolicy(Arrangement.Top, start) }
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(columnModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, column, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, hash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.SetModifier)
                    val summary = home.summary
                    val subtitle = summary.subtitle
                    // header starts as the raw date string. It is replaced below only when that
                    // string parses and formats to something non-blank.
                    var header = summary.date
                    val faint = PaperType.Faint
                    val ink2 = PaperType.Ink2
                    // The header row is drawn only for a subtitle that is non-null and contains
                    // non-whitespace characters. Without one, no header is drawn, even if a date
                    // is present.
                    if (subtitle != null && !subtitle.isBlank()) {
                        // The two branches open replace groups with different keys, so the
                        // composer can tell them apart when the subtitle appears or disappears
                        // between passes. The shared endReplaceGroup after the if closes whichever
                        // group was opened.
                        composer.startReplaceGroup(-530614834)
                        // LocalDate.parse expects ISO form. Any exception from parsing or
                        // formatting is caught and becomes an empty string, which leaves header as
                        // the raw date.
                        val date = runCatching {
                            Localizer.formatDate(LocalDate.parse(header), translations)
                        }.getOrDefault("")
                        if (!date.isBlank()) {
                            // Uses the translation for this key with the formatted date as its
                            // argument. When no translation is present, it falls back to an
                            // English text joined by a middle dot.
                            header = Localizer.translateIfPresent("shop.home.tonightHeader", arrayOf<Any>(date), translations)
                                    ?: "Tonight \u00b7 $date"
                        }
                        val headerModifier = modifier.fillMaxWidth(1.0f).padding(bottom = 8.dp)
                        // SpaceBetween pushes the header text to the start and the subtitle to the
                        // end of the row.
                        val headerRow = composedPolicy(composer) { rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically) }
                        val headerHash = composer.compositeKeyHashCode.hashCode()
                        val headerLocals = composer.currentCompositionLocalMap
                        val headerMaterialized = composer.materialize(headerModifier)
                        val headerFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(headerFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, headerRow, ComposeUiNode.SetMeasurePolicy)
                        ComposeRuntime.set(composer, headerLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        ComposeRuntime.set(composer, headerHash, ComposeUiNode.SetCompositeKeyHash)
                        ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        ComposeRuntime.set(composer, headerMaterialized, ComposeUiNode.SetModifier)
                        val caption = TextStyle.caption
                        AgentLinkSheet.drawTextLabelJava(header, caption, null, ink2, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        // The subtitle uses a derived copy of the caption style and the faint
                        // color, while the header uses the caption style with ink2.
                        AgentLinkSheet.drawTextLabelJava(subtitle, TextStyle.derive(caption, null, 0.0f, null, 0.0f, 223), null, faint, null, 0, 0, 0, null, true,
                                null, composer, 805309440, 1524)
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(-539765693)
                    }
                    composer.endReplaceGroup()
                    val statsModifier = modifier.fillMaxWidth(1.0f)
                    val statsRow = composedPolicy(composer) { rowMeasurePolicy(Arrangement.Start, Alignment.Top) }
                    val statsHash = composer.compositeKeyHashCode.hashCode()
                    val statsLocals = composer.currentCompositionLocalMap
                    val statsMaterialized = composer.materialize(statsModifier)
                    val statsFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(statsFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, statsRow, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, statsLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, statsHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, statsMaterialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-193595383)
                    // The statuses list is cast to List<String>, and its order sets the order of
                    // the columns. Entries carry no keys, so each status takes slots by its
                    // position in the list, not by its name.
                    for (status in shop.statuses as List<String>) {
                        // A status with no entry in counts shows 0. The cast to Int? means a
                        // non-Int value there throws.
                        val count = (summary.counts[status] as Int?) ?: 0
                        // Looks up the translated name for this status and falls back to the raw
                        // status string when no translation exists.
                        val label = Localizer.translateIfPresent(ShopReadModel.statusKey(status), arrayOf<Any>(), translations) ?: status
                        // Only two statuses are tinted, and only when their count is above zero.
                        // Example: needs_you with 3 gets the alert color and errands with 2 gets
                        // the pending color. needs_you with 0, or any other status, gets null,
                        // which leaves the default color.
                        val color: Color? = if (status == "needs_you" && count > 0) {
                            Color(palette.alert())
                        } else if (status == "errands" && count > 0) {
                            Color(palette.pending())
                        } else {
                            null
                        }
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        // Every status column gets weight 1 with fill, so the row width is split
                        // evenly. Example: four statuses each get a quarter of the width.
                        val weight = LayoutWeightElement(1.0f, true)
                        val statColumn = composedPolicy(composer) { columnMeasurePolicy(Arrangement.Top, start) }
                        val statHash = composer.compositeKeyHashCode.hashCode()
                        val statLocals = composer.currentCompositionLocalMap
                        val statMaterialized = composer.materialize(weight)
                        val statFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(statFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, statColumn, ComposeUiNode.SetMeasurePolicy)
                        ComposeRuntime.set(composer, statLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        ComposeRuntime.set(composer, statHash, ComposeUiNode.SetCompositeKeyHash)
                        ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        ComposeRuntime.set(composer, statMaterialized, ComposeUiNode.SetModifier)
                        val countText = count.toString()
                        AgentLinkSheet.drawTextLabelJava(countText, TextStyle.tabular(TextStyle.figure), null, PaperType.Ink, color, 0, 0, 0, null, true, null, composer,
                                805309440, 1508)
                        AgentLinkSheet.drawTextLabelJava(label, TextStyle.caption, null, faint, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // Closes the stats row. The column opened for the whole card stays open until
                    // the final endNode.
                    composer.endNode()
                    val next = summary.next
                    // With no next item, an empty replace group is still opened, so the group
                    // structure has a matching shape in both cases.
                    if (next == null) {
                        composer.startReplaceGroup(-527651607)
                    } else {
                        composer.startReplaceGroup(-527651606)
                        // The divider's 11dp top and 9dp bottom padding separate the stats row
                        // from the next-item line.
                        Widgets.divider(modifier.padding(top = 11.dp, bottom = 9.dp), composer, 6, 0)
                        val nextWord = Localizer.translateIfPresent("shop.home.next", arrayOf<Any>(), translations) ?: "Next"
                        val timing = shop.formatWhen(next.start, next.end, next.zone, translations)
                        // listOfNotNull drops a null title, so in that case lead is just the word
                        // for next.
                        val lead = listOfNotNull(nextWord, next.title).joinToString(" ")
                        val time = next.time
                        // The middle part joins the time, if not blank, and the timing with a
                        // space. The three parts are then joined by a middle dot, and a null place
                        // is dropped. Example: Next, title Yoga, time 7pm, timing tonight and
                        // place Hall give Next Yoga · 7pm tonight · Hall.
                        val line = listOfNotNull(lead,
                                listOfNotNull(if (!time.isBlank()) time else null, timing).joinToString(" "),
                                next.place).joinToString(" \u00b7 ")
                        AgentLinkSheet.drawTextLabelJava(line, TextStyle.caption, null, ink2, null, 1, 0, 0, null, true, null, composer, 805506048, 1492)
                    }
                    composer.endReplaceGroup()
                    // Closes the card's outer column opened at the start of this branch.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val list = field0 as ShopListState
                val shop = field1 as ShopReadModel
                val onBack = field2 as () -> Unit
                val content = field3 as (Any?, Any?, Any?) -> Unit
                val composer = p1 as Composer
                p2 as Int
                ShopScreens.section(list, shop, onBack, content, composer, updateChangedFlags(449))
            }
            // Type 7 draws the controls for the current session: a hand-off button and a stop
            // button in a row, 12dp apart and vertically centered.
            7 -> {
                val session = field0 as Session?
                val people = field1 as List<*>
                val onHandTo = field2 as (Any?) -> Unit
                val shown = field3 as MutableState<Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // With no session, only an empty replace group is opened and then closed at
                    // the end of the branch.
                    if (session != null) {
                        composer.startReplaceGroup(206731318)
                        val row = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.CenterVertically) }
                        val hash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(modifier)
                        val factory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, row, ComposeUiNode.SetMeasurePolicy)
                        ComposeRuntime.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                        ComposeRuntime.set(composer, hash, ComposeUiNode.SetCompositeKeyHash)
                        ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        ComposeRuntime.set(composer, materialized, ComposeUiNode.SetModifier)
                        val active = session.isActive()
                        val faint = PaperType.Faint
                        // Hand-off appears only while the session is active and there is more than
                        // one person. Example: two people and an active session show the button; a
                        // single person never does.
                        if (active && people.size > 1) {
                            composer.startReplaceGroup(72873493)
                            // or keeps both change checks running on every pass. The callback is
                            // rebuilt when onHandTo or the session changes.
                            val invalid = composer.changed(onHandTo) or composer.changedInstance(session)
                            var onHand = composer.rememberedValue()
                            if (invalid || onHand === empty) {
                                onHand = HandOffAction(onHandTo, session, 0)
                                composer.updateRememberedValue(onHand)
                            }
                            Buttons.textButton("Hand to\u2026", onHand as () -> Unit, null, faint, null, composer, 3078, 20)
                        } else {
                            composer.startReplaceGroup(-3203669)
                        }
                        composer.endReplaceGroup()
                        // Stop is shown for any active session, whatever the number of people.
                        if (session.isActive()) {
                            composer.startReplaceGroup(73192421)
                            // Unlike the cancel actions in type 0 and the last branch, this
                            // callback is rebuilt when the shown state object changes.
                            val invalid = composer.changed(shown)
                            var onStop = composer.rememberedValue()
                            if (invalid || onStop === empty) {
                                onStop = ToggleAction(shown, 14)
                                composer.updateRememberedValue(onStop)
                            }
                            Buttons.textButton("Stop", onStop as () -> Unit, null, faint, null, composer, 3078, 20)
                        } else {
                            composer.startReplaceGroup(-3203669)
                        }
                        composer.endReplaceGroup()
                        // Ends the row node. The outer replace group is closed right after.
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(130895212)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Type 8 draws one tappable member row: an avatar, a name column that takes the spare
            // width with optional tags under the name, and a trailing chevron.
            8 -> {
                val onOpen = field0 as (Any?) -> Unit
                val member = field1 as Member
                val seed = field2 as AvatarSeed
                val tags = field3 as List<*>
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val fill = modifier.fillMaxWidth(1.0f)
                    // The click callback is rebuilt when onOpen or member changes, so a tap opens
                    // the member the row currently shows.
                    val invalid = composer.changed(onOpen) or composer.changed(member)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = ClickAction(onOpen, member, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    // clickable is applied before the vertical padding, so the padding lies inside
                    // the touch area and the whole padded row responds to taps.
                    val clickable = fill.clickable(onClick = onClick as () -> Unit)
                    // The same 12 serves as the row's vertical padding and as the horizontal gap
                    // between avatar, name column and chevron.
                    val gap = 12f
                    val padded = clickable.padding(vertical = gap.dp)
                    val centerVertically = Alignment.CenterVertically
                    val row = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(gap.dp), centerVertically) }
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(padded)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeUiNode.SetMeasurePolicy
                    ComposeRuntime.set(composer, row, setPolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    ComposeRuntime.set(composer, locals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    ComposeRuntime.set(composer, hash, setHash)
                    val setNode = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    ComposeRuntime.reconcile(composer, setNode)
                    val setModifier = ComposeUiNode.SetModifier
                    ComposeRuntime.set(composer, materialized, setModifier)
                    val avatar = AvatarSpec.from(seed)
                    // A fixed 30 by 24 dp avatar built from the seed.
                    Avatars.avatar(modifier.size(30.dp, 24.dp), avatar, null, null, composer, 6, 12)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill makes the name column take all the width the avatar and
                    // chevron leave, which keeps the chevron at the end of the row.
                    val weight = LayoutWeightElement(1.0f, true)
                    val column = composedPolicy(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materialize(weight)
                    // Reuses the factory read for the outer row. The inner column becomes a child
                    // of the row because the row's node is still open.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, column, setPolicy)
                    ComposeRuntime.set(composer, columnLocals, setLocals)
                    ComposeRuntime.set(composer, columnHash, setHash)
                    ComposeRuntime.reconcile(composer, setNode)
                    ComposeRuntime.set(composer, columnMaterialized, setModifier)
                    val name = member.name
                    AgentLinkSheet.drawTextLabelJava(name, TextStyle.title, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524)
                    // Tags are joined with a middle dot and shown only when the list is non-empty.
                    // joinToString turns each element into text.
                    val empty0 = tags.isEmpty()
                    val faint = PaperType.Faint
                    if (!empty0) {
                        composer.startReplaceGroup(-1622628242)
                        AgentLinkSheet.drawTextLabelJava(tags.joinToString(" \u00b7 "), TextStyle.caption,
                                modifier.padding(top = 1.dp), faint, null, 0, 0, 0, null, true, null, composer,
                                805309872, 1520)
                    } else {
                        composer.startReplaceGroup(-1665798346)
                    }
                    composer.endReplaceGroup()
                    // This endNode closes the name column, so the chevron becomes the row's third
                    // child. The endNode after the icon closes the row.
                    composer.endNode()
                    Buttons.icon(ButtonVariant.ChevronRight, null, 15f, faint, null, false, composer, 200070, 18)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Type 9 draws a rounded card with a section title and one clickable row per entry.
            // Dividers separate the rows, and the last row is tinted with the alert color.
            9 -> {
                val palette = field0 as BookPaperScheme
                val section = field1 as MenuSection
                val rows = field2 as List<*>
                val shown = field3 as MutableState<Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val shape = RoundedCornerShape(22.dp)
                    // Clip comes before background, so the fill follows the 22dp rounded corners.
                    // The 0.5dp border is added only when the palette is bordered, and the
                    // vertical padding sits inside the card.
                    val card = ((modifier.fillMaxWidth(1.0f).clip(shape)).background(palette.surface(), RectangleShape)
                            .then(if (palette.bordered) modifier.border(0.5.dp, palette.outline(), shape) else modifier)).padding(vertical = 14.dp)
                    val column = composedPolicy(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(card)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, column, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, hash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.SetModifier)
                    val sectionTitle = section.title
                    val caption = TextStyle.caption
                    val inset = 20f
                    AgentLinkSheet.drawTextLabelJava(sectionTitle, caption, modifier.padding(inset.dp, 6.dp), PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309872,
                            1520)
                    composer.startReplaceGroup(953951360)
                    // Each element must be a Pair of a String and a no-argument function; other
                    // shapes throw at the casts below.
                    rows.forEachIndexed { index, row ->
                        val entry = row as Pair<*, *>
                        val text = entry.first as String
                        val action = entry.second as () -> Unit
                        // A divider goes before every row but the first. Example: three rows
                        // produce two dividers.
                        if (index > 0) {
                            composer.startReplaceGroup(-7018216)
                            Widgets.divider(modifier.padding(horizontal = 16.dp), composer, 6, 0)
                        } else {
                            composer.startReplaceGroup(-228037145)
                        }
                        composer.endReplaceGroup()
                        // A NaN width is Dp.Unspecified, so there is no minimum width. Each row is
                        // at least 46dp tall.
                        val rowModifier = modifier.fillMaxWidth(1.0f).defaultMinSize(Float.NaN.dp, 46f.dp)
                        // The callback is rebuilt when this row's action changes, or on first
                        // composition.
                        val invalid = composer.changed(action)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = FlagResetAction2(action, shown, 11)
                            composer.updateRememberedValue(onClick)
                        }
                        val padded = (rowModifier.clickable(onClick = onClick as () -> Unit)).padding(inset.dp, 12.dp)
                        // Each row is a box that places its text at the vertical center of the
                        // start edge and does not pass minimum constraints on.
                        val box = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materialize(padded)
                        val rowFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, box, ComposeUiNode.SetMeasurePolicy)
                        ComposeRuntime.set(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        ComposeRuntime.set(composer, rowHash, ComposeUiNode.SetCompositeKeyHash)
                        ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        ComposeRuntime.set(composer, rowMaterialized, ComposeUiNode.SetModifier)
                        val itemStyle = TextStyle.item
                        // Only the last row gets the alert color. Example: with three rows, index
                        // 2 is tinted and indices 0 and 1 use the default.
                        val color: Color? = if (index == rows.size - 1) {
                            Color(palette.alert())
                        } else {
                            null
                        }
                        AgentLinkSheet.drawTextLabelJava(text, itemStyle, null, PaperType.Ink, color, 0, 0, 0, null, true, null, composer, 805309488, 1508)
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val name = field0 as String
                val component = field2 as SyncManager
                val onChange = field1 as (Any?) -> Unit
                val onDone = field3 as (Any?) -> Unit
                val composer = p1 as Composer
                p2 as Int
                val flags = updateChangedFlags(1)
                // nameField is given the bare Modifier companion rather than a stored modifier,
                // because this type's slots hold the name, the two callbacks and the sync manager.
                Screens.nameField(name, component, onChange, onDone, Modifier, composer, flags)
            }
            11 -> {
                val title = field0 as String
                val choices = field1 as List<*>
                val selected = field2 as String
                val listModifier = field3 as Modifier
                val composer = p1 as Composer
                p2 as Int
                Screens.choiceList(title, choices, selected, listModifier, composer, updateChangedFlags(1))
            }
            12 -> {
                val item = field0 as OfficeItem
                val component = field2 as SyncManager
                val onChange = field1 as (Any?) -> Unit
                val cardModifier = field3 as Modifier
                val composer = p1 as Composer
                p2 as Int
                Screens.officeCard(item, component, onChange, cardModifier, composer, updateChangedFlags(1))
            }
            13 -> {
                val entry = field0 as Entry
                val component = field2 as SyncManager
                val onChange = field1 as (Any?) -> Unit
                val cardModifier = field3 as Modifier
                val composer = p1 as Composer
                p2 as Int
                Screens.entryCard(entry, component, onChange, cardModifier, composer, updateChangedFlags(1))
            }
            // Type 14 shows the default-card line for one card. It is a plain label if the card is
            // already the default, and otherwise a clickable label that makes it the default.
            14 -> {
                val card = field0 as OwnCard
                val scope = field1 as CoroutineScope
                val wallet = field2 as WalletRepository
                val state = field3 as MutableState<Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // A default card gets a static label with no click handler.
                    if (card.isDefault) {
                        composer.startReplaceGroup(-1661334632)
                        AgentLinkSheet.drawTextLabelJava("Quill pays with this one", TextStyle.action, null, PaperType.Ink2, null, 0, 0, 0, null, false,
                                null, composer, 3126, 2036)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1661189676)
                        val style = TextStyle.action
                        // The label is disabled while WalletScreens.isBusy reports the state as
                        // busy.
                        val enabled = !WalletScreens.isBusy(state)
                        // Rebuilt when scope, wallet or card changes. Every check runs on every
                        // pass because or does not short-circuit.
                        val invalid = composer.changedInstance(scope) or composer.changedInstance(wallet) or composer.changedInstance(card)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            val action = ActionLambda2(scope, state, wallet, card, 16)
                            // The new action is stored and then used as onClick, so the slot and
                            // the label hold the same instance.
                            composer.updateRememberedValue(action)
                            onClick = action
                        }
                        AgentLinkSheet.drawTextLabelJava("Make it the default", style, modifier.clickable(enabled = enabled, onClick = onClick as () -> Unit), PaperType.Ink,
                                null, 0, 0, 0, null, false, null, composer, 3126, 2032)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Handles type 15 and any other unlisted type: a confirmation for turning off an
                // auto-pay limit. It reads the slots in the layout the first constructor fills.
                val scope = field1 as CoroutineScope
                val wallet = field0 as WalletRepository
                val limit = field2 as AutoPayLimit
                val shown = field3 as MutableState<Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    AgentLinkSheet.drawTextLabelJava("Turn off this limit?", TextStyle.title, null, PaperType.Ink, null, 0, 0, 0, null, false, null,
                            composer, 3126, 2036)
                    ScreenHelpers.spacer(modifier.height(6.dp), composer)
                    AgentLinkSheet.drawTextLabelJava("From now on, I'll ask you before each of these. What I've already paid stays below.",
                            TextStyle.body, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    ScreenHelpers.spacer(modifier.height(14.dp), composer)
                    // The turn-off callback is rebuilt when scope, wallet or limit changes. limit
                    // is compared with changed, and the other two by instance.
                    val invalid = composer.changedInstance(scope) or composer.changedInstance(wallet) or composer.changed(limit)
                    var onTurnOff = composer.rememberedValue()
                    if (invalid || onTurnOff === empty) {
                        onTurnOff = ActionLambda2(scope, shown, wallet, limit, 18)
                        composer.updateRememberedValue(onTurnOff)
                    }
                    Buttons.drawPrimary("Turn off", onTurnOff as () -> Unit, null, 0.0f, false, false, composer, 6, 60)
                    ScreenHelpers.spacer(modifier.height(8.dp), composer)
                    // Like the cancel in type 0, this callback is built once and never compared
                    // again.
                    var onCancel = composer.rememberedValue()
                    if (onCancel === empty) {
                        onCancel = ToggleAction(shown, 15)
                        composer.updateRememberedValue(onCancel)
                    }
                    Buttons.drawSecondary("Cancel", onCancel as () -> Unit, null, 0.0f, false, false, composer, 54, 60)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Neither the composable bodies nor the drag callback produce a value, so every type
        // returns Unit.
        return Unit
    }

    /**
     * Puts the SyncManager in field2 and the callback in field1, the slots types 10, 12 and 13
     * read them from. type comes from the caller.
     */
    constructor(field0: Any?, component: SyncManager, onChange: Function1<*, *>, field3: Any?, marker: Int, type: Int) {
        this.type = type
        this.field0 = field0
        field2 = component
        field1 = onChange
        this.field3 = field3
    }

    /**
     * Stores the four values in order and takes type from the caller. The caller must match the
     * slot layout that the chosen branch expects.
     */
    constructor(field0: Any?, field1: Any?, field2: Any?, field3: Any?, type: Int) {
        this.type = type
        this.field0 = field0
        this.field1 = field1
        this.field2 = field2
        this.field3 = field3
    }

    /**
     * Fills the slots the same way as the five-argument constructor.
     */
    constructor(field0: Any?, field1: Any?, field2: Any?, field3: Any?, marker: Int, type: Int) {
        this.type = type
        this.field0 = field0
        this.field1 = field1
        this.field2 = field2
        this.field3 = field3
    }

    /**
     * Fixes type 4 and spreads the arguments over the slots that branch reads: modifier in field0,
     * content in field1, sheet in field2 and state in field3.
     */
    constructor(boxModifier: Modifier, state: MutableState<Any?>, content: ComposableLambda, sheet: SheetBody) {
        type = 4
        field0 = boxModifier
        field3 = state
        field1 = content
        field2 = sheet
    }
}

/** A composable measure policy read from compiled-form code. */
private fun composedPolicy(composer: Composer, body: @Composable () -> MeasurePolicy): MeasurePolicy =
    (body as (Composer, Int) -> MeasurePolicy)(composer, 0)
