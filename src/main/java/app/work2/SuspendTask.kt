package app.work2

import android.graphics.BitmapFactory
import app.callbacks.StateReader
import app.chat.ChatLink
import app.chat.MessageJson
import app.chat.ValueCollector
import app.imageloader.SuspendBlock
import app.chat.SyncManager
import app.model2.SplashState
import app.model.BotMeta
import app.shop.OutboundRule
import app.ui.NetworkDefaults
import app.vault.VaultRepository
import app.vault.VaultState
import wallet.AutoPayLimit
import wallet.WalletRepository
import wallet.WalletState

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.animation.core.tween
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.MutableInteractionSource
import okhttp3.Request
// Each variant is a separate suspend block; variant 13 keeps maxSize in label.
class SuspendTask : Function2<Any?, Any?, Any?> {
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
    constructor(url: String, maxSize: Int, completion: Continuation<Any?>? = null) {
        variant = 13
        captured = url
        label = maxSize
    }

    /**
     * For variants whose input is supplied later, either by invoke or by setting it directly.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, variant: Int) {
        this.variant = variant
        this.captured = captured
    }

    /**
     * For variants whose input is fixed when the task is built; create copies it into each new
     * instance.
     */
    constructor(input: Any?, captured: Any?, completion: Continuation<Any?>?, variant: Int) {
        this.variant = variant
        this.input = input
        this.captured = captured
    }

