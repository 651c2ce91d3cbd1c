package app.work2

import android.graphics.BitmapFactory
import app.agent.AgentItem
import app.chat.ChatItem
import app.chat.ValueCollector
import app.vault.VaultController
import app.vault.VaultState
import images.ImageCache
import wallet.WalletItem
import wallet.WalletRepository
import wallet.WalletState

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.MutableInteractionSource
// Each variant is a separate suspend block; label holds its resume point.
// The rest of SuspendTask (src/main/java/app/work2/SuspendTask.kt, where each built variant is a plain suspend
// block): variants 15 and 17-19, which nothing constructs. 15, 17 and 18 are foundation's own scroll lambdas
// over its private members (MouseWheelScrollingLogic, ScrollableNode); 19 is foundation's collectIs{Pressed,Focused,
// Hovered,Dragged}AsState lambda (javap: ArrayList + interactions.collect(collector(list, state)); ValueCollector 8 is
// its collector), which the library itself supplies. Variants 6 and 7 (a river page keeping its place, and putting
// it back) now build in SuspendTask, as do 9 (SyncManager.openChat, ChatLink) and 11 (SplashState).
class SuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    override fun invokeSuspend(result: Any?): Any? {
        var retval: Any? = Unit
        val sc = CoroutineSingletons.COROUTINE_SUSPENDED
        when (variant) {
            15 -> {
                // Handles received events until the scope is no longer active.
                val scrolling = captured as j5.a_2
                val scope: CoroutineScope
                var received: Any? = null
                var hasEvent: Boolean
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        scope = input as CoroutineScope
                        hasEvent = false
                    }
                    1 -> {
                        scope = input as CoroutineScope
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            // scrolling.g is cleared on every way out: a failed resume, a failure
                            // in the loop, or the scope becoming inactive.
                            scrolling.g = null
                            throw e
                        }
                        received = result
                        hasEvent = true
                    }
                    2 -> {
                        scope = input as CoroutineScope
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            scrolling.g = null
                            throw e
                        }
                        hasEvent = false
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                try {
                    while (true) {
                        if (!hasEvent) {
                            // The scope's activity is checked before each receive, so the loop
                            // ends quietly once the scope is cancelled.
                            if (!p9.w_2.s(scope.i())) break
                            val channel = scrolling.f as r9.c_2
                            // The scope is stored again before each suspension so the resume
                            // branches can restore it from input.
                            input = scope
                            label = 1
                            received = channel.n(this)
                            if (received == sc) return sc
                            hasEvent = true
                            continue
                        }
                        val event = received as w0.c1_2
                        // Both pixel values are recomputed for every event instead of being cached
                        // across events.
                        val firstPx = (scrolling.e as Density).b0(w0.b1_2.a)
                        val secondPx = (scrolling.e as Density).b0(w0.b1_2.b)
                        val target = scrolling.b as w0.i2_2
                        input = scope
                        label = 2
                        if (j5.a_2.a(scrolling, target, event, firstPx, secondPx, this) == sc) return sc
                        hasEvent = false
                    }
                } catch (e: Throwable) {
                    scrolling.g = null
                    throw e
                }
                scrolling.g = null
                return retval
            }

            17 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val gestureEvent = input as w0.u_2
                        val node = captured as w0.b2_2
                        // When gestureEvent.b is set, both axes are negated.
                        val speedMultiplier = if (gestureEvent.b) -1f else 1f
                        val velocity = gestureEvent.a
                        // velocity packs two floats: the high 32 bits hold x and the low 32 bits
                        // hold y. For example, x = 2.0f has bits 0x40000000, and negating it gives
                        // 0xC0000000.
                        val vx = java.lang.Float.intBitsToFloat((velocity shr 32).toInt()) * speedMultiplier
                        val vy = java.lang.Float.intBitsToFloat((velocity and 0xFFFFFFFFL).toInt()) * speedMultiplier
                        // The low word is masked so that a negative y cannot sign-extend into the
                        // x bits.
                        val mappedVelocity = (java.lang.Float.floatToRawIntBits(vx).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(vy).toLong() and 0xFFFFFFFFL)
                        label = 1
                        if (node.V.b(mappedVelocity, false, this) == sc) retval = sc
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); retval = null
                    }
                }
                return retval
            }

            18 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val job = input as Job
                        label = 1
                        // Waits for the job first. The pending call runs only after the job
                        // completes, under label 2.
                        if (job.u(this) == sc) return sc
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    2 -> {
                        result.throwOnFailure()
                        return retval
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                val pending = captured as w0.k1_2
                label = 2
                if (pending.c(this) == sc) return sc
                return retval
            }

            19 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val interactions = ArrayList<Any?>()
                        val flow = (input as MutableInteractionSource).a
                        val collector = ValueCollector(8, interactions, captured as MutableState<Any?>)
                        label = 1
                        // retval becomes COROUTINE_SUSPENDED whatever this call returns, so label
                        // 0 always reports suspension.
                        s9.v_2.k(flow, collector, this)
                        retval = sc
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); retval = null
                    }
                }
                return retval
            }

        }
        return retval
    }
}
