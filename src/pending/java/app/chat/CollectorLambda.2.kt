package app.chat

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// The rest of CollectorLambda (src/main/java/app/chat/CollectorLambda.kt builds cases 0 and 2).
// Cases 1, 3 and the last are the libraries' own collectors over members Kotlin can't reach from here: case 1
// foundation's text-selection toolbar/handle state (`r1.o1_2`, `g1.x0_2`, `g1.v_2`, `u3.*`, whose library
// names are not known yet); case 3 kotlinx-coroutines' transformLatest collector (the internal
// ChildCancelledException `s0.f0_2` and ChannelFlowTransformLatest's private inner lambda `t9.i_2`); the last the
// interaction count of foundation's private default indication instance (`x0.*` press, hover and focus
// interactions, `u0.d0_2` its isPressed/isHovered/isFocused, `e3.m_2.k` invalidateDraw).
class CollectorLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val caseIndex: Int,
) : s9.h_2<Any?> {
    override suspend fun i(value: Any?) {
        when (caseIndex) {
            1 -> {
                val open = value as Boolean
                val panel = third as r1.o1_2
                val card = first as g1.x0_2
                if (!open || !card.b()) {
                    g1.v_2.r(card)
                } else {
                    g1.v_2.A(
                        second as u3.y_2,
                        card,
                        panel.n(),
                        fourth as u3.k_2,
                        panel.b,
                    )
                }
            }

            3 -> {
                // Cancel and wait for the previous child before starting the next one.
                val previous = (first as Ref.ObjectRef<Any?>).element as Job?
                if (previous != null) {
                    previous.c(s0.f0_2("Child of the scoped flow was cancelled", 1))
                    previous.u()
                }
                // The new job is stored so the next value can cancel it.
                first.element = p9.w_2.t(
                    second as CoroutineScope,
                    null,
                    t9.i_2(
                        third as t9.k_2,
                        fourth as s9.h_2<Any?>,
                        value,
                        null,
                    ),
                    1
                )
            }

            else -> {
                // Each counter goes up on one event kind and down on its partner; other types
                // leave all counters unchanged.
                val any: Any = value as x0.f_2
                val third = third as Ref.IntRef
                val alterBinder = second as Ref.IntRef
                val boolProperty: Ref.IntRef = first as Ref.IntRef
                var valLine = 1
                var isChanged: Int = 0
                if (any is x0.i_2) {
                    boolProperty.element++
                } else if (any is x0.j_2) {
                    boolProperty.element--
                } else if (any is x0.h_2) {
                    boolProperty.element--
                } else if (any is x0.d_2) {
                    alterBinder.element++
                } else if (any is x0.e_2) {
                    alterBinder.element--
                } else if (any is x0.b_2) {
                    third.element++
                } else if (any is x0.c_2) {
                    third.element--
                }

                // A counter is active only above zero; with two i and one j it is 1, so active.
                val firstActive = boolProperty.element > 0
                val secondActive = alterBinder.element > 0
                val thirdActive = third.element > 0

                val v = this.fourth as u0.d0_2

                if (v.x != firstActive) {
                    v.x = firstActive
                    isChanged = 1
                }
                if (v.y != secondActive) {
                    v.y = secondActive
                    isChanged = 1
                }
                // A change to z forces the call below; otherwise it runs only if x or y changed.
                if (v.z != thirdActive) {
                    v.z = thirdActive
                } else {
                    valLine = isChanged
                }
                // Called at most once per value, and only when at least one flag actually flipped.
                if (valLine != 0) {
                    e3.m_2.k(v)
                }
            }
        }
    }
}
