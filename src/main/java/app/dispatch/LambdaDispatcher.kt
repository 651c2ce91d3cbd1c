/*
 * Adapts one two-argument function type to several bodies: the kind given at construction picks a
 * branch in invoke, which casts captured and both arguments to the types that branch expects. Kind
 * 2 starts a coroutine on the sync manager and returns at once. The other kinds take a Composer as
 * p1 and emit UI, either through a composable lambda or, for kind 27, by building a row node and a
 * nested column node by hand. Branches that read p2 treat it as changed flags and skip their group
 * when the composer allows it. Unknown kinds return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.dispatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.actions2.ScreenHelpers
import app.avatars.Avatars
import app.chat.SyncManager
import app.chat.recordDeviceEvent
import app.files3.AttachmentPicker
import app.interop.ComposeRuntime
import app.model.Entry
import app.model2.Brief
import app.office.AgentLinkSheet
import app.paint.BookPaperScheme
import app.paint.ButtonVariant
import app.paint.FontDesign
import app.paint.TextStyle
import app.paint.Tone
import app.style.AvatarSeed
import app.style.AvatarSpec
import app.ui.EntryView
import app.ui.LeadingBadge
import app.ui.MorningView
import cards.CardContent
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import views.CardView

/** Merged two-argument lambda bodies, selected by [kind]. Kinds 2, 4, 5, 25-28 build here; kind 0 and the library
 * internals wait in the piece LambdaDispatcher.2.kt. */
