/*
 * Completes the same kind-dispatched callback class with kinds 0, 1, 4, 21 and 22. Unlike the main
 * file, kinds 1, 4 and 22 return a computed value, and kind 0 returns Unit. Each branch still
 * casts the three fields to its own types. The secondary constructor fixes the kind to 21 and
 * stores the composer, context and locals in target, value and extra, in the order kind 21 reads
 * them back.
 */
package app.actions

import java.util.concurrent.atomic.AtomicInteger
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Rect

// The rest of app.actions.ActionLambda (it builds in src/main): the kinds that wait, and the constructor of kind 21.
// - 4, 21 (and its constructor), 22: Compose internals (foundation's bring-into-view; the composer's slot writer and
//   reader), checked by their messages and members; 0 and 1: library internals under obfuscated names whose library classes are not known.
class ActionLambda(
    val target: Any?,
    val value: Any?,
    val extra: Any?,
    val kind: Int
) : () -> Any? {

    /**
     * The fourth parameter, extraLocals, is not stored in any field.
     */
    constructor(
        composer: Composer,
        context: t1.a_2,
        locals: s1.y1_2,
        extraLocals: s1.t0_2
    ) : this(composer, context, locals, 21)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val callback = target as Callback
                val state = value as MessageState
                val ref = extra as kotlin.jvm.internal.t_2
                // The callback runs first, before the counter is read.
                callback.run()
                val counter: AtomicInteger = state.counter as SequenceCounter
                val expected = ref.i
                var current: Int
                // Decrements the counter only while the 4-bit tag at bit 27 matches the expected one.
                do {
                    // A failed compareAndSet means another thread changed the counter since get,
                    // so the loop rereads it and tries again. Example: with expected 3, a value of
                    // (3 shl 27) + 5 becomes (3 shl 27) + 4. With tag 2, the same value is written
                    // back unchanged.
                    current = counter.get()
                } while (!counter.compareAndSet(current, if (((current ushr 27) and 0xf) == expected) current - 1 else current))
                return Unit
            }
            1 -> {
                val derived = target as s1.d0_2
                val owner = value as b1.d0_2
                val config = extra as b1.c_2
                // The derived value is read once. The same object goes to both the c1.a1_2 adapter
                // and b1.m_2, and b1.m_2's result is returned.
                val current = derived.value as b1.j_2
                val adapter = c1.a1_2((owner.e.e as c1.e0_2).value as j9.d_2, current)
                return b1.m_2(owner, current, config, adapter)
            }
            4 -> {
                val node = target as d1.g_2
                val rect = d1.g_2.N0(node, value as e3.h1_2, extra as e3.h0_2)
                val result: Rect?
                if (rect != null) {
                    val coordinator = node.w
                    if (b4.l_2.a(coordinator.C, 0L)) {
                        y0.b_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // The Q0 result is xored with a fixed constant before rect.j is applied, and
                    // that rectangle becomes the return value.
                    result = rect.j(coordinator.Q0(rect, coordinator.C, 0L) xor -0x7fffffff80000000L)
                } else {
                    result = null
                }
                return result
            }
            21 -> {
                // Runs with the given context and locals swapped in, restoring the previous ones afterwards.
                val composer = target as Composer
                val context = value as t1.a_2
                val locals = extra as s1.y1_2
                val writer = composer.M
                val previousContext = writer.b
                // Each swap has its own try/finally, and the restores run in reverse order. The
                // writer's e is restored first, then the composer's G, o and v, then the writer's
                // b, so every field is put back even when an inner step throws.
                try {
                    writer.b = context
                    val previousLocals = composer.G
                    val previousO = composer.o
                    val previousV = composer.v
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = locals
                        val previousFlag = writer.e
                        try {
                            writer.e = false
                            throw NullPointerException()
                        } finally {
                            writer.e = previousFlag
                        }
                    } finally {
                        composer.G = previousLocals
                        composer.o = previousO
                        composer.v = previousV
                    }
                } finally {
                    writer.b = previousContext
                }
            }
            22 -> {
                val anchor = target as s1.a_2?
                val reader = value as s1.c2_2
                val tracker = extra as t1.k0_2
                if (anchor != null) {
                    // Passes reader.a the difference between reader.c(anchor) and reader.t;
                    // without an anchor this step is skipped.
                    reader.a(reader.c(anchor) - reader.t)
                }
                val current = reader.t
                var group: Int? = null
                val entries = o7.b_2.C(reader, null, current, null)
                val last = r8.l_2.C0(entries) as f2.c_2?
                if (last != null) {
                    group = last.b
                }
                var pending = tracker.b(group)
                // When the group is known and pending is non-empty, the first pending entry is
                // rebuilt with the same a, null in the middle and the group last. Example: pending
                // [x, y], with x.a = 7 and group 4, becomes [f2.c_2(7, null, 4), y].
                if (group != null && !pending.isEmpty()) {
                    val first = r8.l_2.t0(pending) as f2.c_2
                    val rest = pending.drop(1)
                    val firstKey = first.a
                    pending = (listOf(f2.c_2(firstKey, null, group))) + rest
                }
                // The pending entries come first, followed by the reader's entries, all wrapped in
                // one f2.a_2.
                return f2.a_2(pending + entries)
            }
        }
        return Unit
    }
}
