// Piece of ScrollSuspendLambda.kt: only the lines that still wait. Kinds 3, 4, 6, 7, 9, 14
// and 17 build in src/main/java/app/imageloader/ScrollSuspendLambda.kt as plain suspend blocks (Kotlin
// can't extend the standard library's internal SuspendLambda). The kinds here are foundation's and Compose
// UI's own lambdas over library internals; the build uses the real libraries:
//   0 (foundation's LazyLayoutScrollDeltaBetweenPasses$updateScrollDeltaForApproach$2$1, checked with javap:
//   RefreshState is that class and animation its private AnimationState, animated to 0 with spring(400,
//   0.5) and sequentialAnimation true; not material's pull-refresh), 2 (an input node
//   collecting its interaction source's interactions into an ArrayList; app.gesture.GestureHandler
//   stands nowhere and app.ui.GestureHandler is a PointerInputEventHandler with no source; the main
//   app.chat.ResponseStreamCollector is an SSE reader, not this collector), 5 (ShimmerModifier is a
//   Modifier.Node over an InteractionSource: an indication node's collect, over androidx.lifecycle.q_2
//   kind 5, a library copy that waits in its own pending file), 8 (foundation text selection handler,
//   HeadingBlock/StyledText/TextSpanRange/TextFragment), 10 (foundation long-press timeout read from
//   ViewConfiguration through the composition local), 11 (foundation indication counting
//   press/hover/focus interactions in three IntRefs), 13 (foundation's Magnifier node frame loop over
//   magnifierHolder/updates; the main app.ui.tasks.DelayTask is a different class, a (Any?) ->
//   CharSequence), 18 (Compose UI's suspending pointer-input node running its PointerInputEventHandler);
//   checked with javap against foundation 1.10:
//   1 is TextFieldCursorKt$cursor$1$1$1: PullController is the internal CursorAnimationState and
//     androidx.lifecycle.q_2 kind 7 its snapToVisibleAndAnimate$2 (getAndSet on the private
//     animationJob, launch of $2$1 that cancels and joins the old job, compareAndSet);
//   12 is FocusableNode$onFocusStateChange$1: ScopedNode is FocusableNode and ScopeUtils.runScoped(node,
//     null) is BringIntoViewModifierNodeKt.bringIntoView$default(node, null);
//   15 is MouseWheelScrollingLogic$busyReceive$2$job$1: TaskScope is the lambda's CoroutineScope, and it
//     runs withFrameNanos with an empty callback while the scope is active;
//   16 is MouseWheelScrollingLogic$dispatchMouseWheelScroll$waitNextScrollDelta$2: PlotPoint is
//     MouseWheelScrollingLogic, updates its private channel, and SuspendTask variant 14 the private
//     busyReceive's body ($busyReceive$2).
// No file builds any of these kinds: the one caller (pending app.lambda.LambdaDispatcher) builds kind 9
// only, which stands in main.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.imageloader

import android.widget.Magnifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.animation.FlingAnimation
import app.compose.SpringSpec
import app.compose.SpringSpecs
import app.buffer.ActionBuffer
import app.clock.FrameClocks
import app.actions3.CommsRepository
import app.coroutines.Coroutines
import app.coroutines.TaskScope
import app.events.RefCollector
import app.chat.ResponseStreamCollector
import app.frame.FrameAdapter
import app.gesture.GestureHandler
import app.handles.ActionCallback
import app.ui.tasks.DelayTask
import app.handles.DragTracker
import app.handles.FrameListener
import app.handles.ScopedNode
import app.ui.compose.ChangeSet
import app.feed.LibraryRepository
import app.node.InputContextHelpers
import app.platform.FontLoadState
import app.platform.ViewConfig
import app.plot.PlotPoint
import app.pull.PullController
import app.pull.RefreshState
import app.richtext.StyledText
import app.richtext.TextSpanRange
import app.scope.ScopeUtils
import app.agent.ShimmerModifier
import app.stream.EventFlow
import app.stream.StateFlowFactory
import app.sync.SemaLike
import app.work2.SuspendTask
import app.text.HeadingBlock
import app.text.TextFragment
import app.vault.VaultRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

