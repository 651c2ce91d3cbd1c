/*
 * Holds several Compose pieces and one swipe decision behind a single three-argument function,
 * with the integer case choosing the branch. Each case casts the two captured fields and the three
 * call arguments to the types it expects, so a caller must pair the right case with the right
 * captures and arguments, or the casts throw. The composable cases follow the Compose calling
 * convention. They take the composer and its change flags as arguments, keep callbacks in
 * remembered slots that are read in a fixed order, and return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import widgets.UiKit
import android.content.Context
import app.actions3.IntentAction
import app.files3.AttachmentPicker
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import canvas.FocusBoxDrawer
import model.PhotoItem
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import app.office.AgentLinkSheet
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import common.ReferralHandler
import paint.HairlineWidth

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.RowScope
import app.dispatch.ComposeHelpers
import app.work.WorkItem
import app.work.WorkOwner
import header.WorkResponseAtHome
import java.util.Collections
import kotlin.jvm.functions.Function3
/**
 * Stores one case number and two captured values. invoke reads the captures according to
 * caseIndex, and a number with no branch simply returns Unit.
 */
class ScreenContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the persona picker case, putting the callback into firstArg and the persona name into
     * secondArg, the order in which case 1 casts them back.
     */
    constructor(str: String, suspendFunction2: Function2<Any?, Any?, Any?>) : this(1, suspendFunction2, str)

    /**
     * The composable cases treat second as the Composer and third as its change flags, while case
     * 0 reads all three arguments as floats.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val empty = Composer.Empty
        val unit = Unit
        when (this.caseIndex) {
            0 -> {
                // Dismisses on a fast fling or once the item is dragged far enough.
                val onDismiss = this.firstArg as Function2<Any?, Any?, Any?>
                val target = this.secondArg as SwipeTarget
                val scrollProgressVal = first as Float
                val veloX = second as Float
                // first divided by third gives pTotal, the fraction travelled. If third is zero,
                // pTotal becomes infinite or NaN, and NaN fails every comparison below.
                val pTotal = scrollProgressVal / (third as Float)
                // A velocity above 450 dismisses at once, and one below -450 never does. Between
                // those, the fraction must reach 0.25 on its own, or the fraction plus a bonus of
                // 0.14 per 1000 of velocity must reach about 0.33. For example, 84 of 300 gives
                // 0.28, and a velocity of 400 adds 0.056 for 0.336, so it dismisses. 60 of 300 at
                // velocity 300 gives only 0.242, so it returns without calling onDismiss.
                if (!(veloX > 450.0f)) {
                    if (veloX < -450.0f) {
                        return unit
                    }
                    if (!(pTotal >= 0.25f) && !(veloX / 1000.0f * 0.14f + pTotal >= 0.32999998f)) {
                        return unit
                    }
                }
                onDismiss.invoke(target, ReferralHandler(0))
                return unit
            }
            1 -> {
                val str = this.secondArg as String
                val onSelect = this.firstArg as Function2<Any?, Any?, Any?>
                val composer = second as Composer
                val changed = third as Int
                // When the change flags say nothing changed and skipping is allowed, shouldExecute
                // is false and the group is skipped, so the options from the last run stay as they
                // are.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // str is compared with exact lower-case names, so only "mono" gives Mono the
                    // Talking now subtitle. The Oak test below is written the other way round but
                    // keeps the same rule for "oak".
                    val monoSubtitle = if (str == "mono") "Talking now" else "Narrator"
                    val monoChanged = composer.changed(onSelect)
                    // The two remember blocks read slots in order, so they must stay in this order
                    // and both must run every time. Each callback is rebuilt only when onSelect
                    // changes.
                    var objX1 = composer.rememberedValue()
                    if (monoChanged || objX1 === empty) {
                        objX1 = ConstantCallback(25, onSelect)
                        composer.updateRememberedValue(objX1)
                    }
                    UiKit.personaOption("Mono", objX1 as Function0<Any?>, null, null, monoSubtitle, true, composer, 196614, 12)
                    val oakSubtitle = if (str != "oak") "Work & travel partner" else "Talking now"
                    val oakChanged = composer.changed(onSelect)
                    var objX2 = composer.rememberedValue()
                    if (oakChanged || objX2 === empty) {
                        objX2 = ConstantCallback(26, onSelect)
                        composer.updateRememberedValue(objX2)
                    }
                    UiKit.personaOption("Oak", objX2 as Function0<Any?>, null, null, oakSubtitle, false, composer, 6, 44)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val scheme = this.firstArg as BookPaperScheme
                val localizer = this.secondArg as AppLanguage
                val composer = second as Composer
                val radius = 14f
                // The clip comes before the background so the fill is cut to the rounded shape.
                // The same radius shapes the border, and padding comes last so the text sits
                // inside the border.
                val modifier = Modifier.clip(RoundedCornerShape(radius.dp))
                    .background(scheme.color(PaperType.Sheet), RectangleShape)
                    .border(HairlineWidth, scheme.color(PaperType.Rule2), RoundedCornerShape(radius.dp))
                    .padding(18.dp, 12.dp)
                // A top-start box layout that does not pass its minimum constraints on to its
                // child.
                val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val locals = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                val factory = ComposeUiNode.Constructor
                // Emits the layout node by hand: create or reuse it, then apply its settings.
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // The setters run in a fixed order: measure policy, locals, key hash, reconcile,
                // then modifier. composer.endNode() closes this node.
                ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                ComposeRuntime.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                ComposeRuntime.set(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                ComposeRuntime.set(composer, materialized, ComposeUiNode.SetModifier)
                val hushText = Localizer.translate("Report sent. Thank you.", emptyArray(), localizer)
                AgentLinkSheet.drawTextLabelJava(hushText, TextStyle.caption.withSize(13.5f, null), null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                composer.endNode()
                return unit
            }
            3 -> {
                val image = this.firstArg as ImageBitmap
                val photo = this.secondArg as PhotoItem
                val boxScope = first as BoxScope
                val composer = second as Composer
                var changed = third as Int
                // If the caller left the scope's flags unset, the scope is compared here, with 4
                // marking it changed and 2 unchanged. The skip test on the next line reads these
                // flags.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(boxScope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // The photo fills the width and is cropped to its bounds. It is drawn on every
                    // run, whether or not a focus box follows.
                    val picture: @Composable () -> Unit = { Image(image, null, Modifier.fillMaxWidth(1.0f), contentScale = ContentScale.Crop) }
                    (picture as (Composer, Int) -> Unit)(composer, 0)
                    // Box given as four values on a 0..999 scale: left, top, width, height.
                    val list: List<*>? = photo.focusBox
                    // Only a list of exactly four values draws the overlay, while null or any
                    // other size takes the empty group. Each entry must be a Number or its cast
                    // throws.
                    if (list != null && list.size == 4) {
                        // Each branch opens a replace group with its own key, so Compose can tell
                        // the two layouts apart when the box appears or goes. endReplaceGroup
                        // below closes whichever group was opened.
                        composer.startReplaceGroup(-463134087)
                        // Left and top are clamped to 0..999, and width and height to 20..999,
                        // before each is divided by 999. So [100, 200, 5, 1500] becomes about
                        // 0.100, 0.200, 0.020 and 1.0.
                        val fMin = (list[0] as Number).toInt().coerceIn(0, 999) / 999.0f
                        val fMin2 = (list[1] as Number).toInt().coerceIn(0, 999) / 999.0f
                        val fMin3 = (list[2] as Number).toInt().coerceIn(20, 999) / 999.0f
                        val fMin4 = (list[3] as Number).toInt().coerceIn(20, 999) / 999.0f
                        // matchParentSize needs the BoxScope receiver, so the canvas takes the
                        // image's size without affecting how the box measures.
                        val overlay = with(boxScope) { Modifier.matchParentSize() }
                        // The drawer is rebuilt only when one of the four fractions changes.
                        // FocusBoxDrawer takes width and height before left and top.
                        val change = composer.changed(fMin3) or composer.changed(fMin4) or
                            composer.changed(fMin) or composer.changed(fMin2)
                        var objX3 = composer.rememberedValue()
                        if (change || objX3 === empty) {
                            objX3 = FocusBoxDrawer(fMin3, fMin4, fMin, fMin2)
                            composer.updateRememberedValue(objX3)
                        }
                        val drawer = objX3 as (DrawScope) -> Unit
                        val box: @Composable () -> Unit = { Canvas(overlay, drawer) }
                        (box as (Composer, Int) -> Unit)(composer, 0)
                    } else {
                        composer.startReplaceGroup(-491737446)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val links = this.firstArg as List<*>
                val context = this.secondArg as Context
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Each pair is a label and a second string passed to IntentAction. The
                    // remember call inside the loop uses one slot per entry in list order, so
                    // reordering the list shifts which cached callback each chip finds, and the
                    // changed checks then rebuild it.
                    for (entry in links) {
                        val pair = entry as Pair<*, *>
                        val str2 = pair.first as String
                        val str3 = pair.second as String
                        // changedInstance compares the context by identity and changed compares
                        // the string, so a new context or a new string creates a new IntentAction.
                        val refresh = composer.changedInstance(context) or composer.changed(str3)
                        var objX8 = composer.rememberedValue()
                        if (refresh || objX8 === empty) {
                            objX8 = IntentAction(context, str3, 5)
                            composer.updateRememberedValue(objX8)
                        }
                        val onClick = objX8 as Function0<Any?>
                        val chip: @Composable () -> Unit = { AttachmentPicker.TextChip(str2, { onClick.invoke() }, null) }
                        (chip as (Composer, Int) -> Unit)(composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val work = this.firstArg as WorkItem
                val localizer = this.secondArg as AppLanguage
                val rowScope = first as RowScope
                val composer = second as Composer
                var changedStr = third as Int
                // This is the same scope check as in the photo case, here for the RowScope whose
                // alignByBaseline each text below uses.
                if ((changedStr and 6) == 0) {
                    changedStr = changedStr or if (composer.changed(rowScope)) 4 else 2
                }
                if (!composer.shouldExecute((changedStr and 0x13) != 18, changedStr and 1)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // The header always comes first. Every later item is optional and sits in its own
                // replace group, so it can appear or vanish without disturbing its neighbours'
                // slots.
                WorkResponseAtHome.header(work, localizer, composer, 0)
                val name = work.displayName(localizer)
                val orderCount = work.historicalOrdersCount
                // A null name adds nothing. Otherwise the name is shown in title style at weight
                // 500.
                if (name == null) {
                    composer.startReplaceGroup(1338609556)
                } else {
                    composer.startReplaceGroup(1338609557)
                    AgentLinkSheet.textJava(name, TextStyle.title.withWeight(500), with(rowScope) { Modifier.alignByBaseline() }, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1520)
                }
                composer.endReplaceGroup()
                var strStr = work.line
                // A blank line is treated like null, so whitespace alone never produces a lone
                // separator.
                if (strStr == null || strStr.isBlank()) {
                    strStr = null
                }
                val paperType = PaperType.Ink2
                if (strStr == null) {
                    composer.startReplaceGroup(1339077439)
                } else {
                    composer.startReplaceGroup(1339077440)
                    // Each optional item after the name starts with a middle dot and two spaces,
                    // which acts as a separator in the row.
                    AgentLinkSheet.textJava("·  ".plus(strStr), TextStyle.detail, with(rowScope) { Modifier.alignByBaseline() }, paperType, null, 0, 0, 0, null, true, null, composer, 805309488, 1520)
                }
                composer.endReplaceGroup()
                // The place note appears only when the user owns the work and no venue is set.
                if (work.owner == WorkOwner.Yourself && work.venue == null) {
                    composer.startReplaceGroup(1339553569)
                    AgentLinkSheet.textJava("·  ".plus(Localizer.tr("You are the place", localizer)), TextStyle.detail, with(rowScope) { Modifier.alignByBaseline() }, paperType, null, 0, 0, 0, null, true, null, composer, 805309488, 1520)
                } else {
                    composer.startReplaceGroup(1285106285)
                }
                composer.endReplaceGroup()
                var number: Number? = work.monthFollowed
                // Counts of zero or below are dropped, so only positive numbers produce an item.
                // The value is cut to Int before formatting.
                if (number == null || number.toInt() <= 0) {
                    number = null
                }
                if (number == null) {
                    composer.startReplaceGroup(1340042655)
                } else {
                    composer.startReplaceGroup(1340042656)
                    AgentLinkSheet.textJava("·  ".plus(Localizer.format("%lld followed along this month", arrayOf<Any?>(number.toInt()), localizer)), TextStyle.detail, with(rowScope) { Modifier.alignByBaseline() }, paperType, null, 0, 0, 0, null, true, null, composer, 805309488, 1520)
                }
                composer.endReplaceGroup()
                var number2: Number? = work.returning
                if (number2 == null || number2.toInt() <= 0) {
                    number2 = null
                }
                if (number2 == null) {
                    composer.startReplaceGroup(1340558991)
                } else {
                    composer.startReplaceGroup(1340558992)
                    AgentLinkSheet.textJava("·  ".plus(Localizer.format("%lld came back", arrayOf<Any?>(number2.toInt()), localizer)), TextStyle.detail, with(rowScope) { Modifier.alignByBaseline() }, paperType, null, 0, 0, 0, null, true, null, composer, 805309488, 1520)
                }
                composer.endReplaceGroup()
                // The order count goes through a named substitution under the key n, with a
                // fallback built from the count and " past orders" passed along to
                // substituteNamed.
                if (orderCount > 0) {
                    composer.startReplaceGroup(1341063207)
                    val args = Collections.singletonMap("n", orderCount.toString())
                    val ordersFallback = ComposeHelpers.concatNumber(orderCount, " past orders")
                    AgentLinkSheet.textJava("·  ".plus(Localizer.substituteNamed("works_history_orders", ordersFallback, args, localizer)), TextStyle.detail, with(rowScope) { Modifier.alignByBaseline() }, paperType, null, 0, 0, 0, null, true, null, composer, 805309488, 1520)
                } else {
                    composer.startReplaceGroup(1285106285)
                }
                composer.endReplaceGroup()
                return unit
            }
            else -> return unit
        }
    }
}

