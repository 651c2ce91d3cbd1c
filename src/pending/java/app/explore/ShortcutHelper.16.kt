package app.explore

import app.actions.ActionLambda
import actions.getOrUpdateEntry
import app.agent.ParamLambda
import app.agent.SizeLambda
import android.os.Build
import android.provider.MediaStore
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import back.BackCallback
import back.BackHandlerRestart
import back.BackRegistration
import back.DispatcherOwners
import app.chat.SyncManager
import checks.Preconditions2
import net.garrobex.FlowState
import coroutines.CoroutineScope
import app.ui.tasks.Padding
import dispatch.BackEnableTask
import dispatch.ComposeSupport
import draw.BackgroundModifiers
import app.files2.BackIconContent
import app.path.Color2
import app.path.ColorFactory
import java.util.Locale
import layout.Arrangements
import layout.BoxLayout
import layout.ColumnLayout
import layout.Layouts
import layout.RowLayout
import layout.WeightModifier
import media.DefaultMediaType
import media.DefaultOption
import media.MediaType
import node.NodeOps
import app.office.AgentLinkSheet
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import app.paint.PaperType
import app.paint.ScopeHolder
import app.paint.Springs
import paint.TypeStyle
import picker.PickerRequest
import runtime.ComposeOps
import runtime.Composer
import runtime.Composers
import runtime.RememberedScope
import shapes.Shapes
import app.shop.OutboundRule
import app.shop.ShopPreviewLambda
import shop.categoryLabel
import support.Checks
import support.Holder
import app.actions2.ResumableTask
import ui.Alignments
import ui.ComposedModifier
import ui.Modifier2
import ui.ModifierCompanion
import widget.ComposeHelpers

/**
 * The kind passed in picks how instances hash and print; any kind other than 1 keeps the
 * identity-based behaviour of Any.
 */
abstract class ShortcutHelper(@JvmField val kind: Int) {

