package app.work2

import android.graphics.BitmapFactory
import app.agent.AgentItem
import app.callbacks.ScrollController
import app.callbacks.StateReader
import app.chat.ChatItem
import app.chat.ChatLink
import app.chat.ChatScreenState
import app.chat.ChatViewModel
import app.chat.ValueCollector
import app.imageloader.SuspendBlock
import app.model2.SplashState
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
class SuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField
    val variant: Int

    @JvmField
    var input: Any? = null

    @JvmField
    val captured: Any?

    @JvmField
    var label: Int = 0

    /**
     * Variant 13 never suspends, so label is not needed as a resume point and carries maxSize
     * instead.
     */
    constructor(url: String, maxSize: Int, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 13
        captured = url
        label = maxSize
    }

    /**
     * For variants whose input is supplied later, either by invoke or by setting it directly.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.captured = captured
    }

    /**
     * For variants whose input is fixed when the task is built; k copies it into each new
     * instance.
     */
    constructor(input: Any?, captured: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.input = input
        this.captured = captured
    }

    /**
     * Builds a fresh instance through k and runs it from label 0, so one task can be invoked many
     * times without sharing resume state.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<Any?>) as SuspendTask).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        return when (variant) {
            // These variants take the invoke argument as their input. Variant 13 is rebuilt with
            // its url and maxSize, and the rest keep their stored input and ignore the argument.
            0, 1, 14, 15 -> SuspendTask(captured, completion, variant).also { it.input = value }
            13 -> SuspendTask(captured as String, label, completion).also { it.input = value }
            else -> SuspendTask(input, captured, completion, variant)
        }
    }

    /**
     * Returns COROUTINE_SUSPENDED when a step suspends. Otherwise it returns the step's result,
     * which is Unit for the variants that produce no value.
     */
    override fun invokeSuspend(result: Any?): Any? {
        var retval: Any? = Unit
        val sc = CoroutineSingletons.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val collector = input as s9.h_2
                        val flow = captured as CollectingFlow
                        // label is set before the call, so a later resume enters branch 1 and does
                        // not repeat the call.
                        label = 1
                        if (flow.collectInto(collector, this) == sc) retval = sc
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> {
                        // Any label that is not a resume point is an error; the branch returns
                        // null after reporting it.
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); retval = null
                    }
                }
                return retval
            }

            1 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val value = input
                        val collector = captured as s9.h_2
                        label = 1
                        if (collector.i(value, this) == sc) retval = sc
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

            2 -> {
                // Refreshes the clock once a second until it reaches the deadline
                val clock = captured as MutableLongState
                val deadline = input as Long?
                var refresh: Boolean
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // A null deadline ends the block at once and never touches the clock.
                        if (deadline == null) return retval
                        refresh = false
                    }
                    1 -> {
                        result.throwOnFailure()
                        refresh = true
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // On first entry the clock is compared without being refreshed. Each later pass
                // first writes the current time and then compares. For example, a deadline 5000 ms
                // ahead takes about five one-second waits.
                while (true) {
                    if (refresh) {
                        clock.setLongValue(System.currentTimeMillis())
                        refresh = false
                        continue
                    }
                    // deadline cannot be null here: label 0 returned on null, and a resume reads
                    // the same non-null input again.
                    if (clock.longValue >= deadline!!) break
                    label = 1
                    if (p9.w_2.i(1000L, this) == sc) return sc
                    refresh = true
                }
                return retval
            }

            3 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val viewModel = input as ChatViewModel
                        val item = captured as AgentItem
                        label = 1
                        if (viewModel.shopRepository.open(item.id, this) == sc) retval = sc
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

            4 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val source = input as MutableInteractionSource
                        val interaction = captured as x0.d_2
                        label = 1
                        if (source.a(interaction, this) == sc) retval = sc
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

            5 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val source = input as MutableInteractionSource
                        val interaction = captured as x0.e_2
                        label = 1
                        if (source.a(interaction, this) == sc) retval = sc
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

            6 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // latest is shared with the collector, which keeps state across emissions.
                        val latest = kotlin.jvm.internal.r_2()
                        val controller = input as ScrollController
                        val flow = s9.w_2.f(s1.q_2.G(StateReader(controller, 2)))
                        val collector = ValueCollector(7, latest, captured as ChatScreenState)
                        label = 1
                        if (flow.b(collector, this) == sc) retval = sc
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

            7 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val controller = input as ScrollController
                        val flow = s1.q_2.G(StateReader(controller, 3))
                        val predicate = SuspendBlock(captured as Int?, null, 14)
                        label = 1
                        // The call's result, including COROUTINE_SUSPENDED, is returned directly.
                        // On resume, branch 1 hands back the value it delivered.
                        return s9.w_2.h(flow, predicate, this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        return result
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
            }

            8 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val viewModel = input as ChatViewModel
                        val item = captured as ChatItem
                        val repository = viewModel.chatRepository
                        label = 1
                        if (repository.load(item.id, this) == sc) retval = sc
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

            9 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val viewModel = input as ChatViewModel
                        val link = captured as ChatLink
                        label = 1
                        if (viewModel.openChat(link.chatId, null, this) == sc) retval = sc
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

            10 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val walletState = input as WalletState
                        // The refresh runs only when nothing is selected or the list is empty.
                        // Otherwise the block finishes without suspending.
                        if (walletState.selected == null || walletState.items.isEmpty()) {
                            val repository = (captured as ChatViewModel).walletRepository
                            label = 1
                            if (repository.refresh(this) == sc) retval = sc
                        }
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

            11 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val splash = input as SplashState
                        // Keeps the splash visible for at least 1600 ms
                        val remainingTime = 1600L - (System.currentTimeMillis() - splash.startTime)
                        if (remainingTime > 0) {
                            label = 1
                            if (p9.w_2.i(remainingTime, this) == sc) return sc
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // Reached both after the wait and when no wait was needed, so the flag is always
                // set once the minimum time has passed.
                val state = captured as MutableState<Any?>
                state.setValue(true)
                return retval
            }

            12 -> {
                val state = captured as MutableState<Any?>
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // A null state means there is nothing to animate, and the state is left as
                        // it is.
                        if (state.getValue() == null) return retval
                        val animatable = input as Animatable
                        label = 1
                        // First step snaps to 0f. After it resumes (label 1), the animation to 1f
                        // runs, and the state is cleared only after that.
                        if (animatable.f(0.0f, this) == sc) return sc
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    2 -> {
                        result.throwOnFailure()
                        state.setValue(null)
                        return retval
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                val animatable = input as Animatable
                val spec = s0.d_2.o(400, null, 6)
                label = 2
                if (s0.c_2.d(animatable, 1.0f, spec, null, null, this, 12) == sc) return sc
                state.setValue(null)
                return retval
            }

            13 -> {
                // Downloads the image and decodes it with a power-of-two sample size
                // so that neither side exceeds maxSize; label holds maxSize here.
                result.throwOnFailure()
                val url = captured as String
                val maxSize = label
                // Any exception in building, sending, reading or decoding becomes a failed Result.
                // Through getOrNull that failure yields null.
                val download: Result<Any?> = runCatching {
                    val builder = a2.d_2(3)
                    builder.D(url)
                    builder.z("GET", null)
                    val request = builder.p()
                    val response = ka.h_2(ImageCache.client, request).d()
                    // use closes the response on every path, including the null returns and thrown
                    // exceptions.
                    response.use {
                        if (!response.c()) null
                        else {
                            val body = response.o
                            if (body == null) null
                            else {
                                val bytes = body.a()
                                // Empty bodies and bodies over 14 MiB (14,680,064 bytes) are
                                // rejected before any decoding.
                                if (bytes.isEmpty() || bytes.size > 14 * 1024 * 1024) null
                                else {
                                    val boundsOpts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                                    // Reads only the dimensions into boundsOpts; no bitmap is
                                    // allocated.
                                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, boundsOpts)
                                    var sampleSize = 1
                                    // Example: a 4000x3000 image with maxSize 1024 gives 4000 at
                                    // sample 1, 2000 at 2 and 1000x750 at 4. That stops the loop
                                    // at sampleSize 4.
                                    while (boundsOpts.outWidth / sampleSize > maxSize || boundsOpts.outHeight / sampleSize > maxSize) sampleSize *= 2
                                    val decodeOpts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOpts)
                                    // Only decoded bitmaps are cached, keyed by url. A failed
                                    // decode returns null and caches nothing.
                                    if (bmp != null) ImageCache.cache.put(url, bmp)
                                    bmp
                                }
                            }
                        }
                    }
                }
                // Any failure yields null.
                return download.getOrNull()
            }

            14 -> {
                // The helper job is cancelled once a value arrives or receiving fails.
                val job: Job
                var received: Any? = null
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The helper job is started in the scope passed as input.
                        job = (input as CoroutineScope).launch(block = SuspendBlock(2, null) as suspend CoroutineScope.() -> Unit)
                        try {
                            val channel = captured as r9.g_2
                            // input is replaced by the job so that a resume at label 1 can find it
                            // again and cancel it.
                            input = job
                            label = 1
                            received = channel.n(this)
                            if (received == sc) return sc
                        } catch (e: Throwable) {
                            // The job is cancelled before rethrowing, so a failed receive does not
                            // leave it running.
                            job.cancel((java.util.concurrent.CancellationException) null)
                            throw e
                        }
                    }
                    1 -> {
                        job = input as Job
                        try {
                            result.throwOnFailure()
                            received = result
                        } catch (e: Throwable) {
                            job.cancel((java.util.concurrent.CancellationException) null)
                            throw e
                        }
                    }
                    else -> {
                        ta.e_2.h("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                val value = try {
                    // A value of the wrong type also cancels the job before the exception
                    // propagates.
                    received as w0.c1_2
                } catch (e: Throwable) {
                    job.cancel((java.util.concurrent.CancellationException) null)
                    throw e
                }
                // Reached only after a successful receive and cast; every exit path cancels the
                // job.
                job.cancel((java.util.concurrent.CancellationException) null)
                return value
            }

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

            16 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val scrolling = input as w0.i2_2
                        val block = captured as Function2<Any?, Any?, Any?>
                        label = 1
                        if (scrolling.f(u0.d1_2.UserInput, block, this) == sc) retval = sc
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

            20 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val state = captured as MutableState<Any?>
                        // Unlock is requested only while there is no current item. Otherwise the
                        // block finishes at once.
                        if ((state.getValue() as VaultState).current == null) {
                            val controller = input as VaultController
                            label = 1
                            if (controller.unlock(this) == sc) retval = sc
                        }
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

            else -> {
                // Handles every variant number not listed above.
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val repository = input as WalletRepository
                        val item = captured as WalletItem
                        label = 1
                        if (repository.load(item.id, this) == sc) retval = sc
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
    }
}
