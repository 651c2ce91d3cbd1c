package app.explore

import app.chat.AudioContent
import app.chat.CardActionThunk
import app.chat.CardCommitThunk
import app.chat.CardContent
import app.chat.CardFieldThunk
import app.chat.CardInputThunk
import app.chat.CardItemThunk
import app.chat.CardSelectThunk
import app.chat.CardToggleThunk
import app.chat.CardValueThunk
import app.chat.ChatMessage
import app.chat.ChatSession
import app.chat.ChatViewModel
import app.chat.ChoiceContent
import app.chat.DismissThunk
import app.chat.EventArgThunk
import app.chat.EventThunk
import app.chat.RenderPanelRestart
import app.chat.SubmitArgThunk
import app.chat.SubmitThunk
import app.chat.TypingContent
import app.collections.ObservedListIterator
import app.density.PixelDensity
import app.draw.Backgrounds
import app.format.FormatOptions
import app.functions.Action0
import app.functions.Action1
import app.functions.Action2
import app.functions.Action3
import app.graphics.GraphicsDefaults
import app.graphics.Gradients
import app.graphics.Tint
import layout.Arrangements
import app.layout.BoxLayouts
import app.layout.ColumnPolicies
import app.layout.LayoutScope
import app.layout.Sizing
import app.layout.Spacing
import app.model.InputConfig
import app.model.SuggestionState
import app.node.NodeOps
import app.paint.Dimens
import app.paint.InputMode
import app.paint.PaperKind
import app.paint.Strokes
import app.paint.Theme
import app.paint.ThemeLocals
import app.platform.PlatformLocals
import app.runtime.MutableObserved
import app.runtime.RuntimeOps
import app.runtime.Slots
import app.runtime.UiComposer
import app.session.SessionThunk
import app.support.ConstantThunk
import app.support.LayoutHelpers
import app.toggles.EmptyContent
import app.toggles.StateThunk
import app.tuples.ValuePair
import app.tuples.ValuePairs
import app.ui.Alignments
import app.ui.EmptyMod
import app.ui.Mods
import app.views.ChatViews
import app.views.InputViews
import app.voice.VoiceViews

abstract class ShortcutHelper(@JvmField val code: Int) {

