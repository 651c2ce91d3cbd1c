package app.explore

import android.app.Activity
import android.content.res.TypedArray
import android.os.Trace
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.pop
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import app.actions2.CommonUtils
import app.actions2.LaunchRequest
import app.auth.AuthRepository
import app.brain.BookSnapshot
import app.call.ui.ComposeIntoView
import app.chat.AnimateToValue
import app.chat.BackProgressHandler
import app.chat.ExpandAnimationJob
import app.chat.HomeDestination
import app.chat.NavigationHostContent
import app.chat.NavigationState
import app.chat.SyncManager
import app.common.EntryCallback
import app.common.PaperColors
import app.library.version.PayloadHolder
import app.io.bytes.Logger2
import app.geometry.OffsetMath
import app.items.TaggedItem
import app.lambda.ScreenRenderer
import app.paint.AppLanguage
import app.paint.Localizer
import app.paint.PaperKind
import app.paint.ScopeHolder
import app.paint.ShellMode
import app.paint.Springs
import app.pointer.DragState
import app.pointer.VelocitySample
import app.sampling.SampleWindow
import app.shop.KindPack
import app.shop.ShopReadModel
import app.velocity.VelocityListener
import app.widgets.Spacing
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object ShortcutHelper {

    @Volatile
    var cachedItems: ArrayList<Any?>? = null

    fun openBot(
        a1_: SyncManager,
        c_: NavigationState,
        u0_: State<BookSnapshot?>,
        u_: CoroutineScope,
        z1: Boolean,
        s2: String?,
        s3: String?,
        y_: AuthRepository,
    ) {
        // An explicit bot id wins; otherwise the last bot is resolved from the current book
        // snapshot.
        val botId = s2 ?: a1_.resolveLastBot(u0_.value)
        a1_.selectBot(botId, y_)
        if (s3 != null) a1_.getRiver(botId).setTarget(s3)
        if (!c_.loading.value) {
            val a4 = c_.stack
            val a6 = HomeDestination.Home
            if (a4.any { it.destination != a6 }) {
                c_.clear()
            }
            // When a Home entry is already on the stack, Home is not set again.
            if (a4.any { it.destination == a6 }) return
            setItemState(c_, u_, z1, a6, false)
        } else {
            c_.clear()
        }
    }

    // Averages the position over the last three samples, optionally locks it to one axis, then dispatches it.
    fun dispatchVelocityDrag(
        c_: PayloadHolder,
        b_: VelocitySample,
        h1_: Orientation?,
        a_: DragState,
        m_: SampleWindow,
        l4: Long
    ) {
        val b2 = m_.samples
        val c2 = b_.packed
        val d3 = b_.down
        // The packed value holds the x float bits in the high 32 bits and the y float bits in the
        // low 32 bits.
        var f7 = Float.fromBits((c2 shr 32).toInt())
        var f10 = Float.fromBits((b_.packed and 0xFFFFFFFFL).toInt())
        val h3 = b_.up
        // A sample that is down but not up starts a new gesture, so the three-sample window is
        // emptied.
        if (!h3 && d3) {
            m_.index = 0
            b2.clear()
        }
        // Only samples that are both up and down, or neither, are averaged. The reset sample and
        // an up-without-down sample keep their raw position.
        if (!isUnpressedDown(b_) && (h3 || !d3)) {
            // Once three samples are held, the window acts as a ring: the slot at index is
            // overwritten, and index wraps from 3 back to 0.
            if (b2.size == 3) {
                b2[m_.index++] = b_
            } else {
                b2.add(b_)
            }
            if (m_.index == 3) {
                m_.index = 0
            }
            // Averages over the one to three samples held. For example, x values 10, 20 and 30
            // give 20.
            f7 = b2.map { sample -> Float.fromBits((sample.packed shr 32).toInt()) }.average().toFloat()
            f10 = b2.map { sample -> Float.fromBits((sample.packed and 0xFFFFFFFFL).toInt()) }.average().toFloat()
        }
        var l5 = (f7.toRawBits().toLong() shl 32) or (f10.toRawBits().toLong() and 0xFFFFFFFFL)
        if (h1_ != null) {
            val a4 = a_.axis
            // Axis 1 keeps x and axis 2 keeps y. Any other axis skips locking and dispatches the
            // averaged pair unchanged.
            val f111 = if (a4 == 1) Float.fromBits((l5 shr 32).toInt()) else if (a4 == 2) Float.fromBits((l5 and 0xFFFFFFFFL).toInt()) else {
                val b5 = b_.id
                val f6 = OffsetMath.clampVelocity(l5, l4)
                (c_.value as VelocityListener).onVelocity(b5, f6)
                return
            }
            // The kept component goes to x for Horizontal and to y otherwise, and the other
            // component is zeroed.
            l5 = if (h1_ === Orientation.Horizontal) (f111.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xFFFFFFFFL) else (0.0f.toRawBits().toLong() shl 32) or (f111.toRawBits().toLong() and 0xFFFFFFFFL)
        }
        val b5 = b_.id
        val f6 = OffsetMath.clampVelocity(l5, l4)
        (c_.value as VelocityListener).onVelocity(b5, f6)
    }

    fun isUnpressedDown(b_: VelocitySample): Boolean {
        return b_.up && !b_.down
    }

    fun beginTrace(s2: String) {
        // Trace section names longer than 127 characters make Trace.beginSection throw, so the
        // name is cut to its first 127 UTF-16 chars.
        Trace.beginSection(if (s2.length > 127) s2.substring(0, 127) else s2)
    }

    // Hands the request to the nearest matching ancestor node, if there is one.
    suspend fun visitAncestors(k_: DelegatableNode, a_: () -> Any?) {
        // On an unattached node the call does nothing.
        val v1 = k_.node.isAttached
        if (v1) {
            if (!v1) {
                throwIllegalStateException("visitAncestors called on an unattached node")
            }
            var m1: Modifier.Node? = k_.node.parent
            var i0_: LayoutNode? = k_.requireLayoutNode()
            var found: j3.a_2? = null
            search@ while (i0_ != null) {
                // The aggregate kind set lets a whole layout node be skipped when none of its
                // modifier nodes carries this kind bit.
                if ((i0_.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
                    // Walks modifier nodes upward from this node's parent, then continues from the
                    // tail of each parent layout node.
                    while (m1 != null) {
                        if ((m1.kindSet and 0x80000) != 0) {
                            var o1: Modifier.Node? = m1
                            var b_: MutableVector<Modifier.Node>? = null
                            // Depth-first through delegates. A single matching delegate is
                            // followed directly; with several, all are pushed onto a vector that
                            // starts at capacity 16.
                            while (o1 != null) {
                                if (o1 is j3.a_2) {
                                    found = o1
                                    break@search
                                }
                                if ((o1.kindSet and 0x80000) != 0 && o1 is DelegatingNode) {
                                    var x = o1.delegate
                                    var i1 = 0
                                    while (x != null) {
                                        if ((x.kindSet and 0x80000) != 0) {
                                            if (++i1 == 1) {
                                                o1 = x
                                            } else {
                                                if (b_ == null) b_ = MutableVector(arrayOfNulls(16), 0)
                                                if (o1 != null) {
                                                    b_.add(o1)
                                                    o1 = null
                                                }
                                                b_.add(x)
                                            }
                                        }
                                        x = x.child
                                    }
                                    if (i1 == 1) continue
                                }
                                o1 = b_.pop()
                            }
                        }
                        m1 = m1.parent
                    }
                }
                i0_ = i0_.parent
                m1 = i0_?.nodes?.tail
            }
            // If no matching ancestor is found, the request is dropped.
            val a_1 = found ?: return
            val h1_ = k_.requireLayoutCoordinates()
            a_1.A0(h1_, e3.h0_2(6, a_, h1_))
        }
    }

    fun formatBookingSummary(d3_: ShopReadModel, l_: KindPack, b_: AppLanguage): String {
        val d3 = d3_.today.counts
        val i1 = l_.homeCounts
        // An empty homeCounts list yields an empty summary.
        val s2 = i1.firstOrNull() ?: return ""
        val i2 = d3[s2] ?: 0
        // The second figure comes from the third entry, and missing counts default to 0.
        val s1_ = i1.getOrNull(2)
        val i3 = if (s1_ != null) d3[s1_] ?: 0 else 0
        // Only the exact pair "booked" and "needs_you" uses the fixed per-language sentence.
        return if (s2 == "booked" && s1_ == "needs_you") {
            val s5 = l_.unitLabel(b_)
            when (b_) {
                AppLanguage.English -> "$i2 booked tonight, $i3 need you."
                AppLanguage.SimplifiedChinese -> "今晚 $i2 ${s5}订妥，$i3 位等你点头。"
                AppLanguage.TraditionalChinese -> "今晚 $i2 ${s5}訂妥，$i3 位等你點頭。"
                AppLanguage.Japanese -> "今夜 $i2 件確定、$i3 件があなた待ち。"
                AppLanguage.Korean -> "오늘 밤 ${i2}건 확정, ${i3}건이 확인 대기."
            }
        } else {
            // If no translation exists, the raw count key is shown as the label.
            val s4 = Localizer.translateIfPresent(KindPack.homeLabelKey(s2), arrayOf<Any>(), b_) ?: s2
            val s5 = if (s1_ != null) Localizer.translateIfPresent(KindPack.homeLabelKey(s1_), arrayOf<Any>(), b_) else null
            // The second part appears only when its label translates and its count is above 0, for
            // example "Booked 4 · Waiting 2".
            if (s5 != null && i3 > 0) "$s4 $i2 · $s5 $i3" else "$s4 $i2"
        }
    }

    fun requireSizeAndStep(i1: Int, i2: Int) {
        // Invalid values are only logged; execution continues.
        if (i1 <= 0 || i2 <= 0) {
            Logger2.log(
                if (i1 == i2) "size $i1 must be greater than zero." else "Both size $i1 and step $i2 must be greater than zero."
            )
        }
    }

    fun closeWithException(closeable: AutoCloseable?, e1: Throwable?) {
        if (closeable == null) return
        if (e1 == null) {
            when (closeable) {
                is AutoCloseable -> closeable.close()
                is ExecutorService -> {
                    // The common pool is shared and is never shut down here.
                    if (closeable !== ForkJoinPool.commonPool()) {
                        var interrupted = false
                        var terminated = closeable.isTerminated
                        if (!terminated) {
                            closeable.shutdown()
                            // Waits in one-day steps until termination. The first interrupt
                            // triggers shutdownNow, and later interrupts are ignored.
                            while (!terminated) {
                                try {
                                    terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    if (interrupted) continue
                                    closeable.shutdownNow()
                                    interrupted = true
                                }
                            }
                            // Restores the interrupt flag consumed while waiting.
                            if (interrupted) Thread.currentThread().interrupt()
                        }
                    }
                }
                is TypedArray -> closeable.recycle()
                else -> Logger2.fail()
            }
        } else {
            // With an exception already pending, a close failure is attached to it as suppressed,
            // so the original exception still propagates.
            try {
                CommonUtils.closeQuietly(closeable)
            } catch (t: Throwable) {
                e1.addSuppressed(t)
            }
        }
    }

    @Composable
    fun Chip(a_: () -> Unit, l_: (Any) -> Unit) {
        val d_ = Springs.fastSpring.current
        val b_ = ScopeHolder.scope.current
        val u0_ = remember { mutableStateOf("") }
        ComposeIntoView(a_, Spacing(3), ScreenRenderer(d_, a_, b_, u0_, l_))
    }

    @Composable
    fun NavigationHost(
        c_: NavigationState,
        a1_: SyncManager,
        n0_: ShellMode,
        l_: (Any?) -> Unit,
        b0_: LaunchRequest?,
        l_1: ((Any?) -> Unit)?,
        a_: (() -> Unit)?,
        f6: Float,
        f7: Float,
        z1: Boolean,
    ) {
        val d_ = Springs.fastSpring.current
        val booleanValue = Springs.enabled.current
        val c_1 = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current
        val activity = LocalContext.current as? Activity
        val view = LocalView.current
        val u_ = rememberCoroutineScope()
        val u0_ = a1_.store.currentBook.collectAsState()
        val value = u0_.value
        LaunchedEffect(value, block = androidx.lifecycle.q_2(c_, u0_, null, 4))
        val f10 = z0.q_2.f().h.e().a
        val f11 = z0.q_2.f().h.e().c_3
        // 24 dp is converted with the current density.
        val b01 = with(c_1) { 24.toDp() }
        // The back gesture is active only while the stack has entries or the position is past 0.
        val z5 = c_.stack.isNotEmpty() || c_.position.floatValue > 0
        BackGestureEffect(z5, BackProgressHandler(c_, view, u_, booleanValue, null))
        Box(
            modifier = Modifier.fillMaxSize().background(PaperColors.colorFor(d_, PaperKind.Paper), RectangleShape),
            content = NavigationHostContent(
                c_1, activity, l_1, c_, a1_, n0_, l_, b0_, a_, f6, f7, z1, u_, booleanValue, u0_, view,
                f10, b01, f11, d_
            )
        )
    }

    fun createContinuation(
        p_: (Any?, Any?) -> Any?,
        d_: Continuation<Any?>,
        d_1: Continuation<Any?>
    ): Continuation<Any?> {
        if (p_ is w8.a_2) {
            return p_.k(d_, d_1)
        }
        val context = d_1.context
        if (context === EmptyCoroutineContext) {
            return v8.b_2(p_, d_1, d_)
        }
        return v8.c_2(d_1, context, p_, d_)
    }

    fun animateToIndex(c_: NavigationState, u_: CoroutineScope, z1: Boolean, i1: Int, f6: Float) {
        val g4 = c_.translation.floatValue
        // Scroll distance is (target index − current position) × item width. For example, index 3,
        // position 1.5 and width 400 give 600.
        val f7 = i1 - c_.position.floatValue
        val f10 = c_.itemWidth.floatValue * f7
        u_.launch(block = AnimateToValue(g4, z1, f10, f6, c_, i1, null))
    }

    fun logDebug(s2: String, s3: String, o1: Any?) {
        // On older Android versions isLoggable throws for tags over 23 characters, so s2 must stay
        // within 14 characters after the 9-character prefix.
        val s4 = "TRuntime.$s2"
        if (Log.isLoggable(s4, Log.DEBUG)) {
            Log.d(s4, String.format(s3, o1))
        }
    }

    fun animateEntry(
        c_: NavigationState,
        u_: CoroutineScope,
        z1: Boolean,
        s2: String,
        f6: Float,
        f7: Float,
        z3: Boolean,
        a_: () -> Unit
    ) {
        val a_1 = c_.stack.firstOrNull { it.key == s2 }
        if (a_1 != null) {
            val c_3 = a_1.offset
            u_.launch(block = ExpandAnimationJob(c_3, z1, z3, f6, f7, a_, c_, s2, null))
        }
    }

    fun logError(s2: String, s3: String, e1: Exception) {
        val s4 = "TRuntime.$s2"
        if (Log.isLoggable(s4, Log.ERROR)) {
            Log.e(s4, s3, e1)
        }
    }

    fun expandEntry(c_: NavigationState, u_: CoroutineScope, z1: Boolean, s2: String, z3: Boolean, i1: Int) {
        // When bit 0x100 of i1 is set, false is passed instead of z3.
        animateEntry(c_, u_, z1, s2, 1.0f, 0.0f, if ((i1 and 0x100) != 0) false else z3, EntryCallback(0))
    }

    fun filterByTag(s2: String?, list: List<TaggedItem>): List<TaggedItem> {
        // A null tag returns the same list instance; otherwise a new filtered list is returned.
        if (s2 == null) {
            return list
        }
        return list.filterTo(ArrayList()) { it.tag == s2 }
    }
}
