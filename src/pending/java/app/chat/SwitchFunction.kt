package app.chat

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.dispatch.StateSetter
import app.paint.PaperType
import app.library.theme.TypeScale
import app.office.AgentLinkSheet

class SwitchFunction(
    private val state: Any?,
    private val tag: Int
) : e9.q_2 {

    /**
     * Always uses tag 11, so invoke runs the mutex branch.
     */
    constructor(mutex: x9.b_2, owner: x9.a_2?) : this(mutex, 11)

    /**
     * The meaning of first, second and third depends on tag; a wrong type throws
     * ClassCastException at its cast. Any tag other than 0 to 11 reaches the else branch.
     */
    override fun d(first: Any?, second: Any?, third: Any?): Any? {
        val emptyModifier = g2.m_2.a
        // A slot equal to this sentinel by identity is computed and stored again.
        val empty = s1.l_2.a

        return when (tag) {
            0 -> {
                val repository = state as ChatRepository
                repository.entry(first as String).update(second as String, third as String, repository)
                Unit
            }
            1 -> {
                val onEvent = state as e9.l_2
                val composer = second as s1.p_2
                composer.b0(-102778667)
                // Slots are read back in the same fixed sequence on every pass; each cast assumes
                // the slot holds what this step stored there.
                var cachedScope = composer.Q()
                if (cachedScope === empty) { cachedScope = s1.q_2.q(composer); composer.k0(cachedScope) }
                val scope = cachedScope as p9.u_2
                var cachedHolder = composer.Q()
                if (cachedHolder === empty) { cachedHolder = s1.q_2.z(null); composer.k0(cachedHolder) }
                val holder = cachedHolder as s1.u0_2
                val latestCallback = s1.q_2.D(onEvent, composer)
                val keyChanged = composer.g(null)
                var cachedEffect = composer.Q()
                if (keyChanged || cachedEffect === empty) { cachedEffect = StateSetter(holder, 5); composer.k0(cachedEffect) }
                s1.q_2.c(null, cachedEffect as e9.l_2, composer)
                // Non-short-circuit or, so all three comparisons run on every pass even when an
                // earlier one is true.
                val inputsChanged = composer.i(scope) or composer.g(null) or composer.g(latestCallback)
                var cachedHandler = composer.Q()
                if (inputsChanged || cachedHandler === empty) { cachedHandler = g1.q1_2(scope, holder, latestCallback, 0); composer.k0(cachedHandler) }
                // The result is kept in a local so q(false) runs after it, matching the b0 call
                // above.
                val result = z2.f0_2.a(emptyModifier, null, cachedHandler as PointerInputEventHandler)
                composer.q(false)
                result
            }
            2 -> {
                val cache = state as g1.w1_2
                val scope = first as c3.q0_2
                val measurable = second as c3.n0_2
                val constraints = third as b4.a_2
                val size = cache.f
                val value = constraints.a
                // High 32 bits of size feed the width and low 32 bits the height; e.g.
                // 0x0000006400000032 gives 100 and 50.
                val width = r6.f_2.F((size shr 32).toInt(), b4.a_2.j(value), b4.a_2.h(value))
                val placeable = measurable.A(b4.a_2.a(value, width, 0, r6.f_2.F((size and 0xFFFFFFFFL).toInt(), b4.a_2.i(value), b4.a_2.g(value)), 0, 10))
                val placeableWidth = placeable.i
                val placeableHeight = placeable.j
                val placement = c1.p_2(placeable, 1)
                scope.z0(placeableWidth, placeableHeight, r8.u_2.i, placement)
            }
            3 -> {
                val style = state as p3.n0_2
                val composer = second as s1.p_2
                composer.b0(1582736677)
                val density = composer.k(f3.l1_2.h) as b4.c_2
                val fontResolver = composer.k(f3.l1_2.k) as t3.d_2
                val layoutDirection = composer.k(f3.l1_2.n) as b4.m_2
                // Same non-short-circuit or; layout direction is compared by its ordinal.
                val styleChanged = composer.g(style) or composer.e(layoutDirection.ordinal)
                var cachedStyle = composer.Q()
                if (styleChanged || cachedStyle === empty) { cachedStyle = p3.e0_2.h(style, layoutDirection); composer.k0(cachedStyle) }
                val resolvedStyle = cachedStyle as p3.n0_2
                val fontChanged = composer.g(fontResolver) or composer.g(resolvedStyle)
                var cachedTypeface = composer.Q()
                if (fontChanged || cachedTypeface === empty) {
                    val spanStyle = resolvedStyle.a
                    val fontFamily = spanStyle.f
                    val weight = spanStyle.c
                    // Unset weight, style and synthesis fall back to t3.l_2.k, 0 and 65535 before
                    // the lookup.
                    val fontWeight = weight ?: t3.l_2.k
                    val fontStyle = spanStyle.d
                    val styleValue = fontStyle?.a ?: 0
                    val fontSynthesis = spanStyle.e
                    val synthesisValue = fontSynthesis?.a ?: 65535
                    cachedTypeface = (fontResolver as t3.f_2).b(fontFamily, fontWeight, styleValue, synthesisValue)
                    composer.k0(cachedTypeface)
                }
                val typefaceState = cachedTypeface as s1.n2_2<*>
                var cachedSizer = composer.Q()
                // Built once while the slot is empty; later passes update it below.
                if (cachedSizer === empty) {
                    val typeface = typefaceState.getValue()
                    val sizer = g1.w1_2()
                    cachedSizer = sizer
                    sizer.a = layoutDirection
                    sizer.b = density
                    sizer.c = fontResolver
                    sizer.d = style
                    sizer.e = typeface
                    sizer.f = g1.k1_2.b(style, density, fontResolver)
                    composer.k0(cachedSizer)
                }
                val sizer = cachedSizer as g1.w1_2
                val typeface = typefaceState.getValue()
                // The sizer is changed in place, not replaced, so the measure function built from
                // it sees new values; f is recomputed only when one of these five inputs differs.
                if (layoutDirection != sizer.a || density != sizer.b || fontResolver != sizer.c || resolvedStyle != sizer.d || typeface != sizer.e) {
                    sizer.a = layoutDirection
                    sizer.b = density
                    sizer.c = fontResolver
                    sizer.d = resolvedStyle
                    sizer.e = typeface
                    sizer.f = g1.k1_2.b(resolvedStyle, density, fontResolver)
                }
                val sizerChanged = composer.i(sizer)
                var cachedMeasure = composer.Q()
                // The measure function is tag 2 over this same sizer and is rebuilt only when the
                // sizer reports a change.
                if (sizerChanged || cachedMeasure === empty) { cachedMeasure = SwitchFunction(sizer, 2); composer.k0(cachedMeasure) }
                val result = c3.y_2.j(emptyModifier, cachedMeasure as e9.q_2)
                composer.q(false)
                result
            }
            4 -> {
                val fieldState = state as p1.f_2
                var start = first as Int
                var end = second as Int
                val original = third as Boolean
                // Unless original is true, both offsets pass through D.f before any check.
                if (!original) start = fieldState.D.f(start)
                if (!original) end = fieldState.D.f(end)
                if (fieldState.B) {
                    val range = fieldState.z.b_3
                    // range keeps start in its high 32 bits and end in its low 32; an unchanged
                    // selection returns false with no side effects.
                    if (start != (range shr 32).toInt() || end != (range and 0xFFFFFFFFL).toInt()) {
                        val min = kotlin.math.min(start, end)
                        val none = g1.m0.None
                        // min and max make reversed offsets legal; anything below 0 or past the
                        // text length resets the manager and returns false.
                        if (min < 0 || kotlin.math.max(start, end) > fieldState.z.a.j.length) {
                            val manager = fieldState.E
                            manager.t(false)
                            manager.q(none)
                            false
                        } else {
                            // Only a mapped, non-collapsed range calls h(true); collapsed or
                            // original ranges reset the manager instead.
                            if (!original && start != end) fieldState.E.h(true) else {
                                val manager = fieldState.E
                                manager.t(false)
                                manager.q(none)
                            }
                            // True is returned only after the new value has been passed on.
                            fieldState.A.v.invoke(u3.x_2(fieldState.z.a, p3.e0_2.b(start, end), null))
                            true
                        }
                    } else false
                } else false
            }
            5 -> {
                (state as s1.k2_2).invoke(first as Throwable)
                Unit
            }
            6 -> {
                val owner = state as r1.w0_2
                val modifier = first as g2.p_2
                val composer = second as s1.p_2
                composer.b0(-1914520728)
                val density = composer.k(f3.l1_2.h) as b4.c_2
                var cachedSize = composer.Q()
                // The size state starts at b4.l_2(0L) and is created once; action and measure are
                // rebuilt only when owner or density change.
                if (cachedSize === empty) { cachedSize = s1.q_2.z(b4.l_2(0L)); composer.k0(cachedSize) }
                val sizeState = cachedSize as s1.u0_2
                val ownerChanged = composer.i(owner)
                var cachedAction = composer.Q()
                if (ownerChanged || cachedAction === empty) { cachedAction = l1.k_2(13, owner, sizeState); composer.k0(cachedAction) }
                val action = cachedAction as e9.a_2
                val densityChanged = composer.g(density)
                var cachedMeasure = composer.Q()
                if (densityChanged || cachedMeasure === empty) { cachedMeasure = r1.a1_2(density, sizeState, 0); composer.k0(cachedMeasure) }
                val onMeasure = cachedMeasure as e9.l_2
                r1.s0_2.a
                val result = g2.a_2.a(modifier, SwitchCallback(4, action, onMeasure))
                composer.q(false)
                result
            }
            7 -> {
                val manager = state as r1.o1_2
                val modifier = first as g2.p_2
                val composer = second as s1.p_2
                composer.b0(1980580247)
                val density = composer.k(f3.l1_2.h) as b4.c_2
                var cachedSize = composer.Q()
                if (cachedSize === empty) { cachedSize = s1.q_2.z(b4.l_2(0L)); composer.k0(cachedSize) }
                val sizeState = cachedSize as s1.u0_2
                val managerChanged = composer.i(manager)
                var cachedAction = composer.Q()
                // Same steps as tag 6, except for the manager type and the values 15 and 3 passed
                // to the builders.
                if (managerChanged || cachedAction === empty) { cachedAction = l1.k_2(15, manager, sizeState); composer.k0(cachedAction) }
                val action = cachedAction as e9.a_2
                val densityChanged = composer.g(density)
                var cachedMeasure = composer.Q()
                if (densityChanged || cachedMeasure === empty) { cachedMeasure = r1.a1_2(density, sizeState, 3); composer.k0(cachedMeasure) }
                val onMeasure = cachedMeasure as e9.l_2
                r1.s0_2.a
                val result = g2.a_2.a(modifier, SwitchCallback(4, action, onMeasure))
                composer.q(false)
                result
            }
            8 -> {
                (state as e9.r_2).f(first as u.k0_2, second as String, third as String?, null)
                Unit
            }
            9 -> {
                val peer = state as ChatPeer
                val composer = second as s1.p_2
                val changed = third as Int
                // When this check fails, only W() runs.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val columnModifier = z0.b_2.H(z0.b_2.o(emptyModifier, 1f), 0f, 28, 0f, 0f, 13)
                    val measurePolicy = z0.s_2.a(z0.h_2.i(8), g2.c_2.u, composer, 6)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val locals = composer.m()
                    val materialized = g2.a_2.c(columnModifier, composer)
                    val factory = e3.h_2.b
                    composer.e0()
                    if (composer.S) composer.l(factory) else composer.n0()
                    s1.q_2.F(e3.h_2.f, measurePolicy, composer)
                    s1.q_2.F(e3.h_2.e, locals, composer)
                    s1.q_2.w(composer, keyHash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, materialized, composer)
                    // Mono mode shows a fixed prompt; any other mode puts partnerName into the
                    // text as it is.
                    val hint = if (peer.mode == "mono") {
                        "Start a thread, ask a question, or leave a note for today."
                    } else "Say a word to ${peer.partnerName}."
                    AgentLinkSheet.TextLine(hint, TypeScale.note, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    composer.q(true)
                } else composer.W()
                Unit
            }
            10 -> {
                val handleState = state as g1.a1_2
                val change = second as z2.t_2
                val position = change.c
                handleState.j.a(position, r1.y_2.d)
                Unit
            }
            11 -> {
                val mutex = state as x9.b_2
                // The field is cleared before f(null) is called.
                x9.b_2.h.set(mutex, null)
                mutex.f(null)
                Unit
            }
            else -> {
                (state as x9.f_2).b()
                Unit
            }
        }
    }
}
