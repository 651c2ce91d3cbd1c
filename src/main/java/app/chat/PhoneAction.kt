package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.interop.Geometry
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * One gesture over the book's stack (SelfChangeParser kind 0 runs it for each gesture, awaitEachGesture): a press
 * held without moving opens Talk at the point held, through [onOpen] (the shell's openLayer: a destination and
 * whether it opens shown, as ActionInvoker hands it a Talk from an offset), while nothing but home is on [nav]'s
 * stack. Written from its one call, which tells only the navigation and the callback; what it does with them is a
 * reading of the shell's stack-touch slot and of the class's name (a guess).
 */
class PhoneAction(
    private val nav: NavigationState,
    private val onOpen: Function2<Any?, Any?, Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<AwaitPointerEventScope, Continuation<Unit>, Any?> {
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = {
        val down = awaitFirstDown(requireUnconsumed = false)
        val held = awaitLongPressOrCancellation(down.id)
        val top = nav.getTop()?.destination
        if (held != null && (top == null || top == Home)) {
            held.consume()
            onOpen.invoke(Talk(Geometry.offsetPacked(held.position)), false)
        }
    }

    override fun invoke(scope: AwaitPointerEventScope, completion: Continuation<Unit>): Any? =
        gesture.startCoroutineUninterceptedOrReturn(scope, completion)
}