    companion object {

        @Volatile
        @JvmField
        var cachedItems: java.util.ArrayList<Any?>? = null

        /**
         * This lays out a full-size paper column in four parts. First comes a box as tall as the
         * computed offset, holding the input bar. Next is a bar-height strip with a fade, a rule
         * and a fade. Then a weighted area shows a typing row, a choice item or the input field
         * with suggestions. After those come the recording card for the newest audio message and
         * the card view for the newest card message.
         */
        @JvmStatic
        fun renderPanel(
            session: ChatSession,
            viewModel: ChatViewModel,
            anchorPx: Int?,
            containerHeight: Float,
            inputMode: InputMode,
            onModeChange: Action1,
            inputConfig: InputConfig,
            onTextChange: Action1,
            onAttach: Action0,
            topInset: Float,
            bottomInset: Float,
            expanded: Boolean,
            onEvent: Action2,
            onSubmit: Action3,
            onSelect: Action1,
            onCardEvent: Action2,
            onClose: Action0,
            composer: UiComposer,
            changed: Int
        ) {
            // These are the gradient stop positions used below.
            val one = 1.0f
            val zero = 0.0f
            composer.startRestartGroup(1778201516)
            // Each parameter owns a 3-bit group starting at bit 1 + 3k. Within a group, 4 means
            // changed and 2 means unchanged. Bit 0 is left to the caller's flag in `changed`.
            // session uses bits 1-3, viewModel 4-6, anchorPx 7-9, and so on, up to topInset at
            // bits 28-30.
            var dirty = changed or (if (composer.changedObject(session)) 4 else 2)
            dirty = dirty or (if (composer.changedInstance(viewModel)) 32 else 16)
            dirty = dirty or (if (composer.changedObject(anchorPx)) 256 else 128)
            dirty = dirty or (if (composer.changedFloat(containerHeight)) 2048 else 1024)
            dirty = dirty or (if (composer.changedInt(inputMode.ordinal)) 16384 else 8192)
            dirty = dirty or (if (composer.changedInstance(onModeChange)) 131072 else 65536)
            dirty = dirty or (if (composer.changedObject(inputConfig)) 1048576 else 524288)
            dirty = dirty or (if (composer.changedInstance(onTextChange)) 8388608 else 4194304) or
                (if (composer.changedInstance(onAttach)) 67108864 else 33554432) or
                (if (composer.changedFloat(topInset)) 536870912 else 268435456)
            // The remaining eight parameters continue in a second word with the same layout,
            // bottomInset at bits 1-3 through the eighth slot at bits 22-24. `changed` is not
            // merged in here, so any flags the caller sends cover only the first word.
            val dirty1 = (if (composer.changedFloat(bottomInset)) 4 else 2) or
                (if (composer.changedBoolean(expanded)) 32 else 16) or
                (if (composer.changedInstance(onEvent)) 256 else 128) or
                (if (composer.changedInstance(onSubmit)) 2048 else 1024) or
                (if (composer.changedInstance(onSelect)) 16384 else 8192) or
                (if (composer.changedInstance(onCardEvent)) 131072 else 65536) or
                (if (composer.changedInstance(onClose)) 1048576 else 524288) or
                (if (composer.changedInstance(null)) 8388608 else 4194304)
            // The body runs when bit 0 of dirty is set or when any 3-bit group reports a change.
            // 0x12492492 sets bit 1 of each of the ten groups in dirty, and 0x492492 does the same
            // for the eight groups in dirty1. Equality therefore means every parameter read back
            // as "same" (2 within its group), and only then does the whole group get skipped.
            if (composer.shouldExecute(
                    dirty and 1,
                    (dirty and 0x12492493) != 306783378 || (0x492493 and dirty1) != 4793490
                )
            ) {
                val theme = composer.consume(ThemeLocals.THEME) as Theme
                val density = composer.consume(PlatformLocals.DENSITY) as PixelDensity
                val barHeight = Dimens.BAR_HEIGHT
                val barHeightPx = density.toPx(barHeight)
                // Centre the input bar on the anchor, or on the middle of the container when there is none.
                val offsetPx = (if (anchorPx != null) anchorPx.toFloat() else containerHeight / 2.0f) - barHeightPx / 2.0f
                // An anchor near the top can give a negative offset, for example 10 - 28 = -18.
                // That is clamped to 0 before conversion to dp.
                val offset = density.toDp(if (offsetPx < 0.0f) 0.0f else offsetPx)
                val fillSize = Sizing.FILL_MAX_SIZE
                val columnModifier = Backgrounds.backgroundColor(
                    fillSize,
                    LayoutHelpers.colorOf(theme, PaperKind.Paper),
                    GraphicsDefaults.RECT_SHAPE
                )
                val topArrangement = Arrangements.TOP
                val startAlign = Alignments.START
                val columnPolicy = ColumnPolicies.column(topArrangement, startAlign, composer, 0)
                val columnHash = composer.compoundKeyHash.hashCode()
                val columnLocals = composer.currentLocals()
                val columnMod = Mods.materialize(columnModifier, composer)
                val create = NodeOps.CREATE
                // A node is created when this group is being inserted, and the existing node is
                // reused otherwise. Every startReusableNode must be closed by its matching end.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                val setPolicy = NodeOps.SET_POLICY
                // Policy, locals, hash, callback and modifier are applied to the node just created
                // or reused, before its children are emitted.
                RuntimeOps.set(setPolicy, columnPolicy, composer)
                val setLocals = NodeOps.SET_LOCALS
                RuntimeOps.set(setLocals, columnLocals, composer)
                val setHash = NodeOps.SET_HASH
                RuntimeOps.applyHash(composer, columnHash, setHash)
                val onHash = NodeOps.ON_HASH
                RuntimeOps.applyCallback(composer, onHash)
                val setModifier = NodeOps.SET_MODIFIER
                RuntimeOps.set(setModifier, columnMod, composer)

                val empty = EmptyMod.INSTANCE
                // The box height equals the computed offset, so the content that follows starts at
                // that offset.
                val boxModifier = Sizing.fillWidth(Sizing.height(empty, offset), 1.0f)
                val topStart = Alignments.TOP_START
                val boxPolicy = BoxLayouts.policy(topStart, false)
                val boxHash = composer.compoundKeyHash.hashCode()
                val boxLocals = composer.currentLocals()
                val boxMod = Mods.materialize(boxModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                RuntimeOps.set(setPolicy, boxPolicy, composer)
                RuntimeOps.set(setLocals, boxLocals, composer)
                LayoutHelpers.setCompositeHash(boxHash, composer, setHash, composer, onHash)
                RuntimeOps.set(setModifier, boxMod, composer)
                val scope = LayoutScope.DEFAULT
                val lineCount = session.inputState.lineCount()
                // onEvent's group is bits 7-9 of dirty1, and 256 is its "changed" bit. Every thunk
                // that captures onEvent is rebuilt on that value, so it never keeps an outdated
                // callback.
                val eventDirty = dirty1 and 0x380
                val emptyMarker = Slots.EMPTY
                var sendValue = composer.rememberedValue()
                // Each remembered value is read in a fixed order, one slot after another. Adding,
                // removing or reordering these reads inside a branch shifts every later slot.
                if (eventDirty == 256 || sendValue === emptyMarker) {
                    sendValue = EventThunk(16, onEvent)
                    composer.updateRememberedValue(sendValue)
                }
                val onSend = sendValue as Action0
                // onSubmit's group is bits 10-12, and 2048 is its "changed" bit.
                val submitDirty = dirty1 and 0x1c00
                var submitValue = composer.rememberedValue()
                if (submitDirty == 2048 || submitValue === emptyMarker) {
                    submitValue = SubmitThunk(onSubmit, 4)
                    composer.updateRememberedValue(submitValue)
                }
                val onSubmitInput = submitValue as Action2
                var changeValue = composer.rememberedValue()
                if (eventDirty == 256 || changeValue === emptyMarker) {
                    changeValue = EventArgThunk(7, onEvent)
                    composer.updateRememberedValue(changeValue)
                }
                val onInputChange = changeValue as Action1
                var actionValue = composer.rememberedValue()
                if (eventDirty == 256 || actionValue === emptyMarker) {
                    actionValue = EventThunk(12, onEvent)
                    composer.updateRememberedValue(actionValue)
                }
                val onInputAction = actionValue as Action0
                var keyValue = composer.rememberedValue()
                if (eventDirty == 256 || keyValue === emptyMarker) {
                    keyValue = EventArgThunk(8, onEvent)
                    composer.updateRememberedValue(keyValue)
                }
                val onInputKey = keyValue as Action1
                // session's group is bits 1-3 of dirty, and 4 is its "changed" bit.
                val sessionDirty = dirty and 0xe
                var sessionValue = composer.rememberedValue()
                if (sessionDirty == 4 || sessionValue === emptyMarker) {
                    sessionValue = SessionThunk(session, 8)
                    composer.updateRememberedValue(sessionValue)
                }
                val onSessionAction = sessionValue as Action0
                // Each term of a callee flag word moves one caller group to the slot of that
                // argument in the callee's list. Here topInset moves from bits 28-30 to 7-9 (third
                // argument), bottomInset to 10-12 and expanded to 13-15. viewModel moves from 4-6
                // to 19-21 (seventh argument). 0x30030 is a fixed value for the two literal
                // arguments. If arguments are reordered, these shifts must move with them.
                val topBits = (dirty shr 21) and 0x380
                val shifted9 = dirty1 shl 9
                val shifted12 = dirty1 shr 12
                val barFlags = (shifted9 and 0xe000) or (topBits or 0x30030 or (shifted9 and 0x1c00)) or
                    ((dirty shl 15) and 0x380000)
                ChatViews.inputBar(
                    lineCount, 0.0f, topInset, bottomInset, expanded, true, viewModel, onSend, onSubmitInput,
                    onInputChange, onInputAction, onInputKey, onSessionAction, composer, barFlags, shifted12 and 0x1c00
                )
                // This closes the box that holds the input bar.
                composer.end(true)

                // This overlay strip is exactly one bar height tall. The inner column fills it.
                val overlayModifier = Sizing.fillWidth(Sizing.height(empty, barHeight), 1.0f)
                val overlayPolicy = BoxLayouts.policy(topStart, false)
                val overlayHash = composer.compoundKeyHash.hashCode()
                val overlayLocals = composer.currentLocals()
                val overlayMod = Mods.materialize(overlayModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                RuntimeOps.set(setPolicy, overlayPolicy, composer)
                RuntimeOps.set(setLocals, overlayLocals, composer)
                LayoutHelpers.setCompositeHash(overlayHash, composer, setHash, composer, onHash)
                RuntimeOps.set(setModifier, overlayMod, composer)
                val innerPolicy = ColumnPolicies.column(topArrangement, startAlign, composer, 0)
                val innerHash = composer.compoundKeyHash.hashCode()
                val innerLocals = composer.currentLocals()
                val innerMod = Mods.materialize(fillSize, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                RuntimeOps.set(setPolicy, innerPolicy, composer)
                RuntimeOps.set(setLocals, innerLocals, composer)
                LayoutHelpers.setCompositeHash(innerHash, composer, setHash, composer, onHash)
                RuntimeOps.set(setModifier, innerMod, composer)
                // Upper fade, divider line, lower fade.
                val topFadeModifier = Sizing.fillWidth(Spacing.weighted(1.0f), 1.0f)
                // The upper fade runs from transparent to 3.5% black, and the lower one mirrors
                // it. The shading is darkest next to the rule.
                val topFade = arrayOf(
                    ValuePair(zero, Tint(Tint.TRANSPARENT)),
                    ValuePair(one, Tint(Tint.withAlpha(Tint.BLACK, 0.035f)))
                )
                BoxLayouts.spacer(Backgrounds.backgroundBrush(topFadeModifier, Gradients.vertical(topFade)), composer, 0)
                val ruleModifier = Sizing.fillWidth(Sizing.height(empty, Strokes.HAIRLINE), 1.0f)
                BoxLayouts.spacer(Backgrounds.fill(theme.swatch(PaperKind.Rule2).color(), ruleModifier), composer, 0)
                BoxLayouts.spacer(
                    Backgrounds.backgroundBrush(
                        Sizing.wrapContent(Spacing.weighted(1.0f)),
                        Gradients.vertical(
                            arrayOf(
                                ValuePairs.of(zero, Tint.box(Tint.withAlpha(Tint.BLACK, 0.035f))),
                                ValuePairs.of(one, Tint.box(GraphicsDefaults.clearColor()))
                            )
                        )
                    ),
                    composer, 0
                )
                // The first endNode closes the inner column, and the second closes the overlay
                // box.
                composer.endNode()
                composer.endNode()

                // The content area takes weight 1, so it gets the height left in the outer column.
                val contentModifier = Sizing.wrapContent(Spacing.weighted(1.0f))
                val contentPolicy = BoxLayouts.policy(topStart, false)
                val contentHash = RuntimeOps.compoundKeyHashOf(composer).hashCode()
                val contentLocals = composer.localMap()
                val contentMod = Mods.materialize(contentModifier, composer)
                val contentCreate = NodeOps.create()
                composer.startReusableNode()
                if (composer.isInserting()) {
                    composer.createNode(contentCreate)
                } else {
                    composer.useNode()
                }
                LayoutHelpers.setModifier(
                    composer,
                    LayoutHelpers.setMeasureAndLocals(composer, contentPolicy, composer, contentLocals, contentHash),
                    composer, composer, contentMod
                )
                val lastMessage = session.lastMessage()
                // A null last message fails this test and the choice test, so it falls through to
                // the input-field branch.
                if (lastMessage?.content() == TypingContent.INSTANCE) {
                    composer.startReplaceGroup(308977203)
                    var typingEventValue = composer.rememberedValue()
                    if (eventDirty == 256 || typingEventValue === emptyMarker) {
                        typingEventValue = EventArgThunk(9, onEvent)
                        composer.updateRememberedValue(typingEventValue)
                    }
                    val onTypingEvent = typingEventValue as Action1
                    var typingSubmitValue = composer.rememberedValue()
                    if (submitDirty == 2048 || typingSubmitValue === emptyMarker) {
                        typingSubmitValue = SubmitArgThunk(onSubmit, 2)
                        composer.updateRememberedValue(typingSubmitValue)
                    }
                    val onTypingSubmit = typingSubmitValue as Action1
                    // typingRow receives topInset, bottomInset, expanded, inputMode, viewModel,
                    // onModeChange and onClose in slots 0-6, and onSelect in slot 8. The shifts
                    // below place each caller group there.
                    val shifted3 = dirty1 shl 3
                    ChatViews.typingRow(
                        topInset, bottomInset, expanded, inputMode, viewModel, onModeChange, onClose, onTypingEvent,
                        onSelect, onTypingSubmit, null, null, composer,
                        (0xe000000 and (dirty1 shl 12)) or (((dirty shr 27) and 0xe) or (shifted3 and 0x70) or
                            (shifted3 and 0x380) or ((dirty shr 3) and 0x1c00) or ((dirty shl 9) and 0xe000) or
                            (dirty and 0x70000) or (dirty1 and 0x380000)),
                        3072
                    )
                    composer.endReplaceGroup()
                } else if (lastMessage?.content() is ChoiceContent) {
                    composer.startReplaceGroup(308996840)
                    // The is-check above already proves lastMessage is non-null here.
                    val content = lastMessage!!.content()
                    val prompt = (content as ChoiceContent).prompt
                    val title = session.title()
                    var choiceEventValue = composer.rememberedValue()
                    if (eventDirty == 256 || choiceEventValue === emptyMarker) {
                        choiceEventValue = EventArgThunk(10, onEvent)
                        composer.updateRememberedValue(choiceEventValue)
                    }
                    val onChoiceEvent = choiceEventValue as Action1
                    var choiceActionValue = composer.rememberedValue()
                    if (eventDirty == 256 || choiceActionValue === emptyMarker) {
                        choiceActionValue = EventThunk(13, onEvent)
                        composer.updateRememberedValue(choiceActionValue)
                    }
                    val onChoiceAction = choiceActionValue as Action0
                    var choicePickValue = composer.rememberedValue()
                    if (eventDirty == 256 || choicePickValue === emptyMarker) {
                        choicePickValue = EventArgThunk(15, onEvent)
                        composer.updateRememberedValue(choicePickValue)
                    }
                    val onChoicePick = choicePickValue as Action1
                    var choiceDoneValue = composer.rememberedValue()
                    if (eventDirty == 256 || choiceDoneValue === emptyMarker) {
                        choiceDoneValue = EventThunk(24, onEvent)
                        composer.updateRememberedValue(choiceDoneValue)
                    }
                    val onChoiceDone = choiceDoneValue as Action0
                    // Each caller group moves to the slot of the matching drawItem argument. For
                    // example, viewModel goes from bits 4-6 to 10-12, as the fourth argument.
                    drawItem(
                        prompt, title, false, viewModel, inputMode, onModeChange, inputConfig, onTextChange, onAttach,
                        topInset, bottomInset, expanded, onClose, onChoiceEvent, onSelect, onSubmit, onChoiceAction,
                        onChoicePick, onChoiceDone, composer,
                        (dirty and 0xe000000) or (((dirty shl 6) and 0x1c00) or (dirty and 0xe000) or
                            (dirty and 0x70000) or (dirty and 0x380000) or (dirty and 0x1c00000)) or
                            (dirty and 0x70000000),
                        (dirty1 and 0x7e) or (shifted12 and 0x380) or (dirty1 and 0xe000) or ((dirty1 shl 6) and 0x70000),
                        4
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(990215727)
                    val suggestionState = RuntimeOps.observe(viewModel.inputState().suggestionsFlow(), composer)
                    var sheetVisibleValue = composer.rememberedValue()
                    // The flag is created only when the slot is empty, so later passes reuse the
                    // same observed instance. It starts false.
                    if (sheetVisibleValue === emptyMarker) {
                        sheetVisibleValue = RuntimeOps.stateOf(false)
                        composer.updateRememberedValue(sheetVisibleValue)
                    }
                    val sheetVisible = sheetVisibleValue as MutableObserved
                    val fieldBoxModifier = Sizing.fillMax(empty)
                    val fieldBoxPolicy = BoxLayouts.policy(topStart, false)
                    val fieldBoxHash = RuntimeOps.compoundKeyHashOf(composer).hashCode()
                    val fieldBoxLocals = composer.localMap()
                    val fieldBoxMod = Mods.materialize(fieldBoxModifier, composer)
                    val fieldBoxCreate = NodeOps.create()
                    composer.startReusableNode()
                    if (composer.isInserting()) {
                        composer.createNode(fieldBoxCreate)
                    } else {
                        composer.useNode()
                    }
                    LayoutHelpers.setModifier(
                        composer,
                        LayoutHelpers.setMeasureAndLocals(composer, fieldBoxPolicy, composer, fieldBoxLocals, fieldBoxHash),
                        composer, composer, fieldBoxMod
                    )
                    val fieldHeight = 68f
                    val fieldModifier = Sizing.fillMax(empty)
                    var fieldChangeValue = composer.rememberedValue()
                    if (eventDirty == 256 || fieldChangeValue === emptyMarker) {
                        fieldChangeValue = EventArgThunk(18, onEvent)
                        composer.updateRememberedValue(fieldChangeValue)
                    }
                    val onFieldChange = fieldChangeValue as Action1
                    var fieldActionValue = composer.rememberedValue()
                    if (eventDirty == 256 || fieldActionValue === emptyMarker) {
                        fieldActionValue = EventThunk(0, onEvent)
                        composer.updateRememberedValue(fieldActionValue)
                    }
                    val onFieldAction = fieldActionValue as Action0
                    var fieldKeyValue = composer.rememberedValue()
                    if (eventDirty == 256 || fieldKeyValue === emptyMarker) {
                        fieldKeyValue = EventArgThunk(0, onEvent)
                        composer.updateRememberedValue(fieldKeyValue)
                    }
                    val onFieldKey = fieldKeyValue as Action1
                    var fieldFocusValue = composer.rememberedValue()
                    if (eventDirty == 256 || fieldFocusValue === emptyMarker) {
                        fieldFocusValue = EventThunk(4, onEvent)
                        composer.updateRememberedValue(fieldFocusValue)
                    }
                    val onFieldFocus = fieldFocusValue as Action0
                    var fieldDoneValue = composer.rememberedValue()
                    // ConstantThunk takes only a literal, so it is created once and never keyed.
                    if (fieldDoneValue === emptyMarker) {
                        fieldDoneValue = ConstantThunk(14)
                        composer.updateRememberedValue(fieldDoneValue)
                    }
                    val onFieldDone = fieldDoneValue as Action0
                    // viewModel's group moves from bits 4-6 to 1-3, because it is the first
                    // argument of composerField and suggestionRow.
                    val modeBits = (dirty shr 3) and 0xe
                    // bottomInset's group moves from bits 1-3 to 4-6, because it is the second
                    // argument of composerField and suggestionSheet.
                    val bottomBits = (dirty1 shl 3) and 0x70
                    InputViews.composerField(
                        viewModel, bottomInset, onFieldChange, onFieldAction, onFieldKey, onFieldFocus, onFieldDone,
                        onTextChange, null, null, topInset, fieldHeight, fieldModifier, composer,
                        modeBits or 0x180000 or bottomBits or (dirty and 0x1c00000),
                        ((dirty shr 27) and 0xe) or 0x1b0,
                        768
                    )
                    // The suggestion list is read from the observed state on every pass, so the
                    // row follows each new state.
                    val suggestions = (suggestionState.value as SuggestionState).suggestions()
                    var suggestionActionValue = composer.rememberedValue()
                    if (eventDirty == 256 || suggestionActionValue === emptyMarker) {
                        suggestionActionValue = EventThunk(10, onEvent)
                        composer.updateRememberedValue(suggestionActionValue)
                    }
                    val onSuggestionAction = suggestionActionValue as Action0
                    var suggestionPickValue = composer.rememberedValue()
                    if (eventDirty == 256 || suggestionPickValue === emptyMarker) {
                        suggestionPickValue = EventArgThunk(5, onEvent)
                        composer.updateRememberedValue(suggestionPickValue)
                    }
                    val onSuggestionPick = suggestionPickValue as Action1
                    var showSheetValue = composer.rememberedValue()
                    // StateThunk captures only the remembered sheetVisible instance, which stays
                    // the same across passes, so it needs no key.
                    if (showSheetValue === emptyMarker) {
                        showSheetValue = StateThunk(sheetVisible, 23)
                        composer.updateRememberedValue(showSheetValue)
                    }
                    val onShowSheet = showSheetValue as Action0
                    var suggestionDoneValue = composer.rememberedValue()
                    if (suggestionDoneValue === emptyMarker) {
                        suggestionDoneValue = ConstantThunk(14)
                        composer.updateRememberedValue(suggestionDoneValue)
                    }
                    val onSuggestionDone = suggestionDoneValue as Action0
                    val rowModifier = scope.align(empty, Alignments.BOTTOM)
                    ChatViews.suggestionRow(
                        viewModel, suggestions, topInset, false, onSuggestionAction, onSuggestionPick, onShowSheet,
                        onSuggestionDone, rowModifier, composer, modeBits or 0xd80c00 or topBits, 0
                    )
                    // The sheet needs both the flag and a non-empty list. An empty list hides the
                    // sheet without clearing the flag, so the sheet comes back if suggestions
                    // return while the flag is still true.
                    if ((sheetVisible.value as Boolean) &&
                        !(suggestionState.value as SuggestionState).suggestions().isEmpty()
                    ) {
                        composer.startReplaceGroup(373844083)
                        val sheetItems = (suggestionState.value as SuggestionState).suggestions()
                        var dismissValue = composer.rememberedValue()
                        if (eventDirty == 256 || dismissValue === emptyMarker) {
                            // DismissThunk also captures sheetVisible, but that instance never
                            // changes, so only onEvent is checked.
                            dismissValue = DismissThunk(onEvent, sheetVisible, 0)
                            composer.updateRememberedValue(dismissValue)
                        }
                        val onDismiss = dismissValue as Action0
                        var hideSheetValue = composer.rememberedValue()
                        if (hideSheetValue === emptyMarker) {
                            hideSheetValue = StateThunk(sheetVisible, 24)
                            composer.updateRememberedValue(hideSheetValue)
                        }
                        ChatViews.suggestionSheet(
                            sheetItems, bottomInset, onDismiss, hideSheetValue as Action0, composer, bottomBits or 0xc00
                        )
                    } else {
                        // An empty replace group under its own key keeps the shared
                        // endReplaceGroup below balanced on both branches.
                        composer.startReplaceGroup(291072223)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                    composer.endReplaceGroup()
                }
                // This closes the content box opened above, on every branch.
                composer.endNode()

                // Newest message that carries audio.
                val messages = session.messages()
                // This walks backward from the end and stops at the first AudioContent message. An
                // empty list, or a list with no audio, leaves lastAudio null. The iterator must be
                // an ObservedListIterator, or the cast throws. Each element must be a ChatMessage.
                val audioIterator = messages.listIterator(messages.size)
                var lastAudio: Any? = null
                do {
                    val cursor = audioIterator as ObservedListIterator
                    if (!cursor.hasPrevious()) {
                        lastAudio = null
                        break
                    }
                    lastAudio = cursor.previous()
                } while ((lastAudio as ChatMessage).content() !is AudioContent)
                val audioMessage = lastAudio as ChatMessage?
                if (audioMessage != null && audioMessage.content() is AudioContent) {
                    composer.startReplaceGroup(1476333157)
                    val textState = RuntimeOps.observe(viewModel.textFlow(), composer)
                    val formatState = RuntimeOps.observe(viewModel.formatFlow(), composer)
                    val progress = audioMessage.progress
                    val duration = (audioMessage.content() as AudioContent).duration
                    // The bubble is 1.4 times the container height. For example, 800 gives 1120.
                    val bubbleSize = 1.4f * containerHeight
                    val text = textState.value as String
                    // The text is formatted from the current observed text and options, both
                    // re-read on every pass.
                    val formatted = ChatViewModel.formatText(textState.value as String, formatState.value as FormatOptions)
                    var audioEventValue = composer.rememberedValue()
                    if (eventDirty == 256 || audioEventValue === emptyMarker) {
                        audioEventValue = EventArgThunk(6, onEvent)
                        composer.updateRememberedValue(audioEventValue)
                    }
                    val onAudioEvent = audioEventValue as Action1
                    var audioActionValue = composer.rememberedValue()
                    if (eventDirty == 256 || audioActionValue === emptyMarker) {
                        audioActionValue = EventThunk(11, onEvent)
                        composer.updateRememberedValue(audioActionValue)
                    }
                    val onAudioAction = audioActionValue as Action0
                    VoiceViews.recordingCard(
                        progress, duration, bubbleSize, text, formatted, topInset, bottomInset, viewModel, onAudioEvent,
                        onAudioAction, onClose, composer,
                        ((dirty shr 12) and 0x70000) or ((dirty1 shl 18) and 0x380000) or ((dirty shl 18) and 0x1c00000),
                        (dirty1 shr 18) and 0xe
                    )
                } else {
                    // An empty group when no audio message exists keeps the shared end below
                    // balanced.
                    composer.startReplaceGroup(1392701946)
                }
                composer.endReplaceGroup()

                // Newest message that carries a card.
                val cardMessages = session.messages()
                // This does the same backward search for the newest CardContent message. It ends
                // with null when none is found.
                val cardIterator = cardMessages.listIterator(cardMessages.size)
                var lastCard: Any? = null
                while (true) {
                    val cursor = cardIterator as ObservedListIterator
                    if (!cursor.hasPrevious()) {
                        lastCard = null
                        break
                    }
                    val candidate = cursor.previous()
                    if ((candidate as ChatMessage).content() is CardContent) {
                        lastCard = candidate
                        break
                    }
                }
                val cardMessage = lastCard as ChatMessage?
                if (cardMessage != null && cardMessage.content() is CardContent) {
                    composer.startReplaceGroup(1477300543)
                    val cardText = RuntimeOps.observe(viewModel.textFlow(), composer).value as String
                    // onCardEvent's group is bits 16-18 of dirty1, and 131072 is its "changed"
                    // bit.
                    val cardDirty = dirty1 and 0x70000
                    // The rebuild condition for each card thunk lists exactly the values that
                    // thunk captures. A captured value left out of the condition would keep a
                    // stale reference after it changes.
                    val fieldChanged = (sessionDirty == 4) or composer.changedInstance(viewModel) or
                        (cardDirty == 131072) or composer.changedInstance(cardMessage)
                    var cardFieldValue = composer.rememberedValue()
                    if (fieldChanged || cardFieldValue === emptyMarker) {
                        val thunk = CardFieldThunk(session, viewModel, onCardEvent, cardMessage, 0)
                        composer.updateRememberedValue(thunk)
                        cardFieldValue = thunk
                    }
                    val onCardField = cardFieldValue as Action2
                    // These use `or`, not `||`, so every change check runs on every pass instead
                    // of stopping at the first true one.
                    val commitChanged = composer.changedInstance(viewModel) or (cardDirty == 131072) or
                        composer.changedInstance(cardMessage) or (submitDirty == 2048) or (sessionDirty == 4)
                    var cardCommitValue = composer.rememberedValue()
                    if (commitChanged || cardCommitValue === emptyMarker) {
                        val thunk = CardCommitThunk(viewModel, onCardEvent, cardMessage, onSubmit, session, 0)
                        composer.updateRememberedValue(thunk)
                        cardCommitValue = thunk
                    }
                    val onCardCommit = cardCommitValue as Action2
                    val primaryChanged = (cardDirty == 131072) or composer.changedInstance(cardMessage) or (eventDirty == 256)
                    var cardPrimaryValue = composer.rememberedValue()
                    if (primaryChanged || cardPrimaryValue === emptyMarker) {
                        cardPrimaryValue = CardActionThunk(onCardEvent, cardMessage, onEvent, 0)
                        composer.updateRememberedValue(cardPrimaryValue)
                    }
                    val onCardPrimary = cardPrimaryValue as Action0
                    val toggleChanged = (cardDirty == 131072) or composer.changedInstance(cardMessage)
                    var cardToggleValue = composer.rememberedValue()
                    if (toggleChanged || cardToggleValue === emptyMarker) {
                        cardToggleValue = CardToggleThunk(onCardEvent, cardMessage, 0)
                        composer.updateRememberedValue(cardToggleValue)
                    }
                    val onCardToggle = cardToggleValue as Action0
                    val valueChanged = (cardDirty == 131072) or composer.changedInstance(cardMessage) or (eventDirty == 256)
                    var cardValueValue = composer.rememberedValue()
                    if (valueChanged || cardValueValue === emptyMarker) {
                        cardValueValue = CardValueThunk(onCardEvent, cardMessage, onEvent, 0)
                        composer.updateRememberedValue(cardValueValue)
                    }
                    val onCardValue = cardValueValue as Action1
                    val secondaryChanged = (cardDirty == 131072) or composer.changedInstance(cardMessage) or (eventDirty == 256)
                    var cardSecondaryValue = composer.rememberedValue()
                    if (secondaryChanged || cardSecondaryValue === emptyMarker) {
                        cardSecondaryValue = CardActionThunk(onCardEvent, cardMessage, onEvent, 1)
                        composer.updateRememberedValue(cardSecondaryValue)
                    }
                    val onCardSecondary = cardSecondaryValue as Action0
                    val selectChanged = composer.changedInstance(viewModel) or (cardDirty == 131072) or
                        composer.changedInstance(cardMessage) or (eventDirty == 256)
                    var cardSelectValue = composer.rememberedValue()
                    if (selectChanged || cardSelectValue === emptyMarker) {
                        val thunk = CardSelectThunk(viewModel, onCardEvent, cardMessage, onEvent, 0)
                        composer.updateRememberedValue(thunk)
                        cardSelectValue = thunk
                    }
                    val onCardSelect = cardSelectValue as Action1
                    val inputChanged = (sessionDirty == 4) or composer.changedInstance(viewModel) or
                        (cardDirty == 131072) or composer.changedInstance(cardMessage)
                    var cardInputValue = composer.rememberedValue()
                    if (inputChanged || cardInputValue === emptyMarker) {
                        cardInputValue = CardInputThunk(session, viewModel, onCardEvent, cardMessage, 0)
                        composer.updateRememberedValue(cardInputValue)
                    }
                    val onCardInput = cardInputValue as Action1
                    var emptyContentValue = composer.rememberedValue()
                    if (emptyContentValue === emptyMarker) {
                        emptyContentValue = EmptyContent(4)
                        composer.updateRememberedValue(emptyContentValue)
                    }
                    val emptyContent = emptyContentValue as Action2
                    val itemChanged = (cardDirty == 131072) or composer.changedInstance(cardMessage)
                    var cardItemValue = composer.rememberedValue()
                    if (itemChanged || cardItemValue === emptyMarker) {
                        cardItemValue = CardItemThunk(0, onCardEvent, cardMessage)
                        composer.updateRememberedValue(cardItemValue)
                    }
                    val cardItem = cardItemValue as Action3
                    val closeChanged = (cardDirty == 131072) or composer.changedInstance(cardMessage)
                    var cardCloseValue = composer.rememberedValue()
                    if (closeChanged || cardCloseValue === emptyMarker) {
                        cardCloseValue = CardToggleThunk(onCardEvent, cardMessage, 1)
                        composer.updateRememberedValue(cardCloseValue)
                    }
                    // viewModel stays in slot 1, and bottomInset moves from bits 1-3 to 7-9, as
                    // the third argument.
                    renderItemContent(
                        cardMessage, viewModel, bottomInset, cardText, onCardField, onCardCommit, onCardPrimary,
                        onCardToggle, onCardValue, onCardSecondary, onCardSelect, onCardInput, emptyContent, cardItem,
                        cardCloseValue as Action0, composer,
                        (dirty and 0x70) or ((dirty1 shl 6) and 0x380),
                        384
                    )
                } else {
                    // An empty group when no card message exists keeps the shared end below
                    // balanced.
                    composer.startReplaceGroup(1392701946)
                }
                composer.endReplaceGroup()
                // This closes the outer column opened first.
                composer.endNode()
            } else {
                // When nothing changed and no run was forced, the composer skips straight past the
                // whole group.
                composer.skipToGroupEnd()
            }
            // When the composer returns a restart scope, it stores a call that repeats this
            // function with the same arguments. It passes the original `changed`, not dirty, so
            // each parameter is checked again on restart.
            val restartScope = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.update(
                    RenderPanelRestart(
                        session, viewModel, anchorPx, containerHeight, inputMode, onModeChange, inputConfig,
                        onTextChange, onAttach, topInset, bottomInset, expanded, onEvent, onSubmit, onSelect,
                        onCardEvent, onClose, changed
                    )
                )
            }
        }
    }
}
