/*
 * Routes one-argument callbacks by the integer `kind`, using `target` as the state each branch
 * needs and `p1` as the call argument. The branches cover drag-delta scrolling with sub-pixel
 * carry, optional value filters, semantics setters, snapshot read recording under a lock, clamped
 * scroller offsets, drawable painting, context-menu building, self-safe collection and map element
 * text, shared-text handling and runner shutdown. Each kind casts `target` and `p1` to fixed
 * types, so a mismatched pair fails with a cast error. The secondary constructors fix the kind for
 * two common cases.
 */
package app.callbacks

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.autofill.AutofillInput
import app.chat.FieldColors
import app.chat.ProgressSink
import app.chat.SelectionStyle
import app.chat.StyleHolder
import app.checks.InlineChecks
import app.collections.ValueSetMap
import app.contextmenu.MenuDataNode
import app.contextmenu.MenuProviderNode
import app.drawing.DrawingScope
import app.errors.Errors
import app.filters.FilterHolder
import app.filters.ValueFilter
import app.format.Formatter
import app.gestures.PointerChange
import app.graphics.CanvasBridge
import app.input.InputEvent
import app.lambdas.CompletionLambda
import app.layout.DisposeAction
import app.layout.ItemTreeNode
import app.layout.TreeItem
import app.menu.MenuBuilder
import app.node.NodeLocals
import app.node.TraversalAction
import app.pointer.PointerHandler
import app.runtime.CompositionRunner
import app.runtime.FrameClock
import app.runtime.RunnerState
import app.runtime.ValueRecorder
import app.selection.ChangeFilter
import app.selection.CursorHandle
import app.selection.HandleAnchor
import app.selection.HandleInfo
import app.selection.SelectionKeys
import app.semantics.SemanticsKeys
import app.semantics.SemanticsReceiver
import app.share.TextActions
import app.snapshot.ReadObserver
import app.textfield.HandleType
import app.textfield.ScrollerPosition
import app.textfield.TextMenuState
import app.toggle.ToggleState
import app.values.AnimatedValue
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

import com.google.android.gms.internal.auth.p0_2
/**
 * One function object serves every kind, so `target` must always hold the type that its kind's
 * branch casts to.
 */
class LambdaDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Binds kind 26, which passes only non-null, non-blank strings to `TextActions.handleText`
     * with this context.
     */
    constructor(context: Context) : this(context, 26)

    /**
     * Binds kind 20, so `MenuDataNode` payloads are unwrapped and forwarded to `next`.
     */
    constructor(next: LambdaDispatcher, menuState: TextMenuState) : this(next, 20)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any kind outside 0 to 28 falls through to the runner-shutdown branch at the end.
        return when (kind) {
            0 -> {
                val state = target as ApprovalTier
                // The drag delta is negated into scroll direction, and the final `-consumed` flips
                // it back, so the caller gets the consumed amount in its own sign.
                var delta = -(p1 as Float)
                var consumed = 0.0f
                // A negative delta needs `canScrollForward` and a positive one needs
                // `canScrollBackward`. If that check fails, `consumed` stays 0 and the drag is not
                // taken.
                if ((!(delta < 0.0f) || state.canScrollForward()) && (!(delta > 0.0f) || state.canScrollBackward())) {
                    // A drag may only start once earlier sub-pixel scroll has settled to half a
                    // pixel or less.
                    if (!(Math.abs(state.pendingScroll) <= 0.5f)) {
                        InlineChecks.throwIllegalState("entered drag with non-zero pending scroll")
                    }
                    state.hasScrolled = true
                    state.pendingScroll += delta
                    // Only whole pixels are applied. For example, a pending value of 0.3 plus a
                    // delta of 1.4 gives 1.7, which rounds to 2.
                    if (Math.abs(state.pendingScroll) > 0.5f) {
                        val before = state.pendingScroll
                        val rounded = Math.round(before)
                        var scrolled: LifecycleDispatcher? =
                            (state.measureResultState.value as LifecycleDispatcher).copyWithScrollDelta(rounded, !state.lookaheadDone)
                        if (scrolled != null) {
                            val approach = state.approachResult
                            // When an approach result exists, both results must shift. If the
                            // approach cannot shift, the fast path is dropped and a full remeasure
                            // runs instead.
                            if (approach != null) {
                                val scrolledApproach = approach.copyWithScrollDelta(rounded, true)
                                if (scrolledApproach != null) {
                                    state.approachResult = scrolledApproach
                                } else {
                                    scrolled = null
                                }
                            }
                        }
                        if (scrolled != null) {
                            state.applyMeasureResult(scrolled, state.lookaheadDone, true)
                            state.placementInvalidator.value = Unit
                            // `before - pendingScroll` is the amount actually applied, and
                            // prefetch receives it together with the layout that resulted.
                            state.notifyPrefetch(before - state.pendingScroll, scrolled)
                        } else {
                            state.remeasurement?.forceRemeasure()
                            state.notifyPrefetch(before - state.pendingScroll, state.layoutInfo())
                        }
                    }
                    // Scroll left over beyond half a pixel is subtracted from the reported amount.
                    // For example, a delta of 10 with 3 still pending reports 7 consumed, and the
                    // pending value is reset to 0.
                    if (!(Math.abs(state.pendingScroll) <= 0.5f)) {
                        delta -= state.pendingScroll
                        state.pendingScroll = 0.0f
                    }
                    consumed = delta
                }
                -consumed
            }
            // Kinds 1, 2, 21 and 27 each wrap `target` in a `DisposeAction` with their own code.
            1 ->
                DisposeAction(target, 0)
            2 ->
                DisposeAction(target, 2)
            3 -> {
                // With no filter, every value is accepted.
                val filter = target as ValueFilter?
                if (filter != null) filter.accepts(p1) else true
            }
            4 -> {
                // Collects each visited item into the list held by `ref`, creating the list on the
                // first item. Skipping the subtree keeps items nested under a collected node out
                // of the list.
                val ref = target as Ref.ObjectRef<MutableList<TreeItem>?>
                val item = (p1 as ItemTreeNode).item
                var list = ref.element
                if (list != null) {
                    list.add(item)
                } else {
                    list = p0_2.Y(item)
                }
                ref.element = list
                TraversalAction.SkipSubtreeAndContinueTraversal
            }
            5 -> {
                val filter = (target as FilterHolder).filter
                if (filter != null) filter.accepts(p1) else true
            }
            6 -> {
                (target as ProgressSink).update(((p1 as AnimatedValue).current() as Number).toFloat())
                Unit
            }
            // Returns the captured value and ignores the argument.
            7 ->
                target
            // Kinds 8 to 10 copy the incoming colors, replacing the primary color or the selection
            // style with the one taken from `target`.
            8 ->
                FieldColors.copyWith(p1 as FieldColors, (target as FieldColors).primary, null, 4063)
            9 ->
                FieldColors.copyWith(p1 as FieldColors, null, target as SelectionStyle, 3839)
            10 ->
                FieldColors.copyWith(p1 as FieldColors, null, (target as StyleHolder).selection, 3839)
            11 -> {
                val receiver = target as SemanticsReceiver
                val value = (p1 as AutofillInput).value
                var toggle: Boolean? = null
                // Only toggle-typed input yields a toggle state. The Boolean result tells the
                // caller whether the input was handled.
                if (value.isToggle) {
                    toggle = value.toggleValue
                }
                if (toggle != null) {
                    val toggleState = if (toggle) ToggleState.On else ToggleState.Off
                    receiver.set(SemanticsKeys.Toggle, toggleState)
                    true
                } else {
                    false
                }
            }
            12 -> {
                val observer = target as ReadObserver
                // Recording happens under the observer's lock. The `!!` checks require an active
                // scope that has a key. A missing read map is created once and registered under
                // the scope key, so later reads in that scope reuse it.
                synchronized(observer.lock) {
                    val scope = observer.currentScope!!
                    val key = scope.scopeKey!!
                    val token = scope.token
                    var map = scope.readMap
                    if (map == null) {
                        map = ValueSetMap()
                        scope.readMap = map
                        scope.scopeMaps.set(key, map)
                    }
                    scope.recordRead(p1, token, key, map)
                }
                Unit
            }
            13 -> {
                val cursor = target as CursorHandle
                (p1 as SemanticsReceiver).set(
                    SelectionKeys.Handle,
                    HandleInfo(HandleType.Cursor, cursor.position(), HandleAnchor.Middle, true)
                )
                Unit
            }
            14 -> {
                val scroller = target as ScrollerPosition
                var delta = p1 as Float
                // The new offset is clamped to the range 0 to `maximum`, and the clamped delta is
                // returned as the amount consumed. For example, offset 90, maximum 100 and delta
                // 25 give 115, so the delta becomes 10, the offset becomes 100 and 10 is returned.
                val offset = scroller.offset
                val newOffset = offset.get() + delta
                val maximum = scroller.maximum
                if (newOffset > maximum.get()) {
                    delta = maximum.get() - offset.get()
                } else if (newOffset < 0.0f) {
                    delta = -offset.get()
                }
                offset.set(offset.get() + delta)
                delta
            }
            15 -> {
                (target as FrameClock).onFrame((p1 as Long) / 1000000L)
                Unit
            }
            16 ->
                (target as Formatter).invoke(p1) as CharSequence
            17 -> {
                val drawable = target as Drawable
                val scope = p1 as DrawingScope
                // The drawable is sized to the full draw area and painted onto the native canvas
                // behind the scope's canvas.
                val canvas = scope.drawContext().canvas()
                // size() packs width in the high 32 bits and height in the low 32 bits as float bits
                drawable.setBounds(
                    0,
                    0,
                    Float.fromBits((scope.size() shr 32).toInt()).toInt(),
                    Float.fromBits((scope.size() and 0xffffffffL).toInt()).toInt()
                )
                drawable.draw(CanvasBridge.nativeCanvas(canvas))
                Unit
            }
            18 -> {
                val node = target as MenuProviderNode
                // Runs the node's menu builder with the current value of the composition local
                // read from this node.
                node.builder.invoke(p1 as MenuBuilder, NodeLocals.currentValueOf(node, AndroidCompositionLocals_androidKt.b))
                Unit
            }
            19 -> {
                (p1 as (MenuBuilder) -> Any?).invoke(target as MenuBuilder)
                Unit
            }
            20 -> {
                val next = target as LambdaDispatcher
                // Only `MenuDataNode` instances are accepted. For them the payload is forwarded
                // and traversal continues with `true`; otherwise an error is raised through
                // `Errors` and null is returned.
                if (p1 is MenuDataNode) {
                    next.invoke(p1.data)
                    true
                } else {
                    Errors.illegalState("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                    null
                }
            }
            21 ->
                DisposeAction(target, 13)
            22 -> {
                (target as PointerHandler).handle(p1 as InputEvent)
                Unit
            }
            23 -> {
                val filter = target as ChangeFilter
                val change = p1 as PointerChange
                if (filter.accepts(change.id)) {
                    change.consume()
                }
                Unit
            }
            // Guards against self-reference, so a collection that contains itself prints a
            // placeholder instead of recursing into `toString` forever.
            24 ->
                if (p1 === target) "(this Collection)" else p1.toString()
            25 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key
                // Applies the same self-reference guard to map keys and values, producing text
                // such as `key=(this Map)`.
                val builder = StringBuilder().append(if (key === target) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                builder.append(if (value !== target) value.toString() else "(this Map)").toString()
            }
            26 -> {
                val context = target as Context
                val text = p1 as String?
                if (text != null && !text.isBlank()) {
                    TextActions.handleText(context, text)
                }
                Unit
            }
            27 ->
                DisposeAction(target, 15)
            28 -> {
                (target as ValueRecorder).record(p1)
                Unit
            }
            else -> {
                // Shuts the runner down when its effect job ends, chaining the job's failure cause
                // (which may be null) into the cancellation.
                val runner = target as CompositionRunner
                val cause = p1 as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                cancellation.initCause(cause)
                // The state change and job handling happen under `stateLock`. A live job moves the
                // runner to `ShuttingDown`, is cancelled, has its pending work cleared and gets a
                // completion callback. Without a job, the runner records the close cause and goes
                // straight to `ShutDown`.
                synchronized(runner.stateLock) {
                    val job = runner.runnerJob
                    if (job != null) {
                        runner.state.value = RunnerState.ShuttingDown
                        job.cancel(cancellation)
                        runner.pendingWork = null
                        job.invokeOnCompletion(CompletionLambda(27, runner, cause))
                    } else {
                        runner.closeCause = cancellation
                        runner.state.value = RunnerState.ShutDown
                    }
                }
                Unit
            }
        }
    }
}