import androidx.compose.animation.core.Animatable
/** Suspend lambda whose body is picked by [caseIndex]; [receiver] holds the captured value. */
class ScrollSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?>
{
    /**
     * Case 13 reports suspension whatever its body returns; the body only ever returns
     * COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        // Case 8 builds the new instance directly from the captured HeadingBlock instead of going
        // through create.
        8 -> ScrollSuspendLambda(receiver as HeadingBlock, p2 as Continuation<Any?>, 8).invokeSuspend(Result.success(Unit))
        13 -> {
            (create(p1, p2 as Continuation<*>) as ScrollSuspendLambda).invokeSuspend(Result.success(Unit))
            COROUTINE_SUSPENDED
        }
        else -> (create(p1, p2 as Continuation<*>) as ScrollSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * state is the resume label: 0 is the first entry and 1 or 2 mark where a suspended call
     * resumes. Any other value throws. Case 14 uses state for its argument instead.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex) {
            0 -> {
                when (state) {
                    0 -> {
                        // Rethrows a failure delivered on resume, so an exception or cancellation
                        // ends the body here.
                        result.getOrThrow()
                        val animation = (receiver as RefreshState).animation as FlingAnimation
                        val spec: SpringSpec = SpringSpecs.springSpec(1, 0.5f)
                        // The label is set before the call because the call may resume this
                        // continuation later, re-entering through branch 1.
                        state = 1
                        val o3 = SpringSpecs.animate(animation, 0.0f, spec, true, null, this, 8)
                        if (o3 === COROUTINE_SUSPENDED) return o3
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val controller = receiver as PullController
                        state = 1
                        // The result of runInScope decides whether to suspend; if it finished
                        // synchronously, execution falls through to return Unit.
                        val o3 = Coroutines.runInScope(androidx.lifecycle.q_2(controller, null, 7), this)
                        if (o3 === COROUTINE_SUSPENDED) return o3
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val gestureHandler = receiver as GestureHandler
                        state = 1
                        val actionBuffer = ActionBuffer()
                        val flow = gestureHandler.source.flow
                        val collector = ResponseStreamCollector(2, actionBuffer, gestureHandler)
                        // The result of collectWith is not checked. This branch reports suspension
                        // and completes only when resumed with state 1.
                        EventFlow.collectWith(flow, collector, this)
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            5 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val shimmer = receiver as ShimmerModifier
                        val flow = shimmer.source.flow
                        val action = androidx.lifecycle.q_2(shimmer, null, 5)
                        state = 1
                        val o3 = StateFlowFactory.collectEach(flow, action, this)
                        if (o3 === COROUTINE_SUSPENDED) return o3
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            8 -> {
                val headingBlock = receiver as HeadingBlock
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val selection = headingBlock.selection()
                        // With no selection or no textHandler the body returns Unit at once and
                        // state stays 0.
                        if (selection != null) {
                            val text = selection.first as StyledText
                            val range = (selection.second as TextSpanRange).packedValue
                            val textFragment: TextFragment? = headingBlock.textHandler
                            if (textFragment != null) {
                                state = 1
                                val o3 = textFragment.handle(text, range, this)
                                if (o3 === COROUTINE_SUSPENDED) return o3
                            }
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            10 -> {
                val actionCallback = receiver as ActionCallback
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        // The delay length comes from the ViewConfig of the current input context.
                        // If the delay is cancelled, getOrThrow throws on resume and the callback
                        // never runs.
                        val timeout = (InputContextHelpers.current(actionCallback, FontLoadState.local) as ViewConfig).timeoutMillis()
                        state = 1
                        val o3 = Coroutines.delay(timeout, this)
                        if (o3 === COROUTINE_SUSPENDED) return o3
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null callback is skipped, so the delay still completes normally.
                actionCallback.callback?.invoke()
                return Unit
            }
            11 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        // All three refs start at 0 and are shared with the collector, so their
                        // values persist across emissions.
                        val first = Ref.IntRef()
                        val second = Ref.IntRef()
                        val third = Ref.IntRef()
                        val dragTracker = receiver as DragTracker
                        val flow = dragTracker.source.flow
                        val collector = RefCollector(first, second, third, dragTracker, 4)
                        state = 1
                        EventFlow.collectWith(flow, collector, this)
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            12 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val scopedNode = receiver as ScopedNode
                        state = 1
                        val o3 = ScopeUtils.runScoped(scopedNode, null, this)
                        if (o3 === COROUTINE_SUSPENDED) return o3
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            13 -> {
                val task = receiver as DelayTask
                val suspended = COROUTINE_SUSPENDED
                // Labels here: 0 is first entry, 1 waits on updates, 2 waits on a frame. Resuming
                // from 2 finishes that frame's magnifier update before waiting for the next
                // update.
                if (state != 1) {
                    if (state != 0) {
                        if (state != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        result.getOrThrow()
                        val holder = task.magnifierHolder
                        if (holder != null) (holder.magnifier as Magnifier).update()
                    } else {
                        result.getOrThrow()
                    }
                    val updates = task.updates
                    if (updates != null) {
                        state = 1
                        if (updates.await(this) === suspended) return suspended
                    }
                } else {
                    result.getOrThrow()
                }
                // Refreshes the magnifier on each frame, then waits for the next update signal.
                while (true) {
                    if (task.magnifierHolder != null) {
                        val listener = FrameListener(25)
                        state = 2
                        // The holder is read again after the frame because it may have been
                        // cleared while waiting.
                        if (FrameClocks.frameClock(context).awaitFrame(FrameAdapter(listener, 1), this) === suspended) break
                        val holder = task.magnifierHolder
                        if (holder != null) (holder.magnifier as Magnifier).update()
                    }
                    val updates = task.updates
                    if (updates != null) {
                        state = 1
                        // Each pass waits on a fresh update signal, so the magnifier refreshes
                        // once per frame only after an update arrives.
                        if (updates.await(this) === suspended) break
                    }
                }
                return suspended
            }
            15 -> {
                val scope: TaskScope
                if (state != 0) {
                    if (state != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    scope = receiver as TaskScope
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    scope = receiver as TaskScope
                }
                while (true) {
                    // The loop ends with Unit once the scope's context is no longer active,
                    // checked before each frame wait.
                    if (!Coroutines.isActive(scope.scopeContext())) return Unit
                    val listener = FrameListener(25)
                    // The scope is stored back into receiver so a resume in state 1 can read it
                    // again.
                    receiver = scope
                    state = 1
                    if (FrameClocks.frameClock(context).awaitFrame(listener, this) === COROUTINE_SUSPENDED)
                        return COROUTINE_SUSPENDED
                }
            }
            16 -> {
                val value: Any?
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val updates = (receiver as PlotPoint).updates as SemaLike
                        state = 1
                        // The result of runInScope is returned as is, so COROUTINE_SUSPENDED
                        // passes up to the caller. After a resume, the value comes from result
                        // instead.
                        value = Coroutines.runInScope(SuspendTask(updates, null, 14), this)
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return value
            }
            else -> {
                val inputNode = receiver as ChangeSet
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val handler: PointerInputEventHandler = inputNode.handler
                        // Label 2 is set here, and labels 1 and 2 both resume the same way.
                        state = 2
                        // The handler suspends with the input node as its receiver scope.
                        val call: suspend () -> Any? = { with(handler) { inputNode.invoke() } }
                        val o3 = call.startCoroutineUninterceptedOrReturn(this)
                        if (o3 === COROUTINE_SUSPENDED) return o3
                    }
                    1, 2 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }

    /**
     * Every run gets a new instance with its own state and receiver; this instance is used only as
     * the template for the captured value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created: ScrollSuspendLambda = when (caseIndex) {
            0 -> ScrollSuspendLambda(receiver as RefreshState, continuation, 0)
            1 -> ScrollSuspendLambda(receiver as PullController, continuation, 1)
            2 -> ScrollSuspendLambda(receiver as GestureHandler, continuation, 2)
            5 -> ScrollSuspendLambda(receiver as ShimmerModifier, continuation, 5)
            8 -> ScrollSuspendLambda(receiver as HeadingBlock, continuation, 8)
            10 -> ScrollSuspendLambda(receiver as ActionCallback, continuation, 10)
            11 -> ScrollSuspendLambda(receiver as DragTracker, continuation, 11)
            12 -> ScrollSuspendLambda(receiver as ScopedNode, continuation, 12)
            13 -> ScrollSuspendLambda(receiver as DelayTask, continuation, 13)
            // Case 15 takes its TaskScope from the argument, not from the template's receiver.
            15 -> ScrollSuspendLambda(2, continuation).also { it.receiver = value }
            16 -> ScrollSuspendLambda(receiver as PlotPoint, continuation, 16)
            else -> ScrollSuspendLambda(receiver as ChangeSet, continuation, 18)
        }
        return created as Continuation<Unit>
    }


    /**
     * Case 15 leaves receiver null until create fills it in.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        this.caseIndex = 15
    }
}
