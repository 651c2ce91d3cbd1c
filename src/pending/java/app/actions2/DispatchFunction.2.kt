/*
 * Dispatches a further set of callback kinds through the same shape: invoke casts the captured
 * values and the argument for the chosen kind and runs its branch. The branches include placement
 * callbacks that place measured placeables at packed offsets (7, 10) and drawing, clipping and
 * styling of text links (6, 8, 9). They also include effect setups that return a DisposeAction
 * over the same two captures (2, 21, 23, 24, 25), selection and clipboard handlers (17 to 20), and
 * completion handlers (16, 27). Kinds hand off to other numbered helpers such as MultiFunction,
 * SelectionAction, SuspendBlock and DisposeAction, so those codes must stay in step. Every kind
 * not listed falls into the last branch, which updates a font cache.
 */
package app.actions2

// The rest of DispatchFunction (src/main/java/app/actions2/DispatchFunction.kt holds kinds 0, 4, 5, 11-15;
// kind 13 is foundation's HandwritingGestureApi34.performRemoveSpaceGesture$lambda$1, which builds over public types;
// kind 14 is a spoken reply's stop listener over app.speech.SpeechPlayback (written), built by a phone-control `speak`
// job; kind 15 registers app.lifecycle.ContextLifecycleObserver (written), the speech engine kept while the This phone
// page's activity lives).
// Library copies with no project caller, checked with javap against the jars in aars/target: each kind is a private
// lambda of its library, over private or internal members:
// kind 2: foundation's LazySaveableStateHolder.SaveableStateProvider$lambda$0$0 (the class is package-private, its
//   previouslyComposedKeys private); kind 3: that class's (registry, Map, holder) constructor, reached only from
//   foundation (lazy layout's rememberSaveable).
// kind 6: foundation's CoreTextFieldKt.CoreTextField$lambda$24$0, the autofill highlight: HighlightState is foundation's
//   internal LegacyTextFieldState (showHighlight, showHighlightAlways = autofillHighlightOn, justAutofilled).
// kind 7: foundation's LinksTextMeasurePolicy.measure$lambda$0; kind 10: TextMeasurePolicy.measure$lambda$3 (a
//   package-private class of BasicText.kt).
// kind 8: foundation's TextLinkScope.clipLink$lambda$0 (shapeForRange, calculateVisibleLinkRange private, text
//   internal); kind 9: TextLinkScope.LinksComposables$lambda$0$5$0 (TextAnnotatorScope package-private, mergeOrUse
//   private).
// kind 16: kotlinx-coroutines-android HandlerContext.scheduleResumeAfterDelay$lambda$2 (its handler is private).
// kind 17: foundation's MultiSelectionLayout.createSubSelections$lambda$1$1; kind 18: SelectionContainerKt
//   .SelectionContainer$lambda$7$0 (the copy through ui's Clipboard); kind 19: SelectionManager
//   ._set_onSelectionChange_$lambda$0; kind 20: SelectionManager_androidKt
//   .addSelectionContainerTextContextMenuComponents$lambda$0$1 (SelectionManager's registrar and
//   isNonEmptySelection are internal).
// kinds 21-25: animation's InfiniteTransitionKt.animateValue$lambda$2$0, Transition.animateTo$lambda$2$0 and
//   TransitionKt.createChildTransitionInternal$lambda$1$0, createDeferredAnimation$lambda$1$0,
//   createTransitionAnimation$lambda$1$0 (Transition's addTransition/addAnimation are internal).
// kind 26: runtime's Recomposer.writeObserverOf$lambda$0 (recordWriteOf and the modified set); kind 27: Recomposer
//   .effectJob$lambda$0$0$0$0 (stateLock, closeCause and _state are private).
// kind 28: ui-text's FontFamilyResolverImpl.resolve$lambda$0; the last branch: TypefaceRequestCache.runCached$lambda$1
//   (its lock and resultCache are private).
// kind 1: foundation's AwaitFirstLayoutModifier$Node.requestOnAfterLayoutCallback$lambda$0 (PendingNode = the node,
//   pendingHandle = its private `handle`, a DelegatableNode.RegistrationHandle, release = unregister; PendingWaiter =
//   AwaitFirstLayoutModifier, continuation = its private `lock`, a CompletableDeferred<Unit>; InputEvent =
//   RelativeLayoutBounds), checked with javap: a library copy.
import app.draw.ContentDrawScope
import app.drawscope.DrawScopes
import app.foundation.HighlightState
import androidx.compose.ui.graphics.Brush
import android.content.Context
import android.graphics.Matrix
import android.graphics.Typeface
import app.animation.DeferredAnimation
import app.animation.LockedCache
import app.animation.NoOpDisposeResult
import app.animation.TransitionAnimation
import app.animation.TransitionEntry
import app.animation.TransitionGroup
import app.animation.TransitionRegistry
import app.base.MultiFunction
import app.check.Errors
import app.collection.BoundedCache
import app.collection.ObservedSet
import app.collection.SelectableIdMap
import app.contextmenu.MenuItem
import app.contextmenu.MenuItemKeys
import app.coroutines.Launchers
import app.coroutines.TaskScope
import app.dispatch.HandlerDispatcher
import app.font.DefaultFontFamily
import app.font.FontFamilyResolver
import app.font.GenericFontFamily
import app.font.LoadedFontFamily
import app.font.TypefaceRequest
import app.font.TypefaceResult
import app.foundation.InlineContentPolicy
import app.foundation.LinkStateObserver
import app.foundation.PathShape
import app.foundation.TextAnnotatorScope
import app.foundation.TextLayouts
import app.foundation.TextLinkScope
import app.graphics.AndroidPath
import app.graphics.GraphicsLayerScope
import app.graphics.TypefaceSupport
import app.input.InputEvent
import app.lazy.DisposeAction
import app.lazy.LazySaveableStateHolder
import app.lazy.PendingNode
import app.lazy.PendingWaiter
import app.menu.MenuScope
import app.placement.Placeable
import app.placement.PlacementScope
import app.runtime.CompositionTracker
import app.runtime.DisposableEffectScope
import app.runtime.Recomposer
import app.runtime.RecomposerState
import app.saveable.SaveableStateHolder
import app.saveable.SaveableStateRegistry
import app.selection.MenuClick
import app.selection.Selectable
import app.selection.SelectableInfo
import app.selection.Selection
import app.selection.SelectionAction
import app.selection.SelectionLayouts
import app.selection.SelectionManager
import app.task.PendingRunnable
import app.text.AnnotatedRange
import app.text.AnnotatedString
import app.text.AnnotatedStringBuilder
import app.text.LinkAnnotation
import app.text.MutableRange
import app.text.SpanStyle
import app.text.TextLayoutResult
import app.ui.TransitionJob
import app.unit.IntOffset
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.min

