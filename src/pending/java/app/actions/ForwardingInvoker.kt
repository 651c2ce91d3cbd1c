package app.actions

/**
 * Kind 0 forwards to invokeSingle on the receiver i. Any other kind reads velocity a from p1 and
 * launches on the node's scope.
 */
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
                val composer = p1 as s1.p_2
                val changed = (p2 as Number).toInt()
                (i as ComposableLambdaImpl).invokeSingle(composer, changed)
                return Unit
            }
            else -> {
                val velocity = (p1 as b4.q_2).a
                val node = i as w0.b2_2
                p9.w_2.t(node.S.c(), null, w0.z1_2(node, velocity, null, 1), 3)
                return Unit
            }
        }
    }
}
