/*
 * Dispatches one Function3 call on tag. Kinds 1, 3, 6 and 7 build remembered modifiers inside a
 * replace group. Kind 2 measures and places a single child, and kind 4 applies a selection range
 * to a text field state. Kinds 5, 10 and 11 forward an event or reset state, and any other tag
 * calls b() on state. Kind 3 creates kind 2 with its remembered sizer, so the value kind 3 keeps
 * in the sizer's f drives the size kind 2 reports at each measure.
 */
package app.chat

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.dispatch.StateSetter
import app.paint.PaperType
import app.library.theme.TypeScale
import app.office.AgentLinkSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
class SwitchFunction(
    private val state: Any?,
    private val tag: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes the tag at 11, so invoke runs the mutex branch with the given mutex as state.
     */
    constructor(mutex: x9.b_2, owner: x9.a_2?) : this(mutex, 11)

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val emptyModifier = Modifier
        // The sentinel compared by identity against every remembered slot below; a match means the
        // slot has not been filled yet.
        val empty = Composer.Empty

        // Return values differ by kind: Unit, Boolean, the result of a modifier-building call, or
        // whatever the delegated call returns.
        return when (tag) {
            1 -> {
                val onEvent = state as Function1<Any?, Any?>
                val composer = second as Composer
                // Each rememberedValue and updateRememberedValue pair reads and writes slots in
                // call order. The steps inside this group must therefore run in the same order on
                // every pass, and endReplaceGroup closes the group at the end.
                composer.startReplaceGroup(-102778667)
                var cachedScope = composer.rememberedValue()
                // The scope is created once on first composition and reused on every later pass.
                if (cachedScope === empty) { cachedScope = s1.q_2.q(composer); composer.updateRememberedValue(cachedScope) }
                val scope = cachedScope as CoroutineScope
                var cachedHolder = composer.rememberedValue()
                if (cachedHolder === empty) { cachedHolder = mutableStateOf(null); composer.updateRememberedValue(cachedHolder) }
                val holder = cachedHolder as MutableState<Any?>
                val latestCallback = s1.q_2.D(onEvent, composer)
                // The key is always null, so after the first pass only an empty slot makes a new
                // StateSetter.
                val keyChanged = composer.changed(null)
                var cachedEffect = composer.rememberedValue()
                if (keyChanged || cachedEffect === empty) { cachedEffect = StateSetter(holder, 5); composer.updateRememberedValue(cachedEffect) }
                s1.q_2.c(null, cachedEffect as Function1<Any?, Any?>, composer)
                // Infix or evaluates every changed call without short-circuiting, so each input's
                // slot is compared and stored on every pass. A rebuild of the handler happens when
                // the scope instance or the latest callback differs.
                val inputsChanged = composer.changedInstance(scope) or composer.changed(null) or composer.changed(latestCallback)
                var cachedHandler = composer.rememberedValue()
                if (inputsChanged || cachedHandler === empty) { cachedHandler = g1.q1_2(scope, holder, latestCallback, 0); composer.updateRememberedValue(cachedHandler) }
                // The handler is attached to a plain Modifier, and the resulting value is what
                // kind 1 returns.
                val result = z2.f0_2.a(emptyModifier, null, cachedHandler as PointerInputEventHandler)
                composer.endReplaceGroup()
                result
            }
            2 -> {
                // Kind 2 reads the sizer's f fresh at each measure, so in-place updates made by
                // kind 3 take effect without recreating this lambda.
                val cache = state as g1.w1_2
                val scope = first as MeasureScope
                val measurable = second as c3.n0_2
                val constraints = third as b4.a_2
                val size = cache.f
                val value = constraints.a
                // f is split into its high and low 32 bits. For example, (120L shl 32) or 40L
                // yields 120 here and 40 for the second r6.f_2.F call. Each half goes through
                // r6.f_2.F with two values read from the incoming constraints.
                val width = r6.f_2.F((size shr 32).toInt(), b4.a_2.j(value), b4.a_2.h(value))
                val placeable = measurable.A(b4.a_2.a(value, width, 0, r6.f_2.F((size and 0xFFFFFFFFL).toInt(), b4.a_2.i(value), b4.a_2.g(value)), 0, 10))
                val placeableWidth = placeable.i
                val placeableHeight = placeable.j
                val placement = c1.p_2(placeable, 1)
                // The placeable's i and j become the layout size, with an empty map and a
                // placement built from the placeable.
                scope.z0(placeableWidth, placeableHeight, emptyMap<Any?, Any?>(), placement)
            }
            3 -> {
                // Kind 3 resolves the style for the layout direction and looks up a typeface
                // state. It keeps one remembered sizer in step with density, font resolver,
                // resolved style and typeface, then returns a modifier whose measure step is kind
                // 2 over that sizer.
                val style = state as TextStyle
                val composer = second as Composer
                composer.startReplaceGroup(1582736677)
                val density = composer.consume(f3.l1_2.h) as Density
                val fontResolver = composer.consume(f3.l1_2.k) as t3.d_2
                val layoutDirection = composer.consume(f3.l1_2.n) as b4.m_2
                // Non-short-circuit or, as in kind 1, keeps both slots updated; the style is
                // re-resolved when either the style or the direction ordinal differs.
                val styleChanged = composer.changed(style) or composer.changed(layoutDirection.ordinal)
                var cachedStyle = composer.rememberedValue()
                if (styleChanged || cachedStyle === empty) { cachedStyle = p3.e0_2.h(style, layoutDirection); composer.updateRememberedValue(cachedStyle) }
                val resolvedStyle = cachedStyle as TextStyle
                val fontChanged = composer.changed(fontResolver) or composer.changed(resolvedStyle)
                var cachedTypeface = composer.rememberedValue()
                if (fontChanged || cachedTypeface === empty) {
                    val spanStyle = resolvedStyle.a
                    val fontFamily = spanStyle.f
                    val weight = spanStyle.c
                    val fontWeight = weight ?: t3.l_2.k
                    val fontStyle = spanStyle.d
                    // A null font style falls back to 0, and a null synthesis falls back to the
                    // fixed value 65535, before the resolver call.
                    val styleValue = fontStyle?.a ?: 0
                    val fontSynthesis = spanStyle.e
                    val synthesisValue = fontSynthesis?.a ?: 65535
                    cachedTypeface = (fontResolver as t3.f_2).b(fontFamily, fontWeight, styleValue, synthesisValue)
                    composer.updateRememberedValue(cachedTypeface)
                }
                val typefaceState = cachedTypeface as State<*>
                var cachedSizer = composer.rememberedValue()
                // On first composition the sizer is seeded with the raw style. The comparison just
                // below then sees resolvedStyle whenever it differs, and recomputes f from it in
                // the same pass.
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
                    composer.updateRememberedValue(cachedSizer)
                }
                val sizer = cachedSizer as g1.w1_2
                val typeface = typefaceState.getValue()
                // The sizer is mutated in place rather than replaced, so changedInstance below
                // sees the same object and the remembered measure lambda is kept. Only f and the
                // compared inputs change.
                if (layoutDirection != sizer.a || density != sizer.b || fontResolver != sizer.c || resolvedStyle != sizer.d || typeface != sizer.e) {
                    sizer.a = layoutDirection
                    sizer.b = density
                    sizer.c = fontResolver
                    sizer.d = resolvedStyle
                    sizer.e = typeface
                    sizer.f = g1.k1_2.b(resolvedStyle, density, fontResolver)
                }
                val sizerChanged = composer.changedInstance(sizer)
                var cachedMeasure = composer.rememberedValue()
                // A new kind-2 instance is made only when the sizer instance itself differs from
                // the last pass.
                if (sizerChanged || cachedMeasure === empty) { cachedMeasure = SwitchFunction(sizer, 2); composer.updateRememberedValue(cachedMeasure) }
                val result = c3.y_2.j(emptyModifier, cachedMeasure as Function3<Any?, Any?, Any?, Any?>)
                composer.endReplaceGroup()
                result
            }
            4 -> {
                // Kind 4 returns true only when a new range is applied. It returns false when
                // fieldState.B is off, when the range equals the current one, or when either end
                // falls outside the text.
                val fieldState = state as p1.f_2
                var start = first as Int
                var end = second as Int
                val original = third as Boolean
                // Unless original is true, both offsets pass through fieldState.D.f before any
                // comparison.
                if (!original) start = fieldState.D.f(start)
                if (!original) end = fieldState.D.f(end)
                if (fieldState.B) {
                    val range = fieldState.z.b_3
                    // The current range packs start in the high half and end in the low half. A
                    // stored (3 shl 32) or 7 matched against start 3 and end 7 returns false with
                    // no update.
                    if (start != (range shr 32).toInt() || end != (range and 0xFFFFFFFFL).toInt()) {
                        val min = kotlin.math.min(start, end)
                        val none = g1.m0.None
                        // Bounds use min and max, so order does not matter. With text length 10,
                        // both (4, 12) and (12, 4) fail, and so does any negative offset.
                        if (min < 0 || kotlin.math.max(start, end) > fieldState.z.a.j.length) {
                            val manager = fieldState.E
                            manager.t(false)
                            manager.q(none)
                            false
                        } else {
                            // A non-empty range from converted offsets calls E.h(true). Otherwise
                            // the same t(false) and q(None) pair as the failure path runs before
                            // the value is pushed.
                            if (!original && start != end) fieldState.E.h(true) else {
                                val manager = fieldState.E
                                manager.t(false)
                                manager.q(none)
                            }
                            // The new TextFieldValue keeps the existing text z.a and carries the
                            // range built from start and end as given, which may be reversed.
                            fieldState.A.v.invoke(TextFieldValue(fieldState.z.a, p3.e0_2.b(start, end), null))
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
                // Kinds 6 and 7 share one shape and differ only in the state type and the numbers
                // given to CardActionTap and r1.a1_2. A remembered size state starting at
                // b4.l_2(0L) is passed to both the action and the measure callback.
                val owner = state as r1.w0_2
                val modifier = first as Modifier
                val composer = second as Composer
                composer.startReplaceGroup(-1914520728)
                val density = composer.consume(f3.l1_2.h) as Density
                var cachedSize = composer.rememberedValue()
                // Created once, so the same size state survives recomposition and is seen by any
                // rebuilt action or measure callback.
                if (cachedSize === empty) { cachedSize = mutableStateOf(b4.l_2(0L)); composer.updateRememberedValue(cachedSize) }
                val sizeState = cachedSize as MutableState<Any?>
                val ownerChanged = composer.changedInstance(owner)
                var cachedAction = composer.rememberedValue()
                // The action is rebuilt when the owner instance differs; the measure callback
                // below is rebuilt only when density differs.
                if (ownerChanged || cachedAction === empty) { cachedAction = l1.CardActionTap(13, owner, sizeState); composer.updateRememberedValue(cachedAction) }
                val action = cachedAction as Function0<Any?>
                val densityChanged = composer.changed(density)
                var cachedMeasure = composer.rememberedValue()
                if (densityChanged || cachedMeasure === empty) { cachedMeasure = r1.a1_2(density, sizeState, 0); composer.updateRememberedValue(cachedMeasure) }
                val onMeasure = cachedMeasure as Function1<Any?, Any?>
                r1.s0_2.a
                // Both callbacks go into SwitchCallback kind 4, and the value returned from
                // g2.a_2.a with the incoming modifier is the result of this kind.
                val result = g2.a_2.a(modifier, SwitchCallback(4, action, onMeasure))
                composer.endReplaceGroup()
                result
            }
            7 -> {
                val manager = state as r1.o1_2
                val modifier = first as Modifier
                val composer = second as Composer
                composer.startReplaceGroup(1980580247)
                val density = composer.consume(f3.l1_2.h) as Density
                var cachedSize = composer.rememberedValue()
                if (cachedSize === empty) { cachedSize = mutableStateOf(b4.l_2(0L)); composer.updateRememberedValue(cachedSize) }
                val sizeState = cachedSize as MutableState<Any?>
                val managerChanged = composer.changedInstance(manager)
                var cachedAction = composer.rememberedValue()
                // Same rebuild rule as kind 6, keyed on the manager instance, with CardActionTap
                // kind 15 instead of 13.
                if (managerChanged || cachedAction === empty) { cachedAction = l1.CardActionTap(15, manager, sizeState); composer.updateRememberedValue(cachedAction) }
                val action = cachedAction as Function0<Any?>
                val densityChanged = composer.changed(density)
                var cachedMeasure = composer.rememberedValue()
                // Differs from kind 6 only in passing 3 as the last argument.
                if (densityChanged || cachedMeasure === empty) { cachedMeasure = r1.a1_2(density, sizeState, 3); composer.updateRememberedValue(cachedMeasure) }
                val onMeasure = cachedMeasure as Function1<Any?, Any?>
                r1.s0_2.a
                val result = g2.a_2.a(modifier, SwitchCallback(4, action, onMeasure))
                composer.endReplaceGroup()
                result
            }
            10 -> {
                // Kind 10 takes its input from second; the change's c is passed with r1.y_2.d to
                // handleState.j.a.
                val handleState = state as g1.a1_2
                val change = second as z2.t_2
                val position = change.c
                handleState.j.a(position, r1.y_2.d)
                Unit
            }
            11 -> {
                val mutex = state as x9.b_2
                // The null is written through x9.b_2.h for this mutex before mutex.f(null) runs.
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
