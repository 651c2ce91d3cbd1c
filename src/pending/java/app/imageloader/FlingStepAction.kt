/*
 * Runs once per animation frame and scrolls toward the item at index. The ScrollScope's
 * animatedValue is the total distance the animation has covered so far. accumulated keeps the part
 * already scrolled, so each frame scrolls only the new delta, clamped to limit. The Ref objects
 * are shared with the caller across frames: isRunning is cleared when scrolling stops, counter is
 * only read here, and animation travels out with the result. Reaching the item ends the run by
 * throwing LoadEmpty, so the caller must catch it.
 */
package app.imageloader

import app.animation.FlingAnimation
import app.animation.ScrollScope
import app.callbacks.Scheduler
import app.callbacks.ScrollStateHolder
import app.card.DecayAnimation
import kotlin.jvm.internal.Ref

/** One animation step toward the target item; stops once the item is visible or passed. */
class FlingStepAction(
    val scrollState: ScrollStateHolder,
    val index: Int,
    val limit: Float,
    val accumulated: Ref.FloatRef,
    val isRunning: Ref.BooleanRef,
    val reverse: Boolean,
    val threshold: Float,
    val counter: Ref.IntRef,
    val distance: Int,
    val animation: Ref.ObjectRef<*>): Function1<Any?, Unit>
{
    override fun invoke(value: Any?) {
        val scope: Scheduler = scrollState.layoutInfo as Scheduler
        val state: ScrollScope = (value as ScrollScope)
        val index = index
        if (!FlingHelpers.isItemVisible(scrollState, index)) {
            val velocity = limit
            val current = (state.animatedValue.value as Number).toFloat()
            // This clamps the animated value to limit from the side of limit's sign. For example,
            // a limit of 300 with a value of 350 gives 300, and a limit of -300 with a value of
            // -350 gives -300.
            val vel2 = if (velocity > 0.0f) (if (current > velocity) velocity else current)
            else (if (current < velocity) velocity else current)
            // Only the new part is scrolled: with 300 clamped and 200 already scrolled, this frame
            // scrolls 100.
            val vel = vel2 - accumulated.element
            val remaining = (scrollState.scrollable as DecayAnimation).scrollBy(vel)
            val done: Boolean = FlingHelpers.isItemVisible(scrollState, index) || FlingHelpers.isOvershot(reverse, scrollState, index)
            if (!done) {
                // If scrollBy returns something other than the requested delta, the animation
                // stops. The early return then skips the overshoot and visibility checks below.
                if (vel != remaining) {
                    state.cancelAnimation()
                    isRunning.element = false
                    return
                }
                else {
                    accumulated.element += vel
                    if (reverse) {
                        if ((state.animatedValue.value as Number).toFloat() > threshold) state.cancelAnimation()
                    } else {
                        if ((state.animatedValue.value as Number).toFloat() < -threshold) state.cancelAnimation()
                    }
                    val count = counter.element
                    if (reverse) {
                        // Once counter is at least 2, a target more than distance items beyond the
                        // visible range is brought closer. For example, with index 50, first
                        // visible 10 and distance 5, the gap of 40 exceeds 5, so the scope snaps
                        // to 45.
                        if (count >= 2 && index - scrollState.firstVisibleIndex() > distance) scope.snapTo(index - distance)
                    } else {
                        if (count >= 2 && scope.lastVisibleIndex() - index > distance) scope.snapTo(distance + index)
                    }
                }
            } }
        // These checks also run when the item was already visible on entry. An overshoot snaps
        // exactly to index and ends the run.
        if (FlingHelpers.isOvershot(reverse, scrollState, index)) {
            scope.snapTo(index)
            isRunning.element = false
            state.cancelAnimation()
        }
        else if (FlingHelpers.isItemVisible(scrollState, index)) {
            val offset = ScrollStateHolder.itemOffset(scrollState, index)
            throw LoadEmpty(offset, animation.element as FlingAnimation)
        }
    }
}
