// The rest of LambdaDispatcher (src/main/java/app/dispatch/LambdaDispatcher.kt builds kind 5, the ButtonVariant icon
// of SectionContent case 2, over AttachmentPicker.drawIndicator, and kind 27, the "Keep a moment from today" row, over
// AgentLinkSheet.drawTextLabel, TextStyle, PaperType and AnswerViews.LeadingBadge, and kind 2, which launches
// SuspendDispatcher kind 6, SyncManager.recordDeviceEvent, in SyncManager's scope; and kind 4, the 72 by 58 swatch
// over app.avatars.Avatars.avatar, and kinds 25, 26 and 28, views.CardView, AnswerViews' MorningView and EntryView).
// These kinds wait:
// - kind 0: another build's setContent body, screens.ScreensKt.MainScreen over MainActivity members appState,
//   flagState, activeItemState and FunctionDispatcher/ActionDispatcher kinds that this MainActivity (it sets
//   MonoTheme) lacks: a second copy of the UI root, with no caller.
// - kinds 1, 3, 6-24 and the last (else): runtime, foundation, text and coroutines internals under obfuscated names
//   (d2.b_2, e2.*, r1.*, s1.*, t9.p_2's flow-invariant check, ...) whose library classes are not known; no caller.
package app.dispatch

import ai.pellaro.mono.MainActivity
import android.app.RemoteAction
import android.content.Context
import android.graphics.RectF
import android.view.textclassifier.TextClassification
import app.actions2.z3_2
import design.AppTypography
import app.paint.BookPaperScheme
import app.paint.ButtonVariant
import design.FontRole
import design.Tone
import app.ui.compose.g1_2
import app.ui.compose.z1_2
import kotlin.jvm.internal.Ref
import app.chat.SyncManager
import p0.n0_2
import p3.m0
import p9.f1_2
import r1.b1_2
import r1.c1_2
import r1.o1_2
import r1.w0_2
import s1.l1_2
import s1.p1_2
import s1.t1_2
import screens.ScreensKt
import text.AppTextKt
import w0.a2_2
import w0.b2_2
import layout.i1_2
import layout.x0_2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import app.interop.ComposeRuntime
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
/** Merged two-argument lambda bodies, selected by [kind]. */
class LambdaDispatcher(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * tag is dropped: only captured and kind reach the primary constructor, so two dispatchers
     * that differ only by tag behave alike.
     */
    constructor(captured: Any, tag: Int, kind: Int) : this(captured, kind)

    /**
     * Kinds 3 and 23 use return inside run, which returns from invoke itself, so their results
     * leave before the when produces a value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val activity = captured as MainActivity
                val composer = p1 as Composer
                val changed = p2 as Int
                // Composer.Empty marks a slot with nothing remembered yet. Each remember block
                // below compares against it.
                val empty = Composer.Empty
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val appState = activity.appState
                    val accountService = activity.accountService
                    val bookServices = activity.bookServices
                    // flagState must hold a Boolean, or this cast throws.
                    val flag = activity.flagState.value as Boolean
                    // Each callback is remembered in its own slot. It is rebuilt only when
                    // changedInstance reports a different activity or the slot is still empty.
                    // changedInstance and rememberedValue use slots in call order, so these six
                    // blocks must keep the same order and count on every pass, or later reads land
                    // on the wrong slot.
                    val changedFunction0 = composer.changedInstance(activity)
                    var function0 = composer.rememberedValue()
                    if (changedFunction0 || function0 === empty) {
                        function0 = FunctionDispatcher(activity, 0)
                        composer.updateRememberedValue(function0)
                    }
                    // Only whether an active item exists is passed on, not the item itself.
                    val hasActiveItem = activity.activeItemState.value != null
                    val changedFunction1 = composer.changedInstance(activity)
                    var function1 = composer.rememberedValue()
                    if (changedFunction1 || function1 === empty) {
                        function1 = FunctionDispatcher(activity, 1)
                        composer.updateRememberedValue(function1)
                    }
                    val changedAction1 = composer.changedInstance(activity)
                    var action1 = composer.rememberedValue()
                    if (changedAction1 || action1 === empty) {
                        action1 = ActionDispatcher(activity, 1)
                        composer.updateRememberedValue(action1)
                    }
                    val changedFunction2 = composer.changedInstance(activity)
                    var function2 = composer.rememberedValue()
                    if (changedFunction2 || function2 === empty) {
                        function2 = FunctionDispatcher(activity, 2)
                        composer.updateRememberedValue(function2)
                    }
                    val changedAction2 = composer.changedInstance(activity)
                    var action2 = composer.rememberedValue()
                    if (changedAction2 || action2 === empty) {
                        action2 = ActionDispatcher(activity, 2)
                        composer.updateRememberedValue(action2)
                    }
                    val changedFunction3 = composer.changedInstance(activity)
                    var function3 = composer.rememberedValue()
                    if (changedFunction3 || function3 === empty) {
                        function3 = FunctionDispatcher(activity, 3)
                        composer.updateRememberedValue(function3)
                    }
                    // The dispatchers are cast to plain function types: function kinds 0 to 3 take
                    // one argument, and action kinds 1 and 2 take none.
                    ScreensKt.MainScreen(
                        appState,
                        accountService,
                        bookServices,
                        flag,
                        function0 as (Any?) -> Any?,
                        hasActiveItem,
                        function1 as (Any?) -> Any?,
                        action1 as () -> Any?,
                        function2 as (Any?) -> Any?,
                        action2 as () -> Any?,
                        function3 as (Any?) -> Any?,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val save = captured as (Any?, Any?) -> Any?
                val scope = p1 as d2.b_2
                // captured is called with the scope and p2, and its result must be a List, or the
                // cast throws.
                val list = save.invoke(scope, p2) as List<Any?>
                for (index in 0 until list.size) {
                    val item = list[index]
                    if (item != null) {
                        // Each non-null item is checked against scope.j when j is set. If a
                        // returns false, require throws IllegalArgumentException naming the index,
                        // so one item aborts the whole call. Null items, and a null j, skip the
                        // check.
                        val saver = scope.j
                        if (saver != null) {
                            require(saver.a(item)) { "item at index $index can't be saved: $item" }
                        }
                    }
                }
                // A non-empty list comes back as a new ArrayList copy, and an empty one gives
                // null. For example, [x, null] with j.a(x) true returns [x, null].
                if (list.isNotEmpty()) ArrayList(list) else null
            }
            3 -> (captured as e2.z_2).run {
                val set = p1 as Set<Any?>
                // box gathers notification sets. The first is stored as the Set itself, the second
                // turns the value into a two-element list, and later ones are appended. For
                // example, {x}, then {y}, then {z} leaves [{x}, {y}, {z}].
                val box = b
                outer@ while (true) {
                    val old = box.get()
                    val updated: Collection<Any?> = when (old) {
                        null -> set
                        is Set<*> -> listOf(*arrayOf(old, set))
                        is List<*> -> (old as Collection<Any?>) + listOf(set)
                        else -> {
                            // Any other stored value ends the call with null after s1.r_2.b and
                            // o8.c_2.j run, and box is left unchanged.
                            s1.r_2.b("Unexpected notification")
                            o8.c_2.j()
                            return null
                        }
                    }
                    // Retry the swap while the reference still holds the value the update was built from.
                    while (!box.compareAndSet(old, updated)) {
                        // If another thread replaced the value, the outer loop rebuilds updated
                        // from the new value instead of overwriting that thread's addition.
                        if (box.get() !== old) {
                            continue@outer
                        }
                    }
                    // a is invoked only after the swap succeeds and b() returns true. When b() is
                    // false, the gathered sets stay in box.
                    if (b()) {
                        a.invoke(aa.d_2(this@run, 10))
                    }
                    return Unit
                }
            }
            6 -> (captured as b1_2).run {
                val id = p2 as Long
                // p1 is not read. The id comes back unchanged when c1_2.a returns true for it, and
                // null otherwise.
                if (c1_2.a(this@run, id)) id else null
            }
            7 -> (captured as o1_2).run {
                val composer = p1 as Composer
                // The composer is forwarded with only the force bit set, through
                // updateChangedFlags(1). p2 is not read.
                g1.v_2.l(this@run, composer, updateChangedFlags(1))
                Unit
            }
            8 -> (captured as g1_2).run {
                // Only the a field of p2 reaches e; p1 is not read.
                val offset = (p2 as m2.b_2).a
                e(offset)
                Unit
            }
            9 -> (captured as z1_2).run {
                val composer = p1 as Composer
                // This forwards the composer the same way as kind 7.
                a(composer, updateChangedFlags(1))
                Unit
            }
            10 -> (captured as MutableFloatState).run {
                val dragAmount = p2 as Float
                // The sum is clamped below at 0, with no upper bound. For example, g() = 5 with
                // dragAmount = -8 gives -3 and stores 0, while dragAmount = 3 stores 8.
                val f = g() + dragAmount
                h(if (f < 0.0f) 0.0f else f)
                Unit
            }
            11 -> (captured as j1.d_2).run {
                p1 as Composer
                // The read sits between p1.b0 and p1.q(false), and the value is returned only
                // after q(false), so the two calls stay paired.
                p1.b0(666084174)
                val q = b
                p1.q(false)
                q
            }
            12 -> (captured as TextClassification).run {
                p1 as Composer
                p1.b0(950061013)
                // This uses the same bracket as kind 11, around reading the label, with its own
                // constant passed to b0.
                val l = label.toString()
                p1.q(false)
                l
            }
            13 -> (captured as RemoteAction).run {
                p1 as Composer
                p1.b0(-1376593684)
                // This uses the same bracket as kind 11, around reading the title, with its own
                // constant passed to b0.
                val t = title.toString()
                p1.q(false)
                t
            }
            14 -> (captured as e2.w_2<Int, Float>).run {
                // The key and value are cast to Int and Float first, so arguments of other types
                // throw before put runs.
                put(p1 as Int, p2 as Float)
                Unit
            }
            15 -> (captured as CharArray).run {
                // p1 is the text and p2 the start index. A negative result from u0 gives null, and
                // any other result is paired with 1.
                val index = m9.n_2.u0(p1 as CharSequence, this@run, p2 as Int, false)
                if (index >= 0) Pair(index, 1) else null
            }
            16 -> (captured as o8.c_2).run {
                val first = n2.x_2.x(p1 as RectF)
                val other = n2.x_2.x(p2 as RectF)
                // Field i selects the branch. With 8, h is called on the first rectangle with the
                // second; with any other value, a is called on the second with first.c().
                when (i) {
                    8 -> first.h(other)
                    else -> other.a(first.c())
                }
            }
            17 -> (captured as Ref.LongRef).run {
                p1 as z2.t_2
                p2 as m2.b_2
                p1.a()
                // p1.a() runs before the store, so element ends up holding the a field of the most
                // recent p2.
                element = p2.a
                Unit
            }
            18 -> (captured as w0_2).run {
                val state = p1 as i1.a_2
                val context = p2 as Context
                // If d() returns null, both text and layout go on as null. Otherwise first must be
                // an AnnotatedString and second an m0, or the casts throw.
                val data = d()
                val text = if (data != null) data.first as AnnotatedString else null
                var layout: m0? = null
                if (data != null) {
                    layout = data.second as m0
                }
                // A new z3_2 built from 20, this value and the context is made on each call.
                r1.s_2.a(state, context, false, text, layout, w, z3_2(20, this@run, context))
                Unit
            }
            // Orders two selectables by position: left-to-right when they share a line, else top-to-bottom.
            19 -> (captured as LayoutCoordinates).run {
                val first = (p1 as r1.m_2).c()
                val second = (p2 as r1.m_2).c()
                // Positions are packed into Longs, with float x in the high 32 bits and float y in
                // the low 32 bits. A null selectable keeps its corners at 0, so its width and
                // height are 0.
                var secondTopLeft = 0L
                val firstBottomRight: Long
                val firstTopLeft: Long
                if (first != null) {
                    firstTopLeft = G(first, 0L)
                    // The right edge adds the high half of q() to x, and the bottom edge adds the
                    // low half to y. Both halves are ints widened to float.
                    val right = Float.fromBits((firstTopLeft shr 32).toInt()) + (first.q() shr 32).toInt()
                    val bottom = Float.fromBits((firstTopLeft and 0xffffffffL).toInt()) + (first.q() and 0xffffffffL).toInt()
                    firstBottomRight = (right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL)
                } else {
                    firstBottomRight = 0L
                    firstTopLeft = 0L
                }
                val secondBottomRight: Long
                if (second != null) {
                    secondTopLeft = G(second, 0L)
                    val right = Float.fromBits((secondTopLeft shr 32).toInt()) + (second.q() shr 32).toInt()
                    val bottom = Float.fromBits((secondTopLeft and 0xffffffffL).toInt()) + (second.q() and 0xffffffffL).toInt()
                    secondBottomRight = (right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL)
                } else {
                    secondBottomRight = 0L
                }
                val firstBottom = Float.fromBits((firstBottomRight and 0xffffffffL).toInt())
                val firstTop = Float.fromBits((firstTopLeft and 0xffffffffL).toInt())
                val firstHeight = firstBottom - firstTop
                val firstRight = Float.fromBits((firstBottomRight shr 32).toInt())
                val firstLeft = Float.fromBits((firstTopLeft shr 32).toInt())
                val firstWidth = firstRight - firstLeft
                val secondBottom = Float.fromBits((secondBottomRight and 0xffffffffL).toInt())
                val secondTop = Float.fromBits((secondTopLeft and 0xffffffffL).toInt())
                val secondHeight = secondBottom - secondTop
                val secondRight = Float.fromBits((secondBottomRight shr 32).toInt())
                val secondLeft = Float.fromBits((secondTopLeft shr 32).toInt())
                val secondWidth = secondRight - secondLeft
                // Both overlaps are clamped at 0, so rectangles that are apart on an axis count as
                // overlapping by 0 on it.
                val top = Math.max(firstTop, secondTop)
                val verticalOverlap = Math.max(0.0f, Math.min(firstBottom, secondBottom) - top)
                val left = Math.max(firstLeft, secondLeft)
                val horizontalOverlap = Math.max(0.0f, Math.min(firstRight, secondRight) - left)
                // The rectangles count as one line when the vertical overlap covers at least half
                // of either height and the horizontal overlap is under half of both widths. For
                // example, first at (0,0) sized 100 by 20 and second at (120,5) sized 80 by 20
                // give a vertical overlap of 15, which is at least 10, and a horizontal overlap of
                // 0, so the lefts 0 and 120 are used.
                if ((verticalOverlap >= firstHeight * 0.5f || verticalOverlap >= secondHeight * 0.5f) &&
                    horizontalOverlap < firstWidth * 0.5f && horizontalOverlap < secondWidth * 0.5f
                ) {
                    r6.f_2.H(firstLeft, secondLeft)
                } else {
                    // Otherwise the tops decide, which includes rectangles stacked in one column.
                    r6.f_2.H(firstTop, secondTop)
                }
            }
            20 -> (captured as s0.c0_2).run {
                val composer = p1 as Composer
                a(composer, updateChangedFlags(1))
                Unit
            }
            21 -> (captured as a2.q_2).run {
                if (p2 is s1.h_2) {
                    // h is created on first use and kept, so every later s1.h_2 value goes to the
                    // same n0_2.
                    val sink = h ?: n0_2().also { h = it }
                    sink.j(p2)
                    f.b(p2)
                }
                // These type checks are not chained with else, so a p2 matching several types runs
                // each matching branch in this order. p1 is not read.
                if (p2 is t1_2) e(p2)
                if (p2 is l1_2) p2.c()
                Unit
            }
            22 -> (captured as p1_2).run {
                val set = p1 as Set<*>
                var continuation: Any? = null
                // The state check, the collection into h and the call to y() all happen under lock
                // c, as one step.
                synchronized(c) {
                    // Only states that compare at or after Idle collect the set. In earlier states
                    // the set is dropped and no continuation is taken.
                    if ((u.value as Recomposer.State).compareTo(Recomposer.State.Idle) >= 0) {
                        val changes = h
                        if (set is u1.d_2) {
                            // Walks the scatter set's metadata groups, visiting only occupied slots.
                            val scatterSet = set.i
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // lastIndex is two below the metadata length, so metadata of one word
                            // gives -1 and nothing is walked.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var group = 0
                                while (true) {
                                    var slots = metadata[group]
                                    // Groups that fail this mask test are skipped whole. Inside a
                                    // group, each slot's byte is read from the low end, shifting
                                    // right by 8 each time, and a byte below 128 reads
                                    // elements[group * 8 + slot].
                                    if ((slots.inv() shl 7) and slots and -9187201950435737472L != -9187201950435737472L) {
                                        // count is 8 for every group except the last, where it is
                                        // 7, and the walk stops after that group. For example,
                                        // with lastIndex = 2, group 2 gives (0).inv() ushr 31 = 1,
                                        // so 7, while group 0 gives (-2).inv() = 1 and ushr 31 =
                                        // 0, so 8.
                                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (slot in 0 until count) {
                                            if ((slots and 0xffL) < 128L) {
                                                val element = elements[(group shl 3) + slot]
                                                // An e2.f0_2 element is recorded only when c(1) is
                                                // true. Every other element is recorded.
                                                if (element !is e2.f0_2 || element.c(1)) {
                                                    changes.a(element)
                                                }
                                            }
                                            slots = slots shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                        } else {
                            for (element in set) {
                                if (element is e2.f0_2 && !element.c(1)) {
                                    continue
                                }
                                changes.a(element)
                            }
                        }
                        continuation = y()
                    }
                }
                // The continuation gets Unit through g only after the lock is released, so that
                // call never runs inside synchronized(c).
                if (continuation != null) {
                    (continuation as CancellableContinuation<Any?>).g(Unit)
                }
                Unit
            }
            23 -> {
                val channel: r9.p_2<Any?> = captured as r9.c_2<Any?>
                val set = p1 as Set<*>
                // The whole set goes to channel.r at most once, on the first element that is not
                // an e2.f0_2 or whose c(4) is true. An empty set, or one where every element is an
                // e2.f0_2 with c(4) false, sends nothing.
                if (set is u1.d_2) {
                    // Walks the scatter set's metadata groups, visiting only occupied slots.
                    val scatterSet = set.i
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            if ((slots.inv() shl 7) and slots and -9187201950435737472L != -9187201950435737472L) {
                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((slots and 0xffL) < 128L) {
                                        val element = elements[(group shl 3) + slot]
                                        if (element !is e2.f0_2 || element.c(4)) {
                                            channel.r(set)
                                            return Unit
                                        }
                                    }
                                    slots = slots shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastIndex) {
                                break
                            }
                            group++
                        }
                    }
                    return Unit
                }
                // Other Set types follow the same rule, walked with an iterator.
                for (f in set) if (f !is e2.f0_2 || f.c(4)) { channel.r(set); break }
                Unit
            }
            24 -> (captured as t9.p_2).run {
                var count = p1 as Int
                val element = p2 as u8.f_2
                // This folds over context elements with an Int accumulator. count grows for
                // elements that match the collect context, and an element that is not the collect
                // context's sets it to Int.MIN_VALUE.
                val key = element.key
                val collectElement = m.v(key)
                if (key === p9.r_2.j) {
                    val collectJob = collectElement as Job?
                    var emissionParent = element as Job?
                    var parent: Job? = null
                    // For the p9.r_2.j key, the walk climbs from the emitting job through its
                    // parents. u9.q_2 jobs are stepped over through their handle in f1_2.j, and
                    // the first job that is the collector's job, or is not a u9.q_2, becomes
                    // parent. A missing handle ends the walk with parent null.
                    while (emissionParent != null) {
                        if (emissionParent === collectJob || emissionParent !is u9.q_2) {
                            parent = emissionParent
                            break
                        }
                        val handle = f1_2.j.get(emissionParent) as p9.j_2?
                        if (handle != null) {
                            emissionParent = handle.parent
                            continue
                        }
                        emissionParent = null
                    }
                    // A parent other than the collector's job throws IllegalStateException naming
                    // both. When both are null, the check passes.
                    if (parent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                parent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A null collector job passes the check but does not add to count.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            else -> (captured as b2_2).run {
                val first = p1 as Float
                val second = p2 as Float
                // This launches a2_2 with both floats in the scope from B0() and returns true
                // without waiting for the launched block.
                B0().launch(block = a2_2(this@run, first, second, null) as suspend CoroutineScope.() -> Unit)
                true
            }
        }
    }
}
