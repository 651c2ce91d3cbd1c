package app.gestures

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Slides a pulled [offset] back to 0 (app.actions.ActionLambda's kind 13 launches it when a pull falls short of
 * dismissing). Runs as a suspend block (launch): the trailing continuation is the compiled lambda's, unused.
 */
class ScrollStep(private val offset: MutableFloatState, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, private val case: Int) :
    Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val block: suspend () -> Unit = { animate(offset.floatValue, 0f) { value, _ -> offset.floatValue = value } }
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
