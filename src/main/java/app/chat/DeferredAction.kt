/*
 * On invoke, picks one of two callbacks from the tracked horizontal velocity and the hapticEngine
 * value, both scaled by a width taken from currentZoom: onSwipeFirst gets item, or offsetY gets
 * its id with a clamped ratio.
 */
package app.chat

import app.dispatch.DefaultValueProvider
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity

import androidx.compose.ui.unit.Density
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function5
internal class DeferredAction(
    private val currentZoom: Float,
    private val textMeasurer: VelocityTracker,
    private val density: Density,
    private val hapticEngine: kotlin.jvm.internal.Ref.FloatRef,
    private val onSwipeFirst: Function2<Any?, Any?, Any?>,
    private val item: HapticTarget,
    private val offsetY: Function5<Any?, Any?, Any?, Any?, Any?, Any?>,
) : Function0<Any?> {

    override fun invoke() {
        // The floor of 1 keeps the divisions below from blowing up at small zoom; for example,
        // zoom 400 gives 180.
        val tw = (currentZoom * 0.45f).coerceAtLeast(1f)
        val point = Velocity(Float.MAX_VALUE, Float.MAX_VALUE)
        val th = textMeasurer.calculateVelocity(point).x
        val tht = with(density) { th.toDp().value }
        val dc = (-th / tw).coerceIn(-6f, 6f)
        val df = hapticEngine.element / tw
        when {
            // With tw 180 and element 54, df is 0.3. At tht 200 the sum 0.328 misses 0.41, so
            // offsetY runs. At tht 500, onSwipeFirst runs.
            tht > 450f || (tht >= -450f && (df >= 0.33f || df + (tht / 1000f) * 0.14f >= 0.41000003f)) ->
                onSwipeFirst.invoke(item, DefaultValueProvider(0))
            else -> offsetY.invoke(item.id, 280, dc, true, DefaultValueProvider(0))
        }
    }
}
