/*
 * Wraps a function of varying arity so that it can be called through many FunctionN interfaces
 * with a Composer and a changed int. Each typed entry opens a restart group under key, records the
 * composer's current scope through trackComposer, ORs extra bits into changed, calls content and
 * ends the group. When endRestartGroup returns an object, its d field receives a restart object
 * holding this lambda and the same arguments. The untyped invoke overrides only unbox the Composer
 * and the changed Number, then forward to the typed entries. scope and pendingScopes are the state
 * that trackComposer keeps across calls.
 */
package app.actions


import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function5
import kotlin.jvm.functions.Function7
/**
 * content must match the entry used. Each entry casts content to the FunctionN whose arity is its
 * own argument count plus two, so a mismatch throws ClassCastException.
 */
class ComposableLambdaImpl(
    val key: Int,
    val tracked: Boolean,
    var content: Function<*>
) : Function2<Any?, Any?, Any?>,
    Function3<Any?, Any?, Any?, Any?>,
    Function4<Any?, Any?, Any?, Any?, Any?>,
    Function5<Any?, Any?, Any?, Any?, Any?, Any?>,
    e9.t_2,
    Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    e9.w_2,
    e9.b_2,
    e9.c_2,
    e9.e_2,
    e9.f_2,
    e9.g_2,
    e9.h_2,
    e9.i_2,
    e9.j_2,
    e9.k_2,
    e9.m_2,
    e9.n_2 {

    /**
     * The one scope held directly; trackComposer stores a scope here when canReplace accepts it
     * over the current value.
     */
    var scope: s1.l1_2? = null

    /**
     * Further scopes that the scope field could not take; null until the first such scope arrives.
     */
    var pendingScopes: ArrayList<Any?>? = null

    fun invokeWithFlag(p1: Any?, p2: Boolean?, p3: Any?, p4: Any?, p5: Any?, composer: Composer, changed: Int): Any? {
        composer.startRestartGroup(key)
        trackComposer(composer)
        // The extra bits depend on whether composer.changed(this) is true, and are OR-ed into the
        // caller's changed.
        val flags = changed or (if (composer.changed(this)) ComposableLambdas.bitsFor(2, 5) else ComposableLambdas.bitsFor(1, 5))
        val result = (content as Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, p3, p4, p5, composer, flags)
        val updated = composer.endRestartGroup()
        if (updated != null) {
            // The restart object gets the caller's changed, not flags, along with all five
            // arguments.
            updated.d = RestartWithFlag(this, p1, p2, p3, p4, p5, changed)
        }
        return result
    }

    fun invokeWithNumbers(p1: Any?, p2: Int?, p3: Float?, composer: Composer, changed: Int): Any? {
        composer.startRestartGroup(key)
        trackComposer(composer)
        val flags = (if (composer.changed(this)) ComposableLambdas.bitsFor(2, 3) else ComposableLambdas.bitsFor(1, 3)) or changed
        val result = (content as Function5<Any?, Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, p3, composer, flags)
        val updated = composer.endRestartGroup()
        if (updated != null) {
            updated.d = RestartAction(this, p1, p2, p3, changed)
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Boolean?, p3: Any?, p4: Any?, p5: Any?, composer: Composer, changed: Int?): Any? {
        // A null changed throws NullPointerException through !!, whereas the other overrides cast
        // changed to Number.
        return invokeWithFlag(p1, p2, p3, p4, p5, composer, changed!!)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The second and third arguments are the Composer and the boxed changed; a non-Number
        // third argument fails the cast.
        return invokeWithOne(p1, p2 as Composer, (p3 as Number).toInt())
    }

    override fun invoke(p1: Any?, p2: Int?, p3: Float?, p4: Any?, p5: Any?): Any? {
        return invokeWithNumbers(p1, p2, p3, p4 as Composer, (p5 as Number).toInt())
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return invokeWithTwo(p1, p2, p3 as Composer, (p4 as Number).toInt())
    }

    fun invokeWithThree(p1: Any?, p2: Any?, p3: Any?, composer: Composer, changed: Int): Any? {
        composer.startRestartGroup(key)
        trackComposer(composer)
        // Same shape as invokeWithNumbers, except that the arguments stay untyped and
        // RestartAction gets an extra 0.
        val flags = (if (composer.changed(this)) ComposableLambdas.bitsFor(2, 3) else ComposableLambdas.bitsFor(1, 3)) or changed
        @Suppress("UNCHECKED_CAST")
        val result = (content as Function5<Any?, Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, p3, composer, flags)
        val updated = composer.endRestartGroup()
        if (updated != null) {
            updated.d = RestartAction(this, p1, p2, p3, changed, 0)
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        return invokeWithThree(p1, p2, p3, p4 as Composer, (p5 as Number).toInt())
    }

    fun invokeWithTwo(p1: Any?, p2: Any?, composer: Composer, changed: Int): Any? {
        composer.startRestartGroup(key)
        trackComposer(composer)
        val flags = (if (composer.changed(this)) ComposableLambdas.bitsFor(2, 2) else ComposableLambdas.bitsFor(1, 2)) or changed
        @Suppress("UNCHECKED_CAST")
        val result = (content as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, composer, flags)
        val updated = composer.endRestartGroup()
        if (updated != null) {
            updated.d = RestartWithTwo(this, p1, p2, changed, 0)
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A two-argument call carries only the Composer and changed, so it goes to invokeSingle,
        // which passes no other arguments to content.
        return invokeSingle(p1 as Composer, (p2 as Number).toInt())
    }

    fun invokeWithOne(p1: Any?, composer: Composer, changed: Int): Any? {
        composer.startRestartGroup(key)
        trackComposer(composer)
        val flags = (if (composer.changed(this)) ComposableLambdas.bitsFor(2, 1) else ComposableLambdas.bitsFor(1, 1)) or changed
        @Suppress("UNCHECKED_CAST")
        val result = (content as Function3<Any?, Any?, Any?, Any?>).invoke(p1, composer, flags)
        val updated = composer.endRestartGroup()
        if (updated != null) {
            updated.d = RestartWithOne(this, changed, 0, p1)
        }
        return result
    }

    fun invokeSingle(composer: Composer, changed: Int): Any? {
        composer.startRestartGroup(key)
        trackComposer(composer)
        val flags = changed or (if (composer.changed(this)) ComposableLambdas.bitsFor(2, 0) else ComposableLambdas.bitsFor(1, 0))
        @Suppress("UNCHECKED_CAST")
        val result = (content as Function2<Any?, Any?, Any?>).invoke(composer, flags)
        val updated = composer.endRestartGroup()
        if (updated != null) {
            // The restart here is a ForwardingInvoker of kind 0 bound to this. It calls
            // invokeSingle again with the composer and changed it is given.
            updated.d = ForwardingInvoker(
                2, this, ComposableLambdaImpl::class.java, "invoke",
                "invoke(Landroidx/compose/runtime/Composer;I)Ljava/lang/Object;", 8, 0
            )
        }
        return result
    }

    // Keeps track of the recompose scopes that read this lambda.
    fun trackComposer(composer: Composer) {
        // Untracked lambdas record nothing, and a null from composer.B() likewise skips
        // everything.
        if (tracked) {
            val current = composer.B()
            if (current != null) {
                // Bit 0 of current.b is set whichever slot current then takes.
                current.b = current.b or 1
                if (ComposableLambdas.canReplace(scope, current)) {
                    scope = current
                    return
                }
                val scopes = pendingScopes
                if (scopes == null) {
                    val created = ArrayList<Any?>()
                    pendingScopes = created
                    created.add(current)
                    return
                }
                val size = scopes.size
                // The first pending entry that canReplace accepts is overwritten and the search
                // stops. If none is accepted, current is appended, so the list grows by at most
                // one per call.
                for (index in 0 until size) {
                    if (ComposableLambdas.canReplace(scopes[index] as s1.l1_2, current)) {
                        scopes[index] = current
                        return
                    }
                }
                scopes.add(current)
            }
        }
    }
}