class LambdaDispatcher(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * No branch checks types before casting, so pairing a kind with the wrong captured value or
     * arguments throws ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            2 -> (captured as SyncManager).run {
                val text = p1 as String
                val json = p2 as JsonObject
                // This only launches the work in the repository scope and returns before it runs.
                // SuspendDispatcher kind 6 is SyncManager.recordDeviceEvent (SaveMatter.kt).
                scope.launch { recordDeviceEvent(text, json) }
                // Unit comes back whatever the coroutine later does, so errors thrown by
                // recordDeviceEvent surface in the scope, not to this caller.
                Unit
            }
            4 -> (captured as AvatarSeed).run {
                val composer = p1 as Composer
                val changed = p2 as Int
                // When the low two bits of changed are exactly 2, the first argument is false, so
                // shouldExecute may return false and skipToGroupEnd keeps what this group emitted
                // before. For example, changed = 2 can skip, while changed = 3 gives true and runs
                // the body.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The palette and its 72 by 58 swatch are AvatarSpec.from and Avatars.avatar, which ScreenLambda
                    // type 8 calls with the same arguments.
                    val palette = AvatarSpec.from(this@run)
                    Avatars.avatar(Modifier.size(72.dp, 58.dp), palette, null, null, composer, 6, 12)
                } else composer.skipToGroupEnd()
                Unit
            }
            5 -> (captured as ButtonVariant).run {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The 24-unit icon in the default ink (ScreensKt.AppIcon is AttachmentPicker.drawIndicator).
                    val icon: @Composable () -> Unit = { AttachmentPicker.drawIndicator(this@run, null, 24f) }
                    (icon as (Composer, Int) -> Unit)(composer, 0)
                } else composer.skipToGroupEnd()
                Unit
            }
            25 -> (captured as CardContent).run {
                val composer = p1 as Composer
                // p2 is not read here. The view's lambda is called directly with the composer and
                // updateChangedFlags(1), and bit 1 is the force flag, so CardView runs instead of
                // being skipped.
                val view: @Composable () -> Unit = { CardView(this@run) }
                (view as (Composer, Int) -> Unit)(composer, updateChangedFlags(1))
                Unit
            }
            26 -> (captured as Brief).run {
                val composer = p1 as Composer
                // This works the same way as kind 25, but for MorningView.
                val view: @Composable () -> Unit = { MorningView(this@run) }
                (view as (Composer, Int) -> Unit)(composer, updateChangedFlags(1))
                Unit
            }
            27 -> (captured as BookPaperScheme).run {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val padding = 18f
                    // padding gets 18 dp for both its horizontal and vertical values, so all four
                    // sides are padded. fillMaxWidth comes first, so the row spans the parent and
                    // the padding sits inside that width.
                    val paddedModifier = modifier.padding(padding.dp, padding.dp)
                    val centerVertically = Alignment.CenterVertically
                    // The badge, the text column and the chevron sit 16 dp apart and are centered
                    // vertically in the row.
                    val rowPolicy = ScreenHelpers.rowMeasurePolicy(Arrangement.spacedBy(16.dp), centerVertically, composer, 54)
                    // The key hash, locals and materialized modifier are read here, before the
                    // node starts, and are written onto it by the setters below.
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(paddedModifier)
                    val constructor = ComposeUiNode.Constructor
                    // This startReusableNode pairs with the last endNode in this branch. The
                    // column opened later pairs with the first endNode.
                    composer.startReusableNode()
                    // inserting is true on first composition, so a node is built from the
                    // constructor. On later passes the existing node is taken with useNode.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // The setters act on the node just created or reused, so they must come after
                    // that choice and before any child is emitted.
                    ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    ComposeRuntime.set(composer, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    ComposeRuntime.set(composer, rowKeyHash, setKeyHash)
                    val applyKeyHash = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    ComposeRuntime.reconcile(composer, applyKeyHash)
                    val setModifier = ComposeUiNode.SetModifier
                    ComposeRuntime.set(composer, rowModifier, setModifier)
                    // The badge is the first child emitted after the row's setters, so it sits at
                    // the row's start.
                    val badge: @Composable () -> Unit = { LeadingBadge(null) }
                    (badge as (Composer, Int) -> Unit)(composer, 0)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill set makes the text column take the row width left
                    // over by the badge and the chevron.
                    val weightModifier = LayoutWeightElement(1.0f, true)
                    // The two text lines are start-aligned and 4 dp apart.
                    val columnPolicy = ScreenHelpers.columnMeasurePolicy(Arrangement.spacedBy(4.dp), Alignment.Start, composer, 6)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(weightModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, columnLocals, setLocals)
                    ComposeRuntime.setKeyHash(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    ComposeRuntime.set(composer, columnModifier, setModifier)
                    // These two calls set the column's order from top to bottom: the title in the
                    // Date font at weight 400, then the caption in a fainter tone.
                    AgentLinkSheet.drawTextLabelJava(
                        "Keep a moment from today",
                        TextStyle.body.withFont(FontDesign.Date).withWeight(400),
                        null, Tone.Ink, null, 0, 0, 0, null, false, null, composer, 3078, 2036,
                    )
                    AgentLinkSheet.drawTextLabelJava(
                        "A walk, a place, or a photo \u2014 only the one you pick.",
                        TextStyle.caption,
                        null, Tone.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036,
                    )
                    // This closes the column, so the chevron emitted next becomes the row's third
                    // child.
                    composer.endNode()
                    val chevron = ButtonVariant.ChevronRight
                    // Color is built from the raw bits of tint.toULong(), so the value from
                    // colorFor must already be a packed color.
                    val tint = colorFor(Tone.Faint)
                    // ScreensKt.AppIcon is AttachmentPicker.drawIndicator (kind 5).
                    val icon: @Composable () -> Unit = { AttachmentPicker.drawIndicator(chevron, null, 14f, null, Color(tint.toULong()), false) }
                    (icon as (Composer, Int) -> Unit)(composer, 0)
                    // This closes the row opened by the first startReusableNode.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            28 -> (captured as Entry).run {
                val composer = p1 as Composer
                // This works the same way as kind 25, but for EntryView.
                val view: @Composable () -> Unit = { EntryView(this@run) }
                (view as (Composer, Int) -> Unit)(composer, updateChangedFlags(1))
                Unit
            }
            else -> Unit
        }
    }
}