    /**
     * Builds a fresh instance through create and runs it, so one task can be invoked many
     * times without sharing resume state.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val task = create(value, completion as Continuation<Any?>)
        val block: suspend () -> Any? = { task.invokeSuspend(Unit) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    fun create(value: Any?, completion: Continuation<Any?>): SuspendTask {
        return when (variant) {
            // These variants take the invoke argument as their input. Variant 13 is rebuilt with
            // its url and maxSize, and the rest keep their stored input and ignore the argument.
            0, 1, 14 -> SuspendTask(captured, completion, variant).also { it.input = value }
            13 -> SuspendTask(captured as String, label, completion).also { it.input = value }
            else -> SuspendTask(input, captured, completion, variant)
        }
    }

    /**
     * Runs the variant's block and returns its result, which is Unit for the variants that
     * produce no value.
     */
    suspend fun invokeSuspend(result: Any?): Any? {
        val retval: Any? = Unit
        when (variant) {
            0 -> {
                val collector = input as FlowCollector<Any?>
                val flow = captured as Flow<Any?>
                flow.collect(collector)
                return retval
            }

            1 -> {
                val value = input
                val collector = captured as FlowCollector<Any?>
                collector.emit(value)
                return retval
            }

            2 -> {
                // Refreshes the clock once a second until it reaches the deadline
                val clock = captured as MutableLongState
                // A null deadline ends the block at once and never touches the clock.
                val deadline = input as Long? ?: return retval
                // On first entry the clock is compared without being refreshed. Each later pass
                // first writes the current time and then compares. For example, a deadline 5000 ms
                // ahead takes about five one-second waits.
                while (clock.longValue < deadline) {
                    delay(1000L)
                    clock.longValue = System.currentTimeMillis()
                }
                return retval
            }

            3 -> {
                // Revokes the outbound rule on screen.
                val viewModel = input as SyncManager
                val item = captured as OutboundRule
                viewModel.shop.deleteOutboundRule(item.ruleId)
                return retval
            }

            4, 5 -> {
                val source = input as MutableInteractionSource
                val interaction = captured as Interaction
                source.emit(interaction)
                return retval
            }

            6 -> {
                // Keeps the river's place as its page scrolls (home's river, app.ui.HomeContent): each position of
                // the page after the one it opened at is kept on the river (ValueCollector 7).
                // latest is shared with the collector, which keeps state across emissions.
                val latest = kotlin.jvm.internal.Ref.BooleanRef()
                val controller = input as ScrollState
                val flow = snapshotFlow(StateReader(controller, 2)).distinctUntilChanged()
                val collector = ValueCollector(7, latest, captured as MessageJson)
                flow.collect(collector)
                return retval
            }

            7 -> {
                // Waits until the page can scroll as far as the place it is to be put back at (SuspendBlock 14), and
                // hands back how far it can then scroll.
                val controller = input as ScrollState
                val flow = snapshotFlow(StateReader(controller, 3))
                val predicate = SuspendBlock(captured as Int?, null, 14)
                // The call's result is returned directly.
                return flow.first(predicate)
            }

            8 -> {
                // Opens the chat's river, which brings its latest lines.
                val viewModel = input as SyncManager
                val item = captured as BotMeta
                viewModel.store.open(item.slug)
                return retval
            }

            9 -> {
                val viewModel = input as SyncManager
                val link = captured as ChatLink
                viewModel.openChat(link.chatId, null)
                return retval
            }

            10 -> {
                val walletState = input as WalletState
                // The refresh runs only when no card is set or the card list is empty.
                // Otherwise the block finishes without suspending.
                if (walletState.card == null || walletState.cards.isEmpty()) {
                    val repository = (captured as SyncManager).walletRepository
                    repository.refreshWallet()
                }
                return retval
            }

            11 -> {
                val splash = input as SplashState
                // Keeps the splash visible for at least 1600 ms
                val remainingTime = 1600L - (System.currentTimeMillis() - splash.startTime)
                if (remainingTime > 0) delay(remainingTime)
                // Reached both after the wait and when no wait was needed, so the flag is always
                // set once the minimum time has passed.
                val state = captured as MutableState<Any?>
                state.value = true
                return retval
            }

            12 -> {
                val state = captured as MutableState<Any?>
                // A null state means there is nothing to animate, and the state is left as
                // it is.
                if (state.value == null) return retval
                val animatable = input as Animatable<Float, *>
                // First step snaps to 0f, then the animation to 1f runs, and the state is
                // cleared only after that.
                animatable.snapTo(0.0f)
                animatable.animateTo(1.0f, tween(400))
                state.value = null
                return retval
            }

            13 -> {
                // Downloads the image and decodes it with a power-of-two sample size
                // so that neither side exceeds maxSize; label holds maxSize here.
                val url = captured as String
                val maxSize = label
                // Any exception in building, sending, reading or decoding becomes a failed Result.
                // Through getOrNull that failure yields null.
                val download: Result<Any?> = runCatching {
                    val builder = Request.Builder()
                    builder.url(url)
                    builder.method("GET", null)
                    val request = builder.build()
                    val response = NetworkDefaults.HTTP_CLIENT.newCall(request).execute()
                    // use closes the response on every path, including the null returns and thrown
                    // exceptions.
                    response.use {
                        if (!response.isSuccessful) null
                        else {
                            val body = response.body
                            if (body == null) null
                            else {
                                val bytes = body.bytes()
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
                                    if (bmp != null) NetworkDefaults.CACHE_CONFIG.put(url, bmp)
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
                // Receives one value while a helper job keeps the frame clock busy; the helper
                // job is cancelled once a value arrives or receiving fails.
                val scope = input as CoroutineScope
                val job: Job = scope.launch { while (true) withFrameNanos { } }
                try {
                    val channel = captured as ReceiveChannel<Any?>
                    return channel.receive()
                } finally {
                    job.cancel()
                }
            }

            16 -> {
                val scrolling = input as ScrollableState
                val block = captured as suspend ScrollScope.() -> Unit
                scrolling.scroll(MutatePriority.UserInput, block)
                return retval
            }

            20 -> {
                val state = captured as MutableState<Any?>
                // The vault is loaded only while it holds no keys. Otherwise the block
                // finishes at once.
                if ((state.value as VaultState).keys == null) {
                    val controller = input as VaultRepository
                    controller.refresh()
                }
                return retval
            }

            else -> {
                // Handles every variant number not listed above: turns off the auto-pay limit.
                val repository = input as WalletRepository
                val item = captured as AutoPayLimit
                repository.strikeEnvelope(item.id)
                return retval
            }
        }
    }
}
