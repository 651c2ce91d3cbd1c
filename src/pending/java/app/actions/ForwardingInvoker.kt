/*
 * Dispatches a two-argument call by kind. Kind 0 casts i to ComposableLambdaImpl and re-enters
 * invokeSingle with the Composer and changed from its arguments; this is how ComposableLambdaImpl
 * replays a no-argument call. Any other kind reads a from its b4.q_2 argument and launches w0.z1_2
 * on node.S.c().
 */
package app.actions


import androidx.compose.runtime.Composer
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
class ForwardingInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : kotlin.jvm.internal.a_2(arity, flags, owner, receiver, name, signature), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                (i as ComposableLambdaImpl).invokeSingle(composer, changed)
                return Unit
            }
            else -> {
                val velocity = (p1 as b4.q_2).a
                val node = i as w0.b2_2
                node.S.c().launch(block = w0.z1_2(node, velocity, null, 1) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
        }
    }
}