/**
 * kind picks the branch in invoke, and first and second are cast there to whatever that branch
 * expects.
 */
class DispatchFunction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        // The input event is cast but unused; the call only tears down the pending registration
        // and wakes the waiter.
        1 -> {
            val node = first as PendingNode
            val waiter = second as PendingWaiter
            arg as InputEvent
            // The handle is released and then cleared, and the continuation is completed with Unit
            // and then cleared, so a second call finds both null and its safe calls do nothing.
            node.pendingHandle?.release()
            node.pendingHandle = null
            waiter.continuation?.complete(Unit)
            waiter.continuation = null
            Unit
        }
        // The key is dropped from previouslyComposedKeys as the effect starts, and the
        // DisposeAction (kind 0) over the same holder and key is returned for disposal.
        2 -> {
            val holder = first as LazySaveableStateHolder
            val key = second
            arg as DisposableEffectScope
            holder.previouslyComposedKeys.remove(key)
            DisposeAction(0, holder, key)
        }
        // Acts as a factory: each call builds a fresh LazySaveableStateHolder from the restored
        // map together with the captured registry and wrapped holder.
        3 -> {
            val registry = first as SaveableStateRegistry
            val wrappedHolder = second as SaveableStateHolder
            val restored = arg as Map<*, *>
            LazySaveableStateHolder(registry, restored, wrappedHolder)
        }
        6 -> {
            val state = first as HighlightState
            val brush = second as Brush
            val scope = arg as ContentDrawScope
            // Content is drawn first so the brush rectangle lies over it; the rectangle is added
            // when either showHighlight or showHighlightAlways is true.
            scope.drawContent()
            if (state.showHighlight.value as Boolean || state.showHighlightAlways.value as Boolean) {
                DrawScopes.drawRect(scope, brush, 0L, 0L, 0f, null, 126)
            }
            Unit
        }
        7 -> {
            val measurables = first as List<*>
            val policy = second as InlineContentPolicy
            val placement = arg as PlacementScope
            // placeholders may return null, and then nothing is placed; otherwise each pair holds
            // a Placeable and an optional position supplier, and a null supplier places at packed
            // offset 0, that is x = 0 and y = 0.
            val placeables = TextLayouts.placeholders(measurables, policy.layoutProvider)
            if (placeables != null) {
                for (index in 0 until placeables.size) {
                    val pair = placeables[index] as Pair<*, *>
                    val placeable = pair.first as Placeable
                    val position = pair.second as (() -> Any?)?
                    PlacementScope.place(
                        placement,
                        placeable,
                        if (position != null) (position() as IntOffset).packedValue else 0L,
                    )
                }
            }
            Unit
        }
        8 -> {
            val linkScope = first as TextLinkScope
            val link = second as AnnotatedRange<*>
            val layer = arg as GraphicsLayerScope
            val text = linkScope.text
            val layoutState = linkScope.textLayoutState
            val currentText = (layoutState.value as TextLayoutResult?)?.layoutInput?.text
            var linkPath: AndroidPath? = null
            // The clip is built only if the current layout was made for the same text the scope
            // holds; a stale or missing layout leaves the layer's shape and clip untouched.
            if (text == currentText) {
                val layoutResult = layoutState.value as TextLayoutResult?
                if (layoutResult != null) {
                    val paragraph = layoutResult.multiParagraph
                    val visibleRange = TextLinkScope.visibleLinkRange(link, layoutResult)
                    // With no visible part of the link there is no path, and the layer is left as
                    // it was.
                    if (visibleRange != null) {
                        val end = visibleRange.end
                        val start = visibleRange.start
                        val path = layoutResult.getPathForRange(start, end)
                        val firstBox = layoutResult.getBoundingBox(start)
                        val lastOffset = end - 1
                        val lastBox = layoutResult.getBoundingBox(lastOffset)
                        // A link on one line shifts by the smaller left edge of its first and last
                        // characters; a link wrapping onto several lines keeps an x shift of 0.
                        val left = if (paragraph.getLineForOffset(start) == paragraph.getLineForOffset(lastOffset)) {
                            min(lastBox.left, firstBox.left)
                        } else {
                            0f
                        }
                        // With left = 40 and top = 12, the translation below is (-40, -12), so the
                        // path is moved to start from the link's own top-left rather than the
                        // text's origin.
                        val top = firstBox.top
                        // Packed (-left, -top): flipping the sign bit of both halves negates the offset.
                        val offset = ((left.toRawBits().toLong() shl 32) or
                            (top.toRawBits().toLong() and 0xffffffffL)) xor -0x7fffffff80000000L
                        val matrix = path.matrix
                        // The path's matrix is reused and reset when one exists, and otherwise a
                        // new one is attached; setTranslate then replaces whatever transform it
                        // held.
                        if (matrix == null) {
                            path.matrix = Matrix()
                        } else {
                            matrix.reset()
                        }
                        path.matrix!!.setTranslate(
                            Float.fromBits((offset shr 32).toInt()),
                            Float.fromBits((offset and 0xffffffffL).toInt()),
                        )
                        // The translation is applied to the path's points themselves, so PathShape
                        // receives already shifted coordinates.
                        path.internalPath.transform(path.matrix!!)
                        linkPath = path
                    }
                }
            }
            if (linkPath != null) {
                layer.setShape(PathShape(linkPath))
                layer.setClip(true)
            }
            Unit
        }
        9 -> {
            val link = first as AnnotatedRange<*>
            val interactionState = (second as LinkStateObserver).interactionState
            val scope = arg as TextAnnotatorScope
            val annotation = link.item as LinkAnnotation
            val baseStyle = annotation.styles?.style
            // interactionState bits pick the active styles: 1 for focused, 2 for hovered and 4 for
            // pressed. Each stage merges the next style into the running one, in the order base,
            // focused, hovered, pressed, and a stage whose bit is clear adds null. For bits 0b101,
            // the result is base merged with focused, then with null, then with pressed.
            var focusedStyle: SpanStyle? =
                if ((interactionState.intValue and 1) != 0) annotation.styles?.focusedStyle else null
            if (baseStyle != null) {
                focusedStyle = baseStyle.merge(focusedStyle)
            }
            var hoveredStyle: SpanStyle? =
                if ((interactionState.intValue and 2) != 0) annotation.styles?.hoveredStyle else null
            if (focusedStyle != null) {
                hoveredStyle = focusedStyle.merge(hoveredStyle)
            }
            var pressedStyle: SpanStyle? = null
            if ((interactionState.intValue and 4) != 0) {
                pressedStyle = annotation.styles?.pressedStyle
            }
            // When no earlier stage produced a style, the pressed style, possibly null, is used
            // alone.
            val mergedStyle = if (hoveredStyle != null) hoveredStyle.merge(pressedStyle) else pressedStyle
            val replaced = Ref.BooleanRef()
            val annotated = scope.text
            // Every annotation in the builder is passed through MultiFunction kind 8, with the
            // replaced flag, link and merged style, and rewritten in place with the range it
            // returns before the string is rebuilt.
            val mapper = MultiFunction(replaced, link, mergedStyle, 8)
            val builder = AnnotatedStringBuilder(annotated)
            val annotations = builder.annotations
            for (index in 0 until annotations.size) {
                val range = mapper.invoke(
                    (annotations[index] as MutableRange<*>).toRange(Int.MIN_VALUE)
                ) as AnnotatedRange<*>
                annotations[index] = MutableRange(range.item, range.start, range.end, range.tag)
            }
            // The rebuilt string goes to styledText rather than being written back to scope.text.
            scope.styledText = builder.toAnnotatedString()
            Unit
        }
        10 -> {
            val placedPlaceables = first as List<*>?
            val lazyPlaceables = second as List<*>?
            val placement = arg as PlacementScope
            // Placeables with fixed offsets are placed first, then those with suppliers, whose
            // positions are computed only now, at placement; either list may be null and is then
            // skipped.
            if (placedPlaceables != null) {
                for (index in 0 until placedPlaceables.size) {
                    val pair = placedPlaceables[index] as Pair<*, *>
                    PlacementScope.place(placement, pair.first as Placeable, (pair.second as IntOffset).packedValue)
                }
            }
            if (lazyPlaceables != null) {
                for (index in 0 until lazyPlaceables.size) {
                    val pair = lazyPlaceables[index] as Pair<*, *>
                    val placeable = pair.first as Placeable
                    val position = pair.second as (() -> Any?)?
                    PlacementScope.place(
                        placement,
                        placeable,
                        if (position != null) (position() as IntOffset).packedValue else 0L,
                    )
                }
            }
            Unit
        }
        16 -> {
            val dispatcher = first as HandlerDispatcher
            val task = second as PendingRunnable
            // The throwable is ignored; removing the task from the handler means it never runs
            // afterward if it was still queued.
            arg as Throwable?
            dispatcher.handler.removeCallbacks(task)
            Unit
        }
        17 -> {
            val idMap = first as SelectableIdMap
            val selection = second as Selection
            val info = arg as SelectableInfo
            // The info is appended over its whole text, from offset 0 to the text's length.
            SelectionLayouts.appendInfo(
                idMap,
                selection,
                info,
                0,
                info.textLayoutResult.layoutInput.text.text.length,
            )
            Unit
        }
        18 -> {
            val scope = first as TaskScope
            val clipboard = second as TextClipboard
            val text = arg as AnnotatedString
            // The copy runs asynchronously: a coroutine running SuspendBlock kind 27 over the
            // clipboard and text is launched in scope, and this returns without waiting for it.
            Launchers.launch(scope, null, SuspendBlock(clipboard, text, null, 27), 1)
            Unit
        }
        19 -> {
            val manager = first as SelectionManager
            val onSelectionChange = second as (Any?) -> Any?
            val selection = arg as Selection
            // The manager is updated before onSelectionChange runs, so the listener sees the
            // manager already holding the new selection.
            manager.updateSelection(selection)
            onSelectionChange(selection)
            Unit
        }
        20 -> {
            val manager = first as SelectionManager
            val context = second as Context
            val menu = arg as MenuScope
            // The Copy and Select all items are framed by separators on both sides, even when
            // neither item is added.
            menu.separator()
            val items = menu.items
            val hasSelection = manager.isNonEmptySelection()
            val copyAction = SelectionAction(manager, 5)
            val resources = context.resources
            val copyClick = MenuClick(copyAction, null, 0)
            // Copy appears only when the manager reports a non-empty selection.
            if (hasSelection) {
                val key = MenuItemKeys.Copy
                val label = resources.getString(android.R.string.copy)
                items.add(MenuItem(key, label, android.R.attr.actionModeCopyDrawable, copyClick))
            }
            val registrar = manager.registrar
            val selectables = registrar.sort(manager.containerLayout())
            // Select all is hidden only when every selectable with text is fully selected. For a
            // text of length 10, a subselection from offset 10 to 0 counts as full because the
            // absolute span equals the length, while a missing subselection or a shorter span
            // shows the item. Empty texts are skipped, so with no selectables, or only empty ones,
            // the item is hidden.
            var isEverythingSelected = true
            if (!selectables.isEmpty()) {
                for (index in 0 until selectables.size) {
                    val selectable = selectables[index] as Selectable
                    val text = selectable.getText()
                    if (text.text.length != 0) {
                        val selection = registrar.subselections().get(selectable.selectableId) as Selection?
                        if (selection == null ||
                            abs(selection.start.offset - selection.end.offset) != text.text.length
                        ) {
                            isEverythingSelected = false
                            break
                        }
                    }
                }
            }
            val selectAllAction = SelectionAction(manager, 6)
            val selectAllFollowUp = SelectionAction(manager, 7)
            val selectAllResources = context.resources
            // The Select all click carries two actions, SelectionAction kinds 7 and 6, while
            // Copy's carries only kind 5.
            val selectAllClick = MenuClick(selectAllFollowUp, selectAllAction, 0)
            if (!isEverythingSelected) {
                val key = MenuItemKeys.SelectAll
                val label = selectAllResources.getString(android.R.string.selectAll)
                items.add(MenuItem(key, label, android.R.attr.actionModeSelectAllDrawable, selectAllClick))
            }
            menu.separator()
            Unit
        }
        21 -> {
            val registry = first as TransitionRegistry
            val entry = second as TransitionEntry
            arg as DisposableEffectScope
            // Starting the effect adds the entry and marks the registry active; the DisposeAction
            // (kind 10) with the same pair is returned for disposal.
            registry.entries.add(entry)
            registry.isActive.value = true
            DisposeAction(10, registry, entry)
        }
        22 -> {
            val scope = first as TaskScope
            val group = second as TransitionGroup
            arg as DisposableEffectScope
            // A TransitionJob is launched in scope, and a NoOpDisposeResult is returned instead of
            // a DisposeAction, so this effect ties no disposal step to the launched job.
            Launchers.launch(scope, null, TransitionJob(group, null), 1)
            NoOpDisposeResult()
        }
        23 -> {
            val group = first as TransitionGroup
            val child = second as TransitionGroup
            arg as DisposableEffectScope
            // The child joins childGroups as the effect starts, and the DisposeAction (kind 11)
            // over group and child is returned.
            group.childGroups.add(child)
            DisposeAction(11, group, child)
        }
        24 -> {
            val group = first as TransitionGroup
            val animation = second as DeferredAnimation
            arg as DisposableEffectScope
            // Unlike kinds 23 and 25, nothing is added when the effect starts; only the
            // DisposeAction (kind 12) over group and animation is returned.
            DisposeAction(12, group, animation)
        }
        25 -> {
            val group = first as TransitionGroup
            val animation = second as TransitionAnimation
            arg as DisposableEffectScope
            // The animation joins group.animations, and the DisposeAction (kind 13) over the same
            // pair is returned.
            group.animations.add(animation)
            DisposeAction(13, group, animation)
        }
        // Each written object is recorded on the tracker and, when a nested read set was captured,
        // also added to it; a null set skips that step.
        26 -> {
            val tracker = first as CompositionTracker
            val nestedReads = second as ObservedSet?
            tracker.recordWriteOf(arg)
            nestedReads?.add(arg)
            Unit
        }
        27 -> {
            val recomposer = first as Recomposer
            val cause = second as Throwable?
            val throwable = arg as Throwable?
            synchronized(recomposer.stateLock) {
                // The close cause is the captured second value, with arg attached as suppressed
                // unless arg is null or a CancellationException. For example, IOException with arg
                // IllegalStateException gives IOException suppressing it, and a null second gives
                // a null cause whatever arg is.
                val closeCause = if (cause != null) {
                    if (throwable != null) {
                        val suppressed = if (throwable is CancellationException) null else throwable
                        if (suppressed != null) {
                            cause.addSuppressed(suppressed)
                        }
                    }
                    cause
                } else {
                    null
                }
                recomposer.closeCause = closeCause
                // The state moves to ShutDown inside the same lock as the cause, so anyone holding
                // stateLock sees both change together.
                recomposer.state.updateState(null, RecomposerState.ShutDown)
            }
            Unit
        }
        28 -> {
            first as FontFamilyResolver
            val request = second as TypefaceRequest
            arg as Function1<*, *>
            val family = request.fontFamily
            val style = request.fontStyle
            val weight = request.fontWeight
            // A null or default family creates a typeface with no name, a generic family creates
            // one by name, and a loaded family returns its held typeface, ignoring weight and
            // style. The captured resolver and the argument are cast but unused.
            val result: TypefaceResult? = when {
                family == null || family is DefaultFontFamily ->
                    TypefaceResult(TypefaceSupport.create(null, weight, style))
                family is GenericFontFamily ->
                    TypefaceResult(TypefaceSupport.create(family.name, weight, style))
                family is LoadedFontFamily ->
                    TypefaceResult(family.typefaceHolder.typeface as Typeface)
                else -> null
            }
            if (result != null) {
                result
            } else {
                // Any other family reaches Errors.illegalState, and the branch yields null if that
                // call returns.
                Errors.illegalState("Could not load font")
                null
            }
        }
        else -> {
            val cacheHolder = first as LockedCache
            val request = second as TypefaceRequest
            val result = arg as TypefaceResult
            // Cache updates happen under the holder's lock, so concurrent resolutions don't
            // interleave their put and remove on the shared cache.
            synchronized(cacheHolder.lock as TypefaceSupport) {
                val cacheable = result.cacheable
                val cache = cacheHolder.cache as BoundedCache
                // A cacheable result is put under its request, while an uncacheable one removes
                // the request's entry instead, so a later lookup won't return an earlier cached
                // result for it.
                if (cacheable) {
                    cache.put(request, result) as TypefaceResult?
                } else {
                    cache.remove(request) as TypefaceResult?
                }
            }
            Unit
        }
    }
}
