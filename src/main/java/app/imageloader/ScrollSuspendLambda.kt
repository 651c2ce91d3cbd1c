/*
 * Each call runs one of seven fixed suspend bodies, chosen by caseIndex. invoke first uses create
 * to build a fresh instance that carries the same receiver and caseIndex. It then starts that
 * copy's invokeSuspend on the caller's continuation p2. create and invokeSuspend know only kinds
 * 3, 4, 6, 7, 9, 14 and 17, and any other caseIndex throws IllegalStateException. Of all the
 * bodies, only case 14 reads the mutable state field, which create fills from the first argument.
 */
@file:Suppress("UNCHECKED_CAST")

package app.imageloader

import app.actions3.CommsRepository
import app.clock.ClockState
import app.feed.LibraryRepository
import app.vault.VaultRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import kotlinx.coroutines.delay
/**
 * Suspend lambda whose body is picked by [caseIndex]; [receiver] holds the captured value. Each kind
 * runs as a plain suspend block, because Kotlin can't extend the standard library's internal
 * SuspendLambda. The kinds that are library lambdas wait in ScrollSuspendLambda.2.kt.
 */
class ScrollSuspendLambda : Function2<Any?, Any?, Any?>
{
    /** Case 14 converts p1 to Int before create stores it. */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Building a copy on every call keeps state from leaking between calls. For case 14 the
        // argument can be any Number, so a p1 of 7.9 becomes 7.
        val created = when (caseIndex) {
            14 -> create((p1 as Number).toInt(), p2 as Continuation<*>)
            else -> create(p1, p2 as Continuation<*>)
        }
        // Running the body without interception means it starts on the caller's thread. The call
        // returns the body's value, or COROUTINE_SUSPENDED, and in that case p2 is resumed later
        // with the result.
        val block: suspend () -> Any? = { created.invokeSuspend() }
        return block.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }

    suspend fun invokeSuspend(): Any? {
        when (caseIndex) {
            3 -> {
                val repository = receiver as CommsRepository
                repository.refreshOverview("all")
                return Unit
            }
            4 -> {
                // Ticks the clock roughly every 66 ms until cancelled.
                val clock = receiver as ClockState
                // The loop has no exit, so the coroutine ends only when delay throws
                // CancellationException.
                while (true) {
                    clock.tick(System.currentTimeMillis())
                    delay(66L)
                }
            }
            6 -> {
                val itemStore = receiver as Animatable<Float, *>
                // The arguments are the damping ratio 0.94, the stiffness 520 and no visibility
                // threshold. The call suspends until the value reaches 1.0 or the animation is
                // interrupted.
                itemStore.animateTo(1.0f, spring(0.94f, 520.0f, null))
                return Unit
            }
            7 -> {
                val repository = receiver as LibraryRepository
                repository.refresh()
                return Unit
            }
            9 -> {
                val focusEventBlock = receiver as suspend () -> Any?
                focusEventBlock.invoke()
                return Unit
            }
            14 -> {
                val current = state
                // Suppose create received 7 and the receiver is 5: state is 7, so the result is
                // true. If both are 5, the result is false.
                return current > (receiver as Int)
            }
            17 -> {
                val repository = receiver as VaultRepository
                repository.refresh()
                return Unit
            }
            else -> throw IllegalStateException("kind $caseIndex waits in ScrollSuspendLambda.2.kt")
        }
    }

    /**
     * Only the receiver and caseIndex reach the new instance; the constructors do not store the
     * completion. A receiver of the wrong type fails here with ClassCastException.
     */
    fun create(value: Any?, completion: Continuation<*>): ScrollSuspendLambda {
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            3 -> ScrollSuspendLambda(receiver as CommsRepository, continuation, 3)
            4 -> ScrollSuspendLambda(receiver as ClockState, continuation, 4)
            6 -> ScrollSuspendLambda(receiver as Animatable<*, *>, continuation, 6)
            7 -> ScrollSuspendLambda(receiver as LibraryRepository, continuation, 7)
            9 -> ScrollSuspendLambda(receiver as suspend () -> Unit, continuation)
            // state has to be set after construction, because no constructor takes it.
            14 -> ScrollSuspendLambda(receiver as Int, continuation, 14).also { it.state = (value as Number).toInt() }
            17 -> ScrollSuspendLambda(receiver as VaultRepository, continuation, 17)
            else -> throw IllegalStateException("kind $caseIndex waits in ScrollSuspendLambda.2.kt")
        }
    }

    var state: Int = 0
    val caseIndex: Int
    var receiver: Any? = null

    /**
     * Case 9 wraps a suspend block and runs it.
     */
    constructor(block: suspend () -> Unit, completion: Continuation<Any?>?) {
        this.caseIndex = 9
        this.receiver = block
    }

    constructor(receiver: Any?, completion: Continuation<Any?>?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.receiver = receiver
    }
}