    companion object {

        @JvmStatic
        fun GateRulesContent(offsetX: Float, offsetY: Float, sync: SyncManager, onClick: () -> Unit, composer: Composer, changed: Int) {
            val start = Alignments.start
            val topStart = Alignments.topStart
            composer.startRestartGroup(811256732)
            var dirty = changed
            // Each parameter owns three bits of changed: offsetX bits 1-2, offsetY bits 4-5, sync
            // bits 7-8 (bit 9 asks for an identity check), onClick bits 10-11. A value already
            // reported by the caller is kept; otherwise 4/32/256/2048 marks changed and
            // 2/16/128/1024 marks unchanged.
            if ((changed and 6) == 0) dirty = (if (composer.changed(offsetX)) 4 else 2) or changed
            if ((changed and 48) == 0) dirty = dirty or (if (composer.changed(offsetY)) 32 else 16)
            if ((changed and 384) == 0) dirty = dirty or (if (if ((changed and 512) == 0) composer.changed(sync) else composer.changedInstance(sync)) 256 else 128)
            if ((changed and 3072) == 0) dirty = dirty or (if (composer.changedInstance(onClick)) 2048 else 1024)
            // The body may be skipped only when bit 0 is clear and all four parameters read as
            // unchanged: 2 + 16 + 128 + 1024 = 1170 under the mask 1171.
            if (composer.shouldExecute(dirty and 1, (dirty and 1171) != 1170)) {
                val scheme = composer.consume(Springs.fastSpring) as BookPaperScheme
                val language = composer.consume(ScopeHolder.scope) as AppLanguage
                var scopeSlot = composer.rememberedValue()
                val empty = Composers.empty
                // The coroutine scope is created on first composition and reused after, so rule
                // revokes launched from it outlive a single recomposition.
                if (scopeSlot === empty) {
                    scopeSlot = ComposeOps.createScope(composer)
                    composer.updateRememberedValue(scopeSlot)
                }
                val scope = scopeSlot as CoroutineScope
                val rules = ComposeOps.collectAsState(sync.shop.rules, composer)
                val syncBits = dirty and 896
                // sync counts as changed when its bits say 256, or when bit 9 is set and the
                // instance differs.
                val syncChanged = syncBits == 256 || (dirty and 512) != 0 && composer.changedInstance(sync)
                var launchBlock = composer.rememberedValue()
                // The effect block is rebuilt when sync changes; the effect itself is keyed on
                // Unit.
                if (syncChanged || launchBlock === empty) {
                    launchBlock = ResumableTask(sync, null, 28)
                    composer.updateRememberedValue(launchBlock)
                }
                ComposeOps.launchedEffect(launchBlock as Function2<Any?, Any?, Any?>, Unit, composer)
                val fill = Layouts.fillAll
                val rootModifier = Padding.background(fill, ComposeSupport.colorFor(scheme, PaperType.Paper), ColorFactory.rectangle)
                val rootPolicy = BoxLayout.measurePolicy(topStart, false)
                val rootHash = composer.compoundKeyHash.hashCode()
                val rootLocals = composer.currentCompositionLocalMap()
                val rootMaterialized = ComposedModifier.materialize(rootModifier, composer)
                val factory = NodeOps.nodeFactory
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(factory) else composer.useNode()
                val setMeasurePolicy = NodeOps.setMeasurePolicy
                ComposeOps.set(setMeasurePolicy, rootPolicy, composer)
                val setLocalMap = NodeOps.setLocalMap
                ComposeOps.set(setLocalMap, rootLocals, composer)
                val setKeyHash = NodeOps.setKeyHash
                ComposeOps.updateKeyHash(composer, rootHash, setKeyHash)
                val initHook = NodeOps.initHook
                ComposeOps.applyHook(composer, initHook)
                val setModifier = NodeOps.setModifier
                ComposeOps.set(setModifier, rootMaterialized, composer)

                // The second and fourth padding values grow with the offsets: offsetX 0 and
                // offsetY 0 give 66 and 40.
                val columnModifier = Layouts.paddingEach(Layouts.paddingAxesDefault(Padding.verticalScroll(fill, Padding.rememberScrollState(composer), false, 14), 22f, 0f, 2), 0f, offsetX + 66, 0f, offsetY + 40, 5)
                val columnPolicy = ColumnLayout.measurePolicy(Arrangements.spacedBy(10f), start, composer, 6)
                val columnHash = composer.compoundKeyHash.hashCode()
                val columnLocals = composer.currentCompositionLocalMap()
                val columnMaterialized = ComposedModifier.materialize(columnModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(factory) else composer.useNode()
                ComposeOps.set(setMeasurePolicy, columnPolicy, composer)
                ComposeOps.set(setLocalMap, columnLocals, composer)
                ComposeSupport.setKeyHash(columnHash, composer, setKeyHash, composer, initHook)
                ComposeOps.set(setModifier, columnMaterialized, composer)
                // A missing translation falls back to the English text.
                val title = Localizer.translate("gate.rules.title", arrayOf<Any?>(), language)
                val titleText = title ?: "Outbound rules"
                val ink = PaperType.Ink
                AgentLinkSheet.drawTextLabel(titleText, TypeStyle.title, null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                val isEmpty = (rules.value as List<*>).isEmpty()
                val modifierRoot = ModifierCompanion.instance
                // The two branches use different group keys, so going between an empty and a
                // non-empty list replaces the content instead of reusing it.
                if (isEmpty) {
                    composer.startReplaceGroup(-1532619385)
                    val emptyText = Localizer.translate("gate.rules.empty", arrayOf<Any?>(), language)
                    AgentLinkSheet.drawTextLabel(emptyText ?: "No standing permissions yet.", TypeStyle.body, Layouts.paddingEach(modifierRoot, 0f, 8f, 0f, 0f, 13), PaperType.Ink2, null, 0, 0, 0, null, true, null, composer, 805309824, 1520)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1532176860)
                    // Each rule builds a row with a text column and a revoke button; the node ends
                    // below close the text column, then the button, then the row, in that order.
                    for (rule in rules.value as List<OutboundRule>) {
                        val rowModifier = Layouts.paddingAxesDefault(Layouts.fillWidth(modifierRoot, 1.0f), 0f, 11f, 1)
                        val rowPolicy = RowLayout.measurePolicy(Arrangements.spaceBetween, Alignments.centerVertically, composer, 54)
                        val rowHash = composer.compoundKeyHash.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap()
                        val rowMaterialized = ComposedModifier.materialize(rowModifier, composer)
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(factory) else composer.useNode()
                        ComposeOps.set(setMeasurePolicy, rowPolicy, composer)
                        ComposeOps.set(setLocalMap, rowLocals, composer)
                        ComposeOps.updateKeyHash(composer, rowHash, setKeyHash)
                        ComposeOps.applyHook(composer, initHook)
                        ComposeOps.set(setModifier, rowMaterialized, composer)
                        // A weight must be above zero; 1.0 passes.
                        if (!(1.0f > 0.0)) {
                            Preconditions2.fail("invalid weight; must be greater than zero")
                        }
                        val weight = WeightModifier(1.0f, true)
                        val textsPolicy = ColumnLayout.measurePolicy(Arrangements.top, start, composer, 0)
                        val textsHash = composer.compoundKeyHash.hashCode()
                        val textsLocals = composer.currentCompositionLocalMap()
                        val textsMaterialized = ComposedModifier.materialize(weight, composer)
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(factory) else composer.useNode()
                        ComposeOps.set(setMeasurePolicy, textsPolicy, composer)
                        ComposeOps.set(setLocalMap, textsLocals, composer)
                        ComposeSupport.setKeyHash(textsHash, composer, setKeyHash, composer, initHook)
                        ComposeOps.set(setModifier, textsMaterialized, composer)
                        var name = rule.recipientDisplay
                        // A blank display name falls back to the recipient domain.
                        if (name.isBlank()) name = rule.recipientDomain
                        AgentLinkSheet.drawTextLabel(name, TypeStyle.body.withWeight(500), null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        // Only the first character is raised, with Locale.ROOT so the result does
                        // not change with the device locale.
                        val label = categoryLabel(rule.category, language).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
                        val categoryText = if (label.isBlank()) null else label
                        val destination = if (rule.destination.isBlank()) null else rule.destination
                        // Blank parts are dropped before joining: "email" and "a@b" give "Email ·
                        // a@b"; one part gives no separator; both blank give an empty line.
                        val details = listOfNotNull(categoryText, destination).joinToString(" \u00b7 ")
                        val caption = TypeStyle.caption
                        AgentLinkSheet.drawTextLabel(details, caption, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        composer.end(true)
                        val shape = Shapes.buttonShape
                        val buttonModifier = Padding.border(BackgroundModifiers.clip(modifierRoot, shape), 0.5f, scheme.outlineColor(), shape)
                        val scopeChanged = composer.changedInstance(scope)
                        val syncChangedAgain = syncBits == 256 || (dirty and 512) != 0 && composer.changedInstance(sync)
                        // The click action is rebuilt when scope, sync or this rule changes, so a
                        // click revokes the rule now on screen.
                        val invalid = scopeChanged or syncChangedAgain or composer.changed(rule)
                        var revokeAction = composer.rememberedValue()
                        if (invalid || revokeAction === empty) {
                            revokeAction = ActionLambda(scope, sync, rule, 26)
                            composer.updateRememberedValue(revokeAction)
                        }
                        val clickableModifier = Layouts.paddingAxes(ComposeHelpers.applyPressFeedbackDefaults(buttonModifier, false, 0f, null, null, revokeAction as () -> Unit, 31), 12f, 6f)
                        val buttonPolicy = BoxLayout.measurePolicy(topStart, false)
                        val buttonHash = composer.compoundKeyHash.hashCode()
                        val buttonLocals = composer.currentCompositionLocalMap()
                        val buttonMaterialized = ComposedModifier.materialize(clickableModifier, composer)
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(factory) else composer.useNode()
                        ComposeOps.set(setMeasurePolicy, buttonPolicy, composer)
                        ComposeOps.set(setLocalMap, buttonLocals, composer)
                        ComposeSupport.setKeyHash(buttonHash, composer, setKeyHash, composer, initHook)
                        ComposeOps.set(setModifier, buttonMaterialized, composer)
                        var revoke = Localizer.translate("gate.rules.revoke", arrayOf<Any?>(), language)
                        if (revoke == null) revoke = "Revoke"
                        val accent = scheme.accentColor()
                        AgentLinkSheet.drawTextLabel(revoke, caption, null, null, Color2(accent), 0, 0, 0, null, true, null, composer, 805306368, 1516)
                        composer.end(true)
                        composer.end(true)
                        ComposeHelpers.paddedBox(null, composer, 0, 1)
                    }
                    composer.end(false)
                }
                // This closes the column; the gradient and top row below are still inside the root
                // box, added after the column.
                composer.end(true)
                val offsetBits = dirty and 14
                ComposeHelpers.GradientBackground(offsetX, offsetBits, null, composer)
                ComposeHelpers.tripleSlotRow(offsetX, null, getOrUpdateEntry(663395488, BackIconContent(language, onClick, 2), composer), null, null, composer, offsetBits or 384, 26)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val restartScope = composer.endRestartGroup()
            if (restartScope != null) {
                // On restart the caller's original changed bits are passed back, not the dirty
                // bits worked out here.
                restartScope.updateBlock = ShopPreviewLambda(offsetX, offsetY, sync, onClick, changed, 0)
            }
        }

        @JvmStatic
        fun SpacedBox(spacing: Float, changed: Int, modifier: Modifier2, composer: Composer, enabled: Boolean) {
            composer.startRestartGroup(1357419030)
            // Only modifier is compared, in the bits at 384 (256 changed, 128 unchanged).
            val dirty = if ((changed and 384) == 0) (if (composer.changed(modifier)) 256 else 128) or changed else changed
            // Skipping is allowed when dirty & 129 == 128: bit 0 clear and modifier unchanged.
            if (composer.shouldExecute(dirty and 1, (dirty and 129) != 128)) {
                Layouts.spacer(Layouts.withSize(modifier, 0f), composer)
            } else {
                composer.skipToGroupEnd()
            }
            val restartScope = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = ParamLambda(spacing, enabled, modifier, changed)
            }
        }

        @JvmStatic
        fun PlainBox(spacing: Float, changed: Int, modifier: Modifier2, composer: Composer) {
            composer.startRestartGroup(1753821690)
            // Here modifier sits in the bits at 48 (32 changed, 16 unchanged); skipping needs
            // dirty & 17 == 16.
            val dirty = if ((changed and 48) == 0) (if (composer.changed(modifier)) 32 else 16) or changed else changed
            if (composer.shouldExecute(dirty and 1, (dirty and 17) != 16)) {
                Layouts.spacer(Layouts.withSize(modifier, 0f), composer)
            } else {
                composer.skipToGroupEnd()
            }
            val restartScope = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = SizeLambda(spacing, modifier, changed, 0)
            }
        }

        @JvmStatic
        fun createPickerRequest(mediaType: MediaType): PickerRequest {
            val sdk = Build.VERSION.SDK_INT
            // The platform pick limit is read on SDK 33 and up, or on SDK 30 and up when
            // com.google.android.gms.common.api.a_2.b() is at least 2; otherwise Int.MAX_VALUE
            // leaves the count uncapped.
            val maxItems = if (sdk >= 33 || sdk >= 30 && com.google.android.gms.common.api.a_2.b() >= 2) MediaStore.getPickImagesMaxLimit() else Int.MAX_VALUE
            if (sdk >= 33 || sdk >= 30 && com.google.android.gms.common.api.a_2.b() >= 2) {
                MediaStore.getPickImagesMaxLimit()
            }
            val request = PickerRequest()
            request.mediaType = DefaultMediaType.instance
            if (sdk >= 33 || sdk >= 30 && com.google.android.gms.common.api.a_2.b() >= 2) {
                MediaStore.getPickImagesMaxLimit()
            }
            // The caller's mediaType replaces the default set above.
            request.mediaType = mediaType
            request.maxItems = maxItems
            request.defaultOption = DefaultOption.instance
            return request
        }

        @JvmStatic
        fun HandleBackPress(enabled: Boolean, onBack: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int) {
            composer.startRestartGroup(-642000585)
            // Both parameters are always compared here: enabled gives 4 or 2, onBack 32 or 16.
            // Skipping needs dirty & 19 == 18.
            val dirty = (if (composer.changed(enabled)) 4 else 2) or changed or (if (composer.changedInstance(onBack)) 32 else 16)
            if ((dirty and 19) == 18 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                // The back callback reads onBack through this holder, so it runs the latest lambda
                // without being recreated.
                val currentOnBack = ComposeOps.rememberUpdated(onBack, composer)
                var scopeSlot = composer.rememberedValue()
                val empty = Composers.empty
                if (scopeSlot === empty) {
                    val created = ComposeOps.createScope(composer)
                    val holder = RememberedScope(created)
                    composer.updateRememberedValue(holder)
                    scopeSlot = holder
                }
                val scope = (scopeSlot as RememberedScope).scope
                var handlerSlot = composer.rememberedValue()
                // The callback is created once, with the enabled value of the first composition;
                // later values reach it through the effect below.
                if (handlerSlot === empty) {
                    val latest = currentOnBack.value as Function2<Any?, Any?, Any?>
                    val created = BackCallback(enabled)
                    handlerSlot = created
                    created.scope = scope
                    created.onBack = latest
                    composer.updateRememberedValue(handlerSlot)
                }
                val handler = handlerSlot as BackCallback
                val refresh = composer.changed(currentOnBack.value) or composer.changed(scope)
                val refreshSlot = composer.rememberedValue()
                // Rebinds onBack and scope on the existing callback when either changes; Unit is
                // stored only so the slot stays filled.
                if (refresh || refreshSlot === empty) {
                    handler.onBack = currentOnBack.value as Function2<Any?, Any?, Any?>
                    handler.scope = scope
                    composer.updateRememberedValue(Unit)
                }
                // The enable task is rebuilt when enabled reads as changed (4) or the callback
                // instance differs; the effect is keyed on enabled, so each new value reaches the
                // callback.
                val enableChanged = ((dirty and 14) == 4) or composer.changedInstance(handler)
                var enableEffect = composer.rememberedValue()
                if (enableChanged || enableEffect === empty) {
                    enableEffect = BackEnableTask(1, handler, null, enabled)
                    composer.updateRememberedValue(enableEffect)
                }
                ComposeOps.launchedEffect(enableEffect as Function2<Any?, Any?, Any?>, enabled, composer)
                val owner = DispatcherOwners.current(composer)
                // A back dispatcher owner must be provided above this call.
                if (owner == null) {
                    Checks.fail("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
                    return
                }
                val dispatcher = owner.onBackPressedDispatcher
                val lifecycleOwner = composer.consume(LocalLifecycleOwner) as LifecycleOwner
                val rebind = composer.changedInstance(dispatcher) or composer.changedInstance(lifecycleOwner) or composer.changedInstance(handler)
                var registration = composer.rememberedValue()
                // Registration is rebuilt when the dispatcher, lifecycle owner or callback
                // changes; the disposable effect is keyed on the lifecycle owner and dispatcher.
                if (rebind || registration === empty) {
                    registration = BackRegistration(dispatcher, lifecycleOwner, handler, 1)
                    composer.updateRememberedValue(registration)
                }
                ComposeOps.disposableEffect(lifecycleOwner, dispatcher, registration as Function1<Any?, Any?>, composer)
            }
            val restartScope = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = BackHandlerRestart(enabled, onBack, changed)
            }
        }
    }

    // Kind 1 compares and prints by its simple class name.
    override fun hashCode(): Int = when (kind) {
        1 -> toString().hashCode()
        else -> super.hashCode()
    }

    override fun toString(): String = when (kind) {
        // simpleName is null for anonymous classes, so kind 1 throws for them.
        1 -> this::class.simpleName!!
        else -> super.toString()
    }

    abstract val startTime: Long

    abstract val coroutineScope: FlowState

    abstract fun bindView(holder: Holder)
}
