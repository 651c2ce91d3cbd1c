package app.chat

import kotlin.jvm.internal.Ref

// The rest of ActionDispatcher2 (src/main/java/app/chat/ActionDispatcher2.kt builds cases 0, 2-4, 7-19).
// Cases 1, 5 and 6 are foundation's and animation-core's own lambdas over members Kotlin can't reach from here
// (javap): case 1 is TextInputService.startInput inlined (its private `_currentInputSession`), case 5 Animatable's
// runAnimation block (AnimationScope.updateState is internal, Animatable.clampToBounds private), case 6
// InfiniteTransition's frame callback (its private startTimeNanos and animations, the internal durationScale).
// The last case is foundation's MouseWheelScrollingLogic.animateMouseWheelScroll step (javap over foundation-android
// 1.10.0: animateMouseWheelScroll$lambda$0(FloatRef, MouseWheelScrollingLogic, NestedScrollScope, Function1,
// AnimationScope)): `ScrollHandler` is the internal MouseWheelScrollingLogic, its `scrollBy` the private
// dispatchMouseWheelScroll(NestedScrollScope, Float), `ScrollDeltas.isAboutZero` the private
// MouseWheelScrollableKt.isLowScrollingDelta.
class ActionDispatcher2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val branch: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            1 -> {
                val `$cp` = first as CardPrompt
                val `$client` = second as ChoiceDeskItem
                val `$confirm` = third as TextInputSession
                val `$options` = fourth as InputOptions
                // Input starts only while focused. A new ComposeState is returned either way.
                if (`$cp`.hasFocus()) {
                    val refs = `$cp`.processor
                    val assets = `$cp`.onValueChange
                    val plugin = `$cp`.onImeAction
                    // The ref is created empty because the callback must capture it before the
                    // session exists. It is filled once the session is built.
                    val self = Ref.ObjectRef<Any?>()
                    val fire = ActionLambda(refs, assets, self, 9)
                    val webCtl = `$client`.service
                    webCtl.startInput(`$confirm`, `$options`, fire, plugin)
                    val bundle = ShareSheetState(`$client`, webCtl)
                    `$client`.currentSession.set(bundle)
                    self.element = bundle
                    `$cp`.inputSession = bundle
                }
                return ComposeState()
            }
            5 -> {
                val sign = first as ItemStore
                val arrow = second as ServiceAdapter
                val bounds = third as ((Any?) -> Any?)?
                val glow = fourth as Ref.BooleanRef
                val anim = p1 as TransitionState
                val chrome = sign.internalState
                SpringSpecs.updateState(anim, chrome)
                val conn = anim.valueState
                val status = ItemStore.clampToBounds(sign, conn.value)
                // A clamped value differing from the animated one is written to both states, and
                // the animation is cancelled. glow records that the bound was hit.
                if (status != conn.value) {
                    chrome.valueState.value = status
                    arrow.valueState.value = status
                    if (bounds != null) bounds.invoke(sign)
                    anim.cancelAnimation()
                    glow.element = true
                } else {
                    // Within bounds, only the bounds callback runs.
                    if (bounds != null) bounds.invoke(sign)
                }
                return Unit
            }
            6 -> {
                // Per-frame step: advances every child animation by the play time scaled by the duration scale.
                val `$frameMs` = first as MutableState<Any?>
                val `$seenFrame` = second as FrameTransition
                val `$onFinished` = third as Ref.FloatRef
                val `$scope` = fourth as CoroutineScope
                val baseClock = p1 as Long
                val clock = `$frameMs`.value as State<*>?
                val nodeTime = if (clock != null) (clock.value as Number).toLong() else baseClock
                val robot = `$seenFrame`.startTime
                val doneAll = `$seenFrame`.animations
                // Re-base when the clock has never started (Long.MIN_VALUE) or the duration scale
                // changed since the last frame. The start time moves to this frame and every child
                // is flagged, so each child's play-time offset is recomputed against the new
                // start.
                if (robot == Long.MIN_VALUE || `$onFinished`.element != SpringSpecs.durationScale(`$scope`.coroutineContext)) {
                    `$seenFrame`.startTime = baseClock
                    val activeElems = doneAll.items
                    val dlen = doneAll.size
                    var idx = 0
                    while (idx < dlen) {
                        (activeElems[idx++] as FrameAnimation).needsReset = true
                    }
                    `$onFinished`.element = SpringSpecs.durationScale(`$scope`.coroutineContext)
                }
                val scale = `$onFinished`.element
                // A zero scale would divide by zero, so every child jumps straight to its target
                // and stays flagged for reset.
                if (scale == 0.0f) {
                    val seq = doneAll.items
                    var i = 0
                    while (i < doneAll.size) {
                        val elem = seq[i++] as FrameAnimation
                        elem.valueState.value = elem.animation.targetValue
                        elem.needsReset = true
                    }
                } else {
                    // Play time is scaled by the duration scale. For example, nodeTime 1500,
                    // startTime 1000 and scale 2.0 give 250 ms.
                    val elapsed = ((nodeTime - `$seenFrame`.startTime) / scale).toLong()
                    val nodes = doneAll.items
                    var ok = true
                    var j = 0
                    while (j < doneAll.size) {
                        val node = nodes[j++] as FrameAnimation
                        if (!node.finished) {
                            node.owner.pending.value = false
                            if (node.needsReset) {
                                node.needsReset = false
                                // A flagged child starts at local time 0 from the current elapsed
                                // value.
                                node.playTimeOffset = elapsed
                            }
                            val localT = elapsed - node.playTimeOffset
                            node.valueState.value = node.animation.valueAt(localT)
                            node.finished = node.animation.isFinishedAt(localT)
                        }
                        if (!node.finished) ok = false
                    }
                    // running stays true while any child is unfinished.
                    `$seenFrame`.running.value = !ok
                }
                return Unit
            }
            else -> {
                val `$prevOverall` = first as Ref.FloatRef
                val `$avgOverScroll` = second as ScrollHandler
                val `$scrollScope` = third as ScrollScope
                val `$onScroll` = fourth as (Float) -> Boolean
                val st = p1 as TransitionState
                val now = (st.valueState.value as Number).toFloat()
                val dy = now - `$prevOverall`.element
                if (!ScrollDeltas.isAboutZero(dy)) {
                    // Stop when the scroll could not take the whole delta.
                    if (!ScrollDeltas.isAboutZero(dy - `$avgOverScroll`.scrollBy(`$scrollScope`, dy))) {
                        st.cancelAnimation()
                        return Unit
                    }
                    // The reference advances only when the whole delta was scrolled.
                    `$prevOverall`.element += dy
                }
                // The callback receives the accumulated value. Returning true stops the animation.
                if (`$onScroll`.invoke(`$prevOverall`.element)) {
                    st.cancelAnimation()
                }
                return Unit
            }
        }
    }
}
